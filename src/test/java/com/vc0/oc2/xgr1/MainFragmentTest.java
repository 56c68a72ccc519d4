/*
 * Drives the main tab of MainActivity under Robolectric. Each test fakes system state first:
 * memory, storage, screen brightness, battery broadcasts, ad and VIP flags, stored dates and the
 * write-settings grant. It then launches through mainTab and reads the fragment's views and
 * fields, or clicks its entries and checks which screen starts next. State that no later call
 * refreshes is set before mainTab, while battery values arrive afterwards through sendBattery and
 * update the same tab in place.
 */
package com.vc0.oc2.xgr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vc0.oc2.xgr1.fragment.MainFragment;

import java.util.Arrays;

import lib.power.app.main.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends Host {

    /**
     * Stores the showAd config parameter as the string "true" or "false" before launching, so the
     * tab is built with that ad setting, then returns the launched activity's main fragment.
     */
    public MainFragment mainTab(boolean ads) {
        BFYConfig.setParam("showAd", String.valueOf(ads));
        return launchMain(false).mainFragment;
    }

    @Test
    public void showsMemoryStorageBatteryAndTimeLeft() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 8 GB total and 5 GB available leave 3 GB in use: 3 / 8 = 37.5%, which the progress bar
        // holds truncated to 37.
        memory.totalMem = 8L << 30;
        memory.availMem = 5L << 30;
        shadowOf((ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 4 KB blocks: 16 GB in all, 12 GB free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 3 << 20, 3 << 20);
        // Brightness is written before the tab is built; the hour estimates below hold for this
        // value of 255.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        MainFragment tab = mainTab(true);
        assertEquals("37.5%", tab.tvUseMemoryPercent.getText().toString());
        assertEquals(37, tab.useMemoryProgress.getProgress());
        // Storage shows the 12 GB free, and its bar the free share, 12 / 16 = 75%, not the used
        // share.
        assertEquals("12G", tab.tvLastSpacePercent.getText().toString());
        assertEquals(75, tab.lastSpaceProgress.getProgress());

        // 1000 mAh at half charge over 0.1 + 0.1 / 3 mA of screen draw: 3750 hours
        sendBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("50", tab.tvBatteryPercent.getText().toString());
        assertEquals("3750 h 0 min left", tab.tvUseTime.getText().toString());
        // usableMinutes keeps the same estimate in minutes: 3750 h × 60 = 225000.
        assertEquals(3750 * 60, tab.usableMinutes);
        assertEquals(295, tab.mCircleProgress.sweepAngle);
        // While charging on AC the text switches to time until full and the ring fills to 360
        // degrees, yet its value still carries the 80% level.
        sendBattery(80, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("Full in 8 min", tab.tvUseTime.getText().toString());
        assertEquals(360, tab.mCircleProgress.sweepAngle);
        assertEquals(80, tab.mCircleProgress.value);
        // With unknown status the tab falls back to a time-left estimate: 800 mAh over the same
        // draw gives 800 / 500 × 3750 = 6000 h.
        sendBattery(80, BatteryManager.BATTERY_STATUS_UNKNOWN, 0);
        assertEquals("6000 h 0 min left", tab.tvUseTime.getText().toString());
        // leaving the app and coming back keeps one battery receiver
        launched.get(0).pause().stop().restart().resume();
        // A receiver registered again on each resume without being removed would make this count
        // 2.
        assertEquals(1, batteryReceivers(MainFragment.BatteryReceiver.class));
    }

    @Test
    public void warningShowsATipUnlessVipAdsOffOrWatchedToday() {
        // With ads on, no VIP and no stored watch date, the title is the first warning string and
        // the content must be one of the health_tip strings, so membership is checked rather than
        // a fixed text.
        MainFragment tab = mainTab(true);
        assertEquals(View.VISIBLE, tab.lnWarning.getVisibility());
        assertEquals(context.getString(R.string.battery_warning_1), tab.tvWarningTitle.getText().toString());
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.health_tip)).contains(tab.tvWarningContent.getText().toString()));

        // refreshWarning re-reads the flags on the already built tab, so each case below needs no
        // relaunch.
        AppHelper.setVip(true);
        tab.refreshWarning();
        assertEquals(View.GONE, tab.lnWarning.getVisibility());
        // VIP is cleared first so the stored date alone decides: a yyyy.MM.dd value equal to today
        // hides the warning, an older one shows it again.
        AppHelper.setVip(false);
        SPUtils.getInstance().put("watch_health_ad_time", TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"));
        tab.refreshWarning();
        assertEquals(View.GONE, tab.lnWarning.getVisibility());
        SPUtils.getInstance().put("watch_health_ad_time", "2000.01.01");
        tab.refreshWarning();
        assertEquals(View.VISIBLE, tab.lnWarning.getVisibility());
        // Turning ads off hides the warning even with an old date stored.
        BFYConfig.setParam("showAd", "false");
        tab.refreshWarning();
        assertEquals(View.GONE, tab.lnWarning.getVisibility());
    }

    @Test
    public void warningDetailAsksForTheVideoUntilItIsWatchedToday() {
        MainFragment tab = mainTab(true);
        MainActivity main = (MainActivity) tab.requireActivity();
        // The first tap opens a dialog whose open-detail button starts the health screen and
        // leaves the warning in place.
        click(main, R.id.tvWarningDetail);
        clickInDialog(R.id.tvOpenDetail);
        assertEquals(BatteryHealthActivity.class.getName(), nextStarted(main));
        click(main, R.id.tvWarningDetail);
        // Watching the video hides the warning and starts no screen.
        clickInDialog(R.id.tvWatchVideo);
        assertEquals(View.GONE, tab.lnWarning.getVisibility());
        assertNull(nextStarted(main));
        // Once the video is watched today, the detail tap skips the dialog and goes straight to
        // BatteryHealthActivity.
        click(main, R.id.tvWarningDetail);
        assertNull(dialog());
        assertEquals(BatteryHealthActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void entriesOpenTheirScreensButNotOneAlreadyOnTop() {
        // entries and screens are parallel arrays: entries[i] must open screens[i].
        int[] entries = {R.id.tvBatteryHealth, R.id.tvChargingRecord, R.id.tvPhoneInfo, R.id.tvUseTime};
        Class<?>[] screens = {BatteryHealthActivity.class, ChargingRecordActivity.class, InformationActivity.class, UsableTimeActivity.class};
        // Every check runs on a fresh launch, once with ads on and once with ads off.
        for (boolean ads : new boolean[]{true, false}) {
            MainActivity main = (MainActivity) mainTab(ads).requireActivity();
            for (int i = 0; i < entries.length; i++) {
                click(main, entries[i]);
                assertEquals(screens[i].getName(), nextStarted(main));
                // Launching the target screen puts it on top, so a second tap on its entry must
                // start nothing; asSubclass is needed because the array holds Class<?>.
                launch(screens[i].asSubclass(BaseActivity.class), null);
                click(main, entries[i]);
                assertNull(nextStarted(main));
            }
        }
    }

    @Test
    public void powerSavingNeedsTheWriteSettingsGrant() {
        // Without the grant, the first tap asks for it through the write-settings screen; a
        // declined result (code 0) makes later taps only toast.
        grant(false);
        MainActivity main = (MainActivity) mainTab(false).requireActivity();
        click(main, R.id.tvPowerSaving);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        shadowOf(main).receiveResult(request, 0, null);
        click(main, R.id.tvPowerSaving);
        assertNull(nextStarted(main));
        assertEquals(context.getString(R.string.toast_open_permission), toast());

        grant(true);
        // The battery broadcast comes before the tap so usableMinutes is non-zero and the
        // timeValue check cannot pass on two zero defaults.
        sendBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        click(main, R.id.tvPowerSaving);
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(PowerSaveActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(main.mainFragment.usableMinutes, start.getIntExtra("timeValue", 0));
    }
}
