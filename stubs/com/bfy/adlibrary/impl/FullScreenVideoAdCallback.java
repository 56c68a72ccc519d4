// Stand-in for the maker's ad SDK: full-screen video ad callback.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean z, String str, int i);

    void onRewardSuccessShow();
}
