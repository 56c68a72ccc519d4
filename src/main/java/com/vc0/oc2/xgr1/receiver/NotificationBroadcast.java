/*
 * Forwards each received intent as a new broadcast that setPackage confines to this app. The new
 * broadcast carries only the original action; the original's extras and data are not copied.
 */
package com.vc0.oc2.xgr1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the notification's row taps and hands the action on to PowerModeFragment's receiver
 * as "com.notify.broad" with the action in "skip_action".
 */
public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("com.notify.broad").putExtra("skip_action", intent.getAction()).setPackage(context.getPackageName()));
    }
}
