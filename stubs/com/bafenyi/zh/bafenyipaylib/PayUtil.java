// Stand-in for the maker's billing SDK: every order is unpaid unless a test sets one paid.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.content.Context;

public class PayUtil {
    public interface OnPaySuccess {
        void onPaySuccess();
    }

    private static volatile boolean paidOrder;

    /** Test hook: whether pay and checkOrderForHome report a paid order. */
    public static void setPaidOrder(boolean paid) {
        paidOrder = paid;
    }

    public static void pay(Activity activity, String money, OnPaySuccess callback) {
        if (paidOrder && callback != null) {
            callback.onPaySuccess();
        }
    }

    public static void checkOrderForHome(Context context, Activity activity, String appid, String secret,
                                         String orderId, String orderType, String money, boolean home,
                                         OnPaySuccess callback) {
        if (paidOrder && callback != null) {
            callback.onPaySuccess();
        }
    }
}
