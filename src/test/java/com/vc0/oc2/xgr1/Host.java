/*
 * Robolectric test base. Before each test it clears preferences, the paid-order flag, three remote
 * parameters and the App statics, and grants write-settings. After each test it drains the main
 * looper and tears down every activity it launched. The helpers step the main looper by hand, send
 * sticky battery intents, find the visible dialog and the latest toast, and read the next started
 * screen, so no real time passes in a test.
 */
package com.vc0.oc2.xgr1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.vc0.oc2.xgr1.app.App;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the device's state (battery, write-settings grant), launching screens
 * and cleaning up what lives across tests in static fields.
 */
public abstract class Host {
    /**
     * The application Robolectric creates for the test; the system services and shadows below come
     * from it.
     */
    public final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every controller that launch creates, so destroyLaunched can tear down activities a test
     * left running.
     */
    public final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void resetStatics() {
        SPUtils.getInstance().clear();
        PayUtil.setPaidOrder(false);
        for (String key : new String[]{"showAd", "updateVersion", "PrivacyPolicy"}) BFYConfig.setParam(key, null);
        App.hasNewUpdate = false;
        App.launchMode = 0;
        // Write-settings is granted by default; a test calls grant(false) to run the denied path.
        grant(true);
    }

    @After
    public void destroyLaunched() {
        // runs what is queued, such as the click debouncer's re-enabling, which is static
        idle();
        for (ActivityController<?> controller : launched) {
            // Activities already destroyed are skipped; the rest are walked through pause, stop
            // and destroy so each gets its normal teardown callbacks.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    public void grant(boolean granted) {
        // Sets the write-settings app-op for this process's uid and package: MODE_ALLOWED when
        // granted, otherwise MODE_ERRORED.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    public static Intent battery(int level, int status, int plugged) {
        // A scale of 100 makes level a percentage directly. Health, temperature (285 tenths of a
        // degree, so 28.5 °C) and voltage (4012 mV) are fixed.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 285).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012);
    }

    /**
     * Sends the sticky battery broadcast, as the system does when the battery changes.
     */
    public void sendBattery(int level, int status, int plugged) {
        // Being sticky, the intent is also handed at once to any receiver registered later; idle
        // then delivers it to receivers already registered.
        context.sendStickyBroadcast(battery(level, status, plugged));
        idle();
    }

    /**
     * How many receivers of this type are registered for the battery broadcast.
     */
    public long batteryReceivers(Class<?> type) {
        // Receivers are matched by the intent's action, so the level, status and plug arguments
        // make no difference here.
        return shadowOf((Application) context).getReceiversForIntent(battery(0, 0, 0)).stream().filter(type::isInstance).count();
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity is on screen
        // before idle runs its queued work.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Launches the app's home screen, without the launch ad unless ads is true.
     */
    public MainActivity launchMain(boolean ads) {
        // Set before launching so that MainActivity reads it while it starts; 1 is the mode
        // without the ad.
        App.launchMode = ads ? 0 : 1;
        return launch(MainActivity.class, null);
    }

    public static void idle() {
        // Runs everything due now on the main looper without moving the clock; delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the looper clock forward, running the tasks and animation frames that fall due
        // along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Draws the screen until its animations (a sliding panel settles while drawn) come to rest.
     */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap rejects a width or height of
        // zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms is about half a second of looper time.
        for (int i = 0; i < 30; i++) {
            root.draw(canvas);
            idleFor(16);
        }
    }

    public static void click(View root, int id) {
        // performClick calls the listener whether or not the view is visible; idle then runs
        // whatever the click posted, including the debouncer's re-enable.
        root.findViewById(id).performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void clickInDialog(int id) {
        // Throws NullPointerException when no dialog is showing, because dialog() then returns
        // null.
        click(dialog().getWindow().getDecorView(), id);
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts; if the latest dialog was dismissed, this
        // returns null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String toast() {
        // Reads the text from the toast's standard message view, so it throws if no toast was
        // shown or the toast has a custom view without that id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The class, or else the action, of the next screen the activity started; null if none.
     */
    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call takes the intent off Robolectric's queue, so calling again returns the
        // following screen.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }
}
