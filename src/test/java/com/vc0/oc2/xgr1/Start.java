/*
 * Runs the app under Robolectric the way a device and a user would, driven by system properties.
 * The battery, write-settings, memory and disk state are set before the launcher activity starts,
 * so the app sees them on its first creation. The class keeps its own stack of activity
 * controllers. After every start and tap, settle() drains started intents: it pushes this app's
 * activities, answers outside screens with RESULT_CANCELED, and pops finished ones with their
 * results. frames() advances the main looper's clock in 16 ms steps while drawing. print() dumps
 * texts, the dialog, notifications and the toast, then saves a PNG.
 */
package com.vc0.oc2.xgr1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;


import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host: starts the manifest's Application and launcher activity as Android does, gives
 * the battery state from -Dlevel -Dscale -Dstatus -Dplugged -Dhealth -Dtemperature -Dvoltage, the
 * write-settings grant with -Dgrant=true, taps the views named in -Dtap (comma-separated id names,
 * "back" presses back, "wait" waits, "battery" sends the battery state again as the device's next
 * report, "notification:ID" taps a row of the posted notification) with 300 ms between taps, waits
 * -Dwait milliseconds of real time, then prints the screen and the notifications and saves a PNG
 * to -Dshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Top of the stack is the visible activity; the bottom one is the launcher and is never
     * popped.
     */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // The order matters: subList(4, 7) below picks health, temperature and voltage.
        List<String> extras = Arrays.asList("level", "scale", "status", "plugged", "health", "temperature", "voltage");
        // The broadcast is sent only when at least one battery property is given. Example:
        // -Dlevel=20 alone gives level 20 of scale 100, discharging, unplugged. With none given
        // there is no sticky battery intent, and a later "battery" tap is skipped.
        if (extras.stream().anyMatch(extra -> System.getProperty(extra) != null)) {
            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 50))
                    .putExtra(BatteryManager.EXTRA_SCALE, Integer.getInteger("scale", 100))
                    .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING))
                    .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 0));
            // health, temperature (tenths of a degree) and voltage (mV) only when given: their extra names are the keys
            for (String extra : extras.subList(4, 7)) {
                // Integer.getInteger gives null for a property that is absent or not a number, so
                // such an extra is left out.
                if (Integer.getInteger(extra) != null) battery.putExtra(extra, Integer.getInteger(extra));
            }
            // Sticky, so the app's receivers see it when they register, and tap("battery") can
            // read it back.
            context.sendStickyBroadcast(battery);
        }
        // as on a fresh install, writing system settings needs the user's grant
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                context.getPackageName(), Boolean.getBoolean("grant") ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        // this machine's memory and disk stand for the device's
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The cast needs a JVM whose bean implements com.sun.management.OperatingSystemMXBean;
        // otherwise it throws ClassCastException.
        com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        memory.totalMem = os.getTotalMemorySize();
        memory.availMem = os.getFreeMemorySize();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File disk = new File("/");
        // Counts are in 4096-byte blocks; a 512 GB disk gives about 125 million, well within int,
        // which holds up to 8 TiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / 4096), (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        // The manifest's launcher activity; start() reads its component class name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start(launch);
        // Spaces are removed, so "a, b" works; an empty property yields one empty name, which the
        // loop skips. A name listed twice is tapped twice.
        List<String> taps = Arrays.asList(System.getProperty("tap", "").replace(" ", "").split(","));
        for (String name : taps) {
            if (!name.isEmpty()) tap(name);
        }
        // A "wait" in the list has already waited at its place, so the final wait is not repeated.
        if (!taps.contains("wait")) waitReal();
        print();
    }

    /**
     * Waits -Dwait milliseconds of real time, running the main looper as it goes.
     */
    public void waitReal() throws Exception {
        // The end is fixed once; -Dwait absent or 0 skips the loop. Settling every 20 ms handles
        // activities started while waiting.
        for (long end = System.currentTimeMillis() + Long.getLong("wait", 0); System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            settle();
        }
    }

    public void start(Intent intent) throws Exception {
        // Throws if the class is missing or not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The covered activity is paused and stopped as Android does; settle() restarts and
        // resumes it when the new one finishes.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(type, intent).setup());
        // This settle can call start again, so chains of launches are followed to the end.
        settle();
    }

    public Activity top() {
        // Valid only after the first start; on an empty stack, peek gives null.
        return stack.peek().get();
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is treated as absent, so it takes no taps and is not printed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The notifications that the app has posted, as the status bar holds them.
     */
    public List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * A notification as the shade shows it: its content view at the screen's width.
     */
    public View notificationView(Notification notification) {
        // Inflated afresh from the RemoteViews at each call. Measuring at the decor's exact width
        // with unspecified height gives the row its natural height, and layout places its children
        // so they can be found and printed.
        View view = notification.contentView.apply(context, null);
        view.measure(MeasureSpec.makeMeasureSpec(top().getWindow().getDecorView().getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    public void tap(String name) throws Exception {
        System.out.println("tap " + name);
        if (name.equals("back")) {
            // A showing dialog sits above the activity, so it takes back first.
            if (dialog() != null) dialog().onBackPressed();
            else top().onBackPressed();
        } else if (name.equals("wait")) {
            waitReal();
        } else if (name.equals("battery")) {
            // the device's next report: the battery state as it stands, sent again
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) System.out.println("no battery state given, skipped");
            else context.sendStickyBroadcast(battery);
        } else {
            boolean shade = name.startsWith("notification:");
            String idName = shade ? name.substring("notification:".length()) : name;
            // getIdentifier gives 0 for an unknown name, which is caught below along with a
            // missing root.
            int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            // "notification:X" searches only the first posted notification; any other name
            // searches the showing dialog, else the top activity.
            View root = shade ? (notifications().isEmpty() ? null : notificationView(notifications().get(0)))
                    : dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
            View view = id == 0 || root == null ? null : root.findViewById(id);
            if (view == null) {
                System.out.println("unknown id " + name + ", skipped");
                return;
            }
            // a notification row sends its PendingIntent, as the shade does
            view.performClick();
        }
        // The first settle handles what the click started; the 300 ms of frames and the second
        // settle run timers and animations that came due.
        settle();
        // the user's pace: time runs on between taps, and what falls due runs
        frames(300);
        settle();
    }

    /**
     * Lets the clock run in 16 ms frames, drawing the top screen at each as the display does: a
     * sliding panel settles while it is drawn.
     */
    public void frames(long millis) {
        // The top screen must be laid out: a zero width or height makes createBitmap throw.
        View root = top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop rounds up to whole frames: 300 ms gives 19 frames, or 304 ms of clock; 480
        // gives exactly 30.
        for (long time = 0; time < millis; time += 16) {
            // Drawing before each clock step lets views that advance while drawn, such as
            // scrolling panels, make progress.
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Runs the main looper, starts what the top activity started (a system screen returns at
     * once, as a user leaving it would) and drops activities that finished, handing their result
     * to the one below.
     */
    public void settle() throws Exception {
        // idle runs only what is due now; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // The top activity's starts are taken first, then those made from the application context.
        // The top can change inside the loop, since start pushes onto the stack.
        while ((started = shadowOf(top()).getNextStartedActivity()) != null
                || (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent without a component, or with another package's, counts as a system screen.
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(context.getPackageName())) {
                start(started);
            } else {
                System.out.println("system screen " + started.getAction() + ", left without a change");
                shadowOf(top()).receiveResult(started, Activity.RESULT_CANCELED, null);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The size guard keeps the launcher on the stack even when it finishes; print then marks
        // it "(finishing)".
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            // Order as on Android: the finished activity is destroyed, the one below restarts,
            // receives the result, and only then resumes.
            done.pause().stop().destroy();
            stack.peek().restart();
            try {
                // The shadow matches the original intent to the request code it was started for;
                // it throws when there was none.
                shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: there is no result to hand on
            }
            stack.peek().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void print() throws Exception {
        View root = top().getWindow().getDecorView();
        // 30 frames let animations started by the last tap finish before the screenshot.
        frames(480);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("top activity: " + top().getClass().getName() + (top().isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        if (dialog() != null) {
            System.out.println("dialog:");
            printTexts(dialog().getWindow().getDecorView());
        }
        for (Notification notification : notifications()) {
            System.out.println("notification:");
            printTexts(notificationView(notification));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            // A toast with its own view shows the text of its android.R.id.message; otherwise the
            // shadow's recorded text is used.
            TextView message = toast.getView() != null ? toast.getView().findViewById(android.R.id.message) : null;
            System.out.println("toast: " + (message != null ? message.getText() : ShadowToast.getTextOfLatestToast()));
        }
        root.draw(canvas);
        if (dialog() != null) {
            View dialogRoot = dialog().getWindow().getDecorView();
            // The dialog's window is separate from the activity's decor, so it is drawn centred
            // over it. At w360dp-h640dp-xhdpi the root is 720×1280 px, so a 600 px wide dialog is
            // shifted 60 px right.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The path is relative to the working directory, and its folder must exist, or
        // FileOutputStream throws.
        String shot = System.getProperty("shot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + shot);
    }

    public void printTexts(View view) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            // no page loads here, nor takes room: the address the screen gave stands for the page
            System.out.println("  web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // A view with no on-screen area, such as one scrolled out or clipped away, is skipped with
        // its subtree.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        // Only TextViews with an id are printed, under their resource entry name; buttons are
        // TextViews, so their labels show too.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
