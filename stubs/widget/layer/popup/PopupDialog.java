// Stand-in for the popup dialog helper: a full-window Dialog with a coloured backdrop and centred content.
package widget.layer.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PopupDialog extends Dialog {
    public interface OnClickListener {
        void onClick(PopupDialog dialog, View view);
    }

    public interface DataBinder {
        void bindData(PopupDialog dialog);
    }

    private final FrameLayout root;
    private final Map<Integer, OnClickListener> clicks = new LinkedHashMap<>();
    private final Set<Integer> dismissIds = new HashSet<>();
    private View content;
    private DataBinder binder;
    private float dimAmount;
    private int backgroundColor;
    private boolean cancelableOnTouchOutside = true;
    private boolean built;

    private PopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(getContext());
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
    }

    public static PopupDialog with(Context context) {
        return new PopupDialog(context);
    }

    public PopupDialog contentView(int layoutId) {
        content = LayoutInflater.from(getContext()).inflate(layoutId, root, false);
        content.setClickable(true);
        return this;
    }

    public PopupDialog dimAmount(float amount) {
        dimAmount = amount;
        return this;
    }

    /** Colour behind the content, filling the window. */
    public PopupDialog backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public PopupDialog cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    /** Whether the back key closes the dialog. */
    public PopupDialog cancelableOnClickKeyBack(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PopupDialog dismissOnClick(int... ids) {
        for (int id : ids) {
            dismissIds.add(id);
            clicks.putIfAbsent(id, null);
        }
        return this;
    }

    public PopupDialog onClick(int id, OnClickListener listener) {
        clicks.put(id, listener);
        return this;
    }

    public PopupDialog bindData(DataBinder binder) {
        this.binder = binder;
        return this;
    }

    public View getView(int id) {
        return content == null ? null : content.findViewById(id);
    }

    /** Attaches the content and listeners, runs bindData, then shows. */
    @Override
    public void show() {
        if (!built && content != null) {
            built = true;
            ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
            root.addView(content);
            setContentView(root);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(dimAmount);
            }
            for (Map.Entry<Integer, OnClickListener> entry : clicks.entrySet()) {
                View view = content.findViewById(entry.getKey());
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (entry.getValue() != null) {
                            entry.getValue().onClick(this, v);
                        }
                        if (dismissIds.contains(entry.getKey())) {
                            dismiss();
                        }
                    });
                }
            }
            if (binder != null) {
                binder.bindData(this);
            }
        }
        super.show();
    }
}
