// Stand-in for the maker's ad SDK: the ad "plays" at once and closes.
package com.bfy.adlibrary;

import android.app.Activity;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.util.BFYAdUtil;

public class BFYAdMethod {
    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        BFYAdUtil.putValue(activity, "bfy_current_date", BFYAdUtil.getCurrentTime());
        if (callback != null) {
            callback.onRewardSuccessShow();
            callback.OnClose();
        }
    }
}
