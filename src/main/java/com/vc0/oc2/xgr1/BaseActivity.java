/*
 * Base for the battery screens. onCreate sets the subclass's layout, binds its annotated views,
 * attaches a swipe-back layout, and then calls initView and initAnylayerShow before it listens for
 * ACTION_BATTERY_CHANGED, so a subclass's handleBatteryIntent always runs with its views bound.
 * The receiver lives from onCreate to onDestroy. requestWriteSettings and onActivityResult share
 * refuseKey to record a denied write-settings grant in SPUtils.
 */
package com.vc0.oc2.xgr1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Sets the layout, binds the views, wraps the content in a swipe-back layout and hands every
 * battery broadcast to handleBatteryIntent while the activity lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final int REQUEST_WRITE_SETTINGS = 100;
    /**
     * Order data for the payment check at launch; empty when no order is pending.
     */
    public String orderId = "";
    public String orderType = "";
    public SwipeBackLayout swipeBackLayout;
    /**
     * The key stored as true when the user comes back from the write-settings screen without
     * the grant.
     */
    public String refuseKey;
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBatteryIntent(intent);
        }
    };

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.attachToActivity(this);
        swipeBackLayout.setEnableGesture(isSwipeBackEnabled());
        initView(savedInstanceState);
        initAnylayerShow();
        // The battery broadcast is sticky, so registering delivers the current state at once.
        // Registering last means the views are bound and initView has run by then.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void initAnylayerShow() {
    }

    public void handleBatteryIntent(Intent intent) {
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void logEvent(String event) {
        Log.i("event", event);
    }

    public void requestWriteSettings(String key) {
        // This must be set before leaving, because onActivityResult reads it when the settings
        // screen returns.
        refuseKey = key;
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), REQUEST_WRITE_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks the grant itself rather than resultCode, since the grant, not how the user
        // left the screen, decides the outcome.
        if (requestCode == REQUEST_WRITE_SETTINGS && !Settings.System.canWrite(this)) {
            SPUtils.getInstance().put(refuseKey, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(batteryReceiver);
    }
}
