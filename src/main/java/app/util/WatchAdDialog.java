/*
 * Shows a popup with three actions: close only dismisses, the video button dismisses and hands the
 * listener's onAdWatched to UnlockDialog.showRewardAd as its callback, and the detail button
 * dismisses and calls onOpenDetail directly. Build it with a non-null activity and listener, then
 * call show.
 */
package app.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.vc0.oc2.xgr1.R;

import lib.power.app.module.util.UnlockDialog;
import widget.layer.popup.PopupDialog;

/**
 * Asks the user to watch a reward video before the battery detail, or to open the detail.
 */
public class WatchAdDialog {
    public Activity activity;
    public OnAdListener listener;

    public interface OnAdListener {
        void onAdWatched();

        void onOpenDetail();
    }

    public WatchAdDialog(Activity activity, OnAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        PopupDialog.with(activity)
                .contentView(R.layout.dialog_watch_ad)
                .backgroundColor(ContextCompat.getColor(activity, R.color.bg_90000))
                .dismissOnClick(R.id.ivClose)
                .onClick(R.id.tvWatchVideo, (dialog, view) -> {
                    // The popup is dismissed before either action runs, so it does not stay over
                    // whatever comes next.
                    dialog.dismiss();
                    UnlockDialog.showRewardAd(activity, listener::onAdWatched);
                })
                .onClick(R.id.tvOpenDetail, (dialog, view) -> {
                    dialog.dismiss();
                    listener.onOpenDetail();
                })
                .show();
    }
}
