/*
 * Exercises the power-mode tab. Tapping a mode icon, confirming a mode row's preview dialog,
 * saving the custom mode editor or firing a notification action must write that mode's system
 * settings and store its number under powerMode. The settings are brightness, brightness mode,
 * screen-off timeout, haptic feedback, ringer and Bluetooth, and exactly one selected icon must
 * follow the change. Each test sets the starting brightness through modeTab before the activity is
 * built, then reads results back through setting, silent and assertSelected. Mode numbers are
 * stored as strings: "1" for the custom mode and "2" to "4" for smart, long standby and sleep.
 * Mode changes also reach the main tab and the pager through EventBus events.
 */
package com.vc0.oc2.xgr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.vc0.oc2.xgr1.fragment.PowerModeFragment;
import com.vc0.oc2.xgr1.receiver.NotificationBroadcast;

import lib.power.app.main.model.ModeChangedEvent;
import lib.power.app.main.model.ModeConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerModeTest extends Host {

    public int setting(String name) {
        // Reads a system setting, returning -1 when it was never written, so an unset value cannot
        // pass as 0.
        return Settings.System.getInt(context.getContentResolver(), name, -1);
    }

    public boolean silent() {
        // True only for RINGER_MODE_SILENT; vibrate mode counts as not silent.
        return ((AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Checks all four icons at once: only the selected one may be drawn from ic_select_s and every
     * other from ic_select_n, so a selection left behind on another icon fails.
     */
    public void assertSelected(PowerModeFragment tab, ImageView selected) {
        for (ImageView icon : new ImageView[]{tab.ivCreateMode, tab.ivSmartMode, tab.ivLongMode, tab.ivSleepMode}) {
            assertEquals(icon == selected ? R.mipmap.ic_select_s : R.mipmap.ic_select_n, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Brightness is written before launch so the tab starts from either a value within 0..255 or
     * one above it, which picks the scale the modes write.
     */
    public PowerModeFragment modeTab(int brightness) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        return launchMain(false).powerModeFragment;
    }

    @Test
    public void modeIconsApplyTheirSettings() {
        // {icon, powerMode, brightness up to 255, brightness above 255, timeout, silent}
        int[][] modes = {{R.id.ivSmartMode, 2, 127, 2000, 30000, 0}, {R.id.ivLongMode, 3, 76, 1200, 15000, 1}, {R.id.ivSleepMode, 4, 12, 200, 30000, 1}};
        // The first pass starts at brightness 100 and reads column 2; the second starts at 1000
        // and reads column 3. On the 255 scale, 127, 76 and 12 are 50%, 30% and 5% of 255 rounded
        // down, the same percentages the preview dialog lists.
        for (int highBrightness = 0; highBrightness < 2; highBrightness++) {
            PowerModeFragment tab = modeTab(highBrightness == 0 ? 100 : 1000);
            for (int[] mode : modes) {
                // Bluetooth and haptic feedback are switched on again before every tap, so each
                // mode is seen to turn them off itself rather than inheriting the previous mode's
                // state.
                BluetoothAdapter.getDefaultAdapter().enable();
                Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                click(tab.requireActivity(), mode[0]);
                assertEquals(String.valueOf(mode[1]), SPUtils.getInstance().getString("powerMode"));
                assertEquals(mode[2 + highBrightness], setting(Settings.System.SCREEN_BRIGHTNESS));
                // Every mode sets brightness mode 0, manual, so the written brightness is not
                // replaced by automatic adjustment.
                assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
                assertEquals(mode[4], setting(Settings.System.SCREEN_OFF_TIMEOUT));
                assertEquals(0, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
                assertEquals(mode[5] == 1, silent());
                assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
                assertSelected(tab, tab.requireView().findViewById(mode[0]));
            }
        }
    }

    @Test
    public void customModeAppliesTheStoredConfigAndTheMainTabRedraws() {
        // Starts at 255 with a 50% discharging battery so the main tab already has an estimate to
        // compare once brightness drops to 40.
        PowerModeFragment tab = modeTab(255);
        MainActivity main = (MainActivity) tab.requireActivity();
        sendBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        String before = main.mainFragment.tvUseTime.getText().toString();
        ModeConfig config = new ModeConfig();
        config.brightness = 40;
        config.screenOffTime = 120000;
        config.bluetooth = true;
        config.touchTip = 1;
        // The JSON under createMode is what the custom icon applies, so the brightness, timeout,
        // Bluetooth and haptic values checked below all come from this config.
        SPUtils.getInstance().put("createMode", new Gson().toJson(config));
        click(main, R.id.ivCreateMode);
        // The custom mode is stored as "1" and, unlike the fixed modes, leaves Bluetooth on and
        // haptic feedback at 1 because the config asks for them.
        assertEquals("1", SPUtils.getInstance().getString("powerMode"));
        assertEquals(40, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(1, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(silent());
        assertSelected(tab, tab.ivCreateMode);
        // ModeSelectEvent: the main tab's estimate follows the new brightness at once
        assertNotEquals(before, main.mainFragment.tvUseTime.getText().toString());
    }

    @Test
    public void rowsOpenThePreviewDialog() {
        PowerModeFragment tab = modeTab(100);
        // Each row holds the row id, the mode name, sleep time and brightness the dialog must
        // show, and the icon that must end up selected.
        Object[][] rows = {{R.id.lnSmartMode, "Smart mode", "30S", "50%", tab.ivSmartMode}, {R.id.lnLongMode, "Long standby mode", "15S", "30%", tab.ivLongMode},
                {R.id.lnSleepMode, "Sleep mode", "30S", "5%", tab.ivSleepMode}};
        for (Object[] row : rows) {
            click(tab.requireActivity(), (int) row[0]);
            assertEquals(row[1], ((TextView) dialog().findViewById(R.id.tvPowerMode)).getText().toString());
            assertEquals(row[2], ((TextView) dialog().findViewById(R.id.tvSleepTime)).getText().toString());
            assertEquals(row[3], ((TextView) dialog().findViewById(R.id.tvBrightness)).getText().toString());
            // Open applies the mode, closes the dialog, toasts "Opened" plus the mode name and
            // moves the selection.
            clickInDialog(R.id.tvOpen);
            assertNull(dialog());
            assertEquals("Opened " + row[1], toast());
            assertSelected(tab, (ImageView) row[4]);
        }
        // The dismiss icon only closes the dialog.
        click(tab.requireActivity(), R.id.lnSmartMode);
        clickInDialog(R.id.ivDismiss);
        assertNull(dialog());
    }

    @Test
    public void customRowEditsTheModeInCreateModeActivity() {
        PowerModeFragment tab = modeTab(100);
        MainActivity main = (MainActivity) tab.requireActivity();
        click(main, R.id.lnCreateMode);
        // The row starts an activity for a result; CreateModeActivity is launched with that same
        // intent, and the result is later handed back with it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CreateModeActivity create = launch(CreateModeActivity.class, intent);
        // The brightness bar opens at the current system brightness, 100.
        assertEquals(100, create.sbBrightness.getProgress());
        create.sbBrightness.setProgress(200);
        // After one tap on the screen-off time the saved timeout is 60000 ms.
        click(create, R.id.tvScreenOffTime);
        // Saving returns RESULT_OK, finishes, stores the config as JSON under createMode and
        // applies it at once as mode "1".
        click(create, R.id.tvSave);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());
        ModeConfig config = new Gson().fromJson(SPUtils.getInstance().getString("createMode"), ModeConfig.class);
        assertEquals(200, config.brightness);
        assertEquals(60000, config.screenOffTime);
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals("1", SPUtils.getInstance().getString("powerMode"));
        // Choosing smart mode in between shows that an OK result selects the custom icon whatever
        // mode was picked meanwhile.
        SPUtils.getInstance().put("powerMode", "2");
        click(main, R.id.ivSmartMode);
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertSelected(tab, tab.ivCreateMode);

        create = launch(CreateModeActivity.class, intent);
        create.sbBrightness.setProgress(10);
        // Leaving through the back icon finishes without saving: the stored brightness stays 200,
        // not 10.
        click(create, R.id.ivPageBack);
        assertTrue(create.isFinishing());
        assertEquals(200, new Gson().fromJson(SPUtils.getInstance().getString("createMode"), ModeConfig.class).brightness);
    }

    @Test
    public void storedModeIsSelectedAndModeChangedSelectsLongOnTheMainTab() {
        // Values stored before launch decide the first selection: powerMode "4" selects the sleep
        // icon, and createMode holds an empty config.
        SPUtils.getInstance().put("createMode", "{}");
        SPUtils.getInstance().put("powerMode", "4");
        PowerModeFragment tab = modeTab(100);
        assertSelected(tab, tab.ivSleepMode);
        MainActivity main = (MainActivity) tab.requireActivity();
        click(main, R.id.flModeTab);
        // Posted after the mode tab button is tapped, a ModeChangedEvent for mode 3 selects the
        // long standby icon and leaves the pager on page 0.
        EventBus.getDefault().post(new ModeChangedEvent(3));
        assertSelected(tab, tab.ivLongMode);
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    public void withoutTheGrantTheTabAsksOnceThenOnlyToasts() {
        grant(false);
        MainActivity main = (MainActivity) modeTab(100).requireActivity();
        // With the grant withheld, a mode tap opens the write-settings screen instead of applying
        // anything.
        click(main, R.id.ivSmartMode);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        // Once declined, a row tap neither asks again nor opens the preview dialog; it only
        // toasts, and powerMode stays "1" instead of smart's "2".
        click(main, R.id.lnSmartMode);
        assertNull(nextStarted(main));
        assertNull(dialog());
        assertEquals(context.getString(R.string.toast_open_permission), toast());
        assertEquals("1", SPUtils.getInstance().getString("powerMode"));
    }

    @Test
    public void notificationRowsWorkEndToEnd() throws Exception {
        // openBar is stored before launch so the tab posts its notification, id 1 on channel "1",
        // built from the view_notify layout.
        SPUtils.getInstance().put("openBar", true);
        PowerModeFragment tab = modeTab(100);
        MainActivity main = (MainActivity) tab.requireActivity();
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("1", notification.getChannelId());
        assertEquals(R.layout.view_notify, notification.contentView.getLayoutId());
        String[] actions = {"notify_smart", "notify_long", "notify_sleep"};
        int[] rows = {R.id.tvSmartMode, R.id.tvLongMode, R.id.tvSleepMode};
        ImageView[] icons = {tab.ivSmartMode, tab.ivLongMode, tab.ivSleepMode};
        for (int i = 0; i < actions.length; i++) {
            // Request codes 2 to 4 with the smart, long and sleep actions map to modes 2 to 4;
            // idle() runs before the checks so the broadcast has been delivered.
            PendingIntent.getBroadcast(context, i + 2, new Intent(context, NotificationBroadcast.class).setAction(actions[i]), PendingIntent.FLAG_UPDATE_CURRENT).send();
            idle();
            assertEquals(String.valueOf(i + 2), SPUtils.getInstance().getString("powerMode"));
            assertSelected(tab, icons[i]);
            // The notification's RemoteViews are inflated into a throwaway FrameLayout to read the
            // row: the chosen mode's row turns tv_1D4FF0.
            TextView row = tab.notifyViews.apply(context, new FrameLayout(context)).findViewById(rows[i]);
            assertEquals(context.getColor(R.color.tv_1D4FF0), row.getCurrentTextColor());
        }
        // The create and power-save actions open screens rather than change the mode.
        PendingIntent.getBroadcast(context, 1, new Intent(context, NotificationBroadcast.class).setAction("notify_create"), PendingIntent.FLAG_UPDATE_CURRENT).send();
        idle();
        assertEquals(CreateModeActivity.class.getName(), nextStarted(main));
        PendingIntent.getBroadcast(context, 1, new Intent(context, NotificationBroadcast.class).setAction("notify_power_save"), PendingIntent.FLAG_UPDATE_CURRENT).send();
        idle();
        assertEquals(PowerSaveActivity.class.getName(), nextStarted(main));

        // the tab's view is made again (a back-stack return): the rows still act, and a second destroy does not crash
        FragmentManager fragments = main.getSupportFragmentManager();
        // Detach then attach destroys and rebuilds the view while the fragment instance stays, so
        // tab still refers to the live fragment.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        PendingIntent.getBroadcast(context, 3, new Intent(context, NotificationBroadcast.class).setAction("notify_long"), PendingIntent.FLAG_UPDATE_CURRENT).send();
        idle();
        assertEquals("3", SPUtils.getInstance().getString("powerMode"));
        fragments.beginTransaction().detach(tab).commitNow();
    }
}
