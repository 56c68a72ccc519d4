/*
 * show builds a popup from the unlock layout. The close icon only dismisses it, while the watch
 * button dismisses it and plays a full-screen video ad. Only the ad's reward callback reaches the
 * caller: if the ad is closed early or fails, nothing is unlocked and the caller is not told.
 */
package lib.power.app.module.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.vc0.oc2.xgr1.R;

import widget.layer.popup.PopupDialog;

/**
 * Offers a reward video; watching it to the end calls onUnlock.
 */
public class UnlockDialog {
    public Activity activity;
    public Callback callback;

    public interface Callback {
        void onUnlock();
    }

    public UnlockDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        PopupDialog.with(activity)
                .contentView(R.layout.dialog_unlock)
                .backgroundColor(ContextCompat.getColor(activity, R.color.bg_90000))
                .dismissOnClick(R.id.ivClose)
                .onClick(R.id.tvWatchVideo, (dialog, view) -> {
                    dialog.dismiss();
                    // The method reference reads callback when the button is clicked and wraps
                    // onUnlock as the Runnable for the static helper.
                    showRewardAd(activity, callback::onUnlock);
                })
                .show();
    }

    /**
     * Plays the reward video and runs onReward once it has been watched.
     */
    public static void showRewardAd(Activity activity, Runnable onReward) {
        // The ad server and the "adJson" parameter are read from BFYConfig on every call.
        BFYAdMethod.showFullScreenVideoAd(activity, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
            @Override
            public void OnClose() {
            }

            @Override
            public void error(boolean z, String str, int i) {
            }

            @Override
            public void onRewardSuccessShow() {
                onReward.run();
            }
        });
    }
}
