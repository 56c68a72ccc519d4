/*
 * Covers the secondary screens: the power-save run, device information, battery health, charging
 * record, usable time and the web page screen. Tests write system settings and sticky battery
 * broadcasts before launching a screen, so values it reads at start are in place. They then read
 * the screen's fields or call its receivers and web clients directly. During the power-save run
 * the test object registers itself on EventBus, and its two handlers record every ModeSelectEvent
 * and ModeChangedEvent so the run's mode switch can be checked afterwards.
 */
package com.vc0.oc2.xgr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.power.app.main.model.ModeChangedEvent;
import lib.power.app.main.model.ModeSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends Host {
    /**
     * Filled only while registered in the power-save run, as "select N" or "changed N" with the
     * event's mode number.
     */
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ModeSelectEvent event) {
        events.add("select " + event.mode);
    }

    @Subscribe
    public void onEvent(ModeChangedEvent event) {
        events.add("changed " + event.mode);
    }

    /**
     * Returns -1 for a setting never written, so an unset value cannot pass as 0.
     */
    public int setting(String name) {
        return Settings.System.getInt(context.getContentResolver(), name, -1);
    }

    public String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void powerSavingRunsTheRingAndAppliesEachSetting() throws Exception {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        BluetoothAdapter.getDefaultAdapter().enable();
        // Sticky, so the activity's battery receiver gets the 50% level as soon as it registers.
        context.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // Registered before launch so events posted during the run are caught; it is unregistered
        // right after the wait.
        EventBus.getDefault().register(this);
        // timeValue 60 is the usable-minutes figure before saving; the gains below are measured
        // from it.
        PowerSaveActivity save = launch(PowerSaveActivity.class, new Intent().putExtra("timeValue", 60));
        // Waits until the result panel shows, for at most 1500 rounds of at least 20 ms each.
        for (int i = 0; i < 1500 && save.clResult.getVisibility() != View.VISIBLE; i++) {
            // the ring's steps are handled once it has posted them all, as on a busy main thread
            while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.toString(t.getStackTrace()).contains("startProgressAnimation"))) {
                Thread.sleep(20);
            }
            Thread.sleep(20);
            idle();
        }
        EventBus.getDefault().unregister(this);
        assertEquals(View.GONE, save.clAdjust.getVisibility());
        // The run ends in long standby: brightness 76 (30% of 255 rounded down), a 15 s timeout,
        // no rotation, haptics or ring vibration, Bluetooth off, and mode "3" announced by both
        // events.
        assertEquals(76, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(0, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertEquals(0, setting(Settings.System.VIBRATE_WHEN_RINGING));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("3", SPUtils.getInstance().getString("powerMode"));
        assertTrue(events.contains("select 3") && events.contains("changed 3"));
        // the run ends once: one receiver for the time gained
        assertEquals(1, batteryReceivers(PowerSaveActivity.BatteryReceiver.class));

        // the minutes gained show from the second broadcast on, by hours and minutes
        save.batteryReceiver.onReceive(save, battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // Strips the text down to its numbers: the first two are the hours and minutes gained, and
        // adding the 60 passed as timeValue gives the current estimate in minutes.
        String[] gained = text(save.tvIncreaseTime).replaceAll("[^0-9]+", " ").trim().split(" ");
        int minutes = Integer.parseInt(gained[0]) * 60 + Integer.parseInt(gained[1]) + 60;
        // Setting oldTime 30 or 120 minutes below the current estimate must show "+30 min" and "+2
        // h"; setting it equal gives no gain, which hides the text.
        int[] oldTimes = {minutes - 30, minutes - 120, minutes};
        String[] shown = {"+30 min", "+2 h", null};
        for (int i = 0; i < oldTimes.length; i++) {
            save.oldTime = oldTimes[i];
            save.batteryReceiver.onReceive(save, battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
            if (shown[i] != null) assertEquals(shown[i], text(save.tvIncreaseTime));
        }
        assertEquals(View.GONE, save.tvIncreaseTime.getVisibility());
    }

    @Test
    public void powerSavingIgnoresBackAndAppliesAllWhenLeftEarly() {
        // Brightness 1000 selects the scale above 255, so long standby writes 1200 rather than 76.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1000);
        PowerSaveActivity save = launch(PowerSaveActivity.class, null);
        // Back is ignored while the run goes on.
        save.onBackPressed();
        assertFalse(save.isFinishing());
        // Stopping the activity early applies every setting at once and shows the result with no
        // gain line.
        launched.get(0).pause().stop();
        assertEquals(1200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals("3", SPUtils.getInstance().getString("powerMode"));
        assertEquals(View.VISIBLE, save.clResult.getVisibility());
        assertEquals(View.GONE, save.tvIncreaseTime.getVisibility());
        // coming back and leaving again changes nothing more
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        launched.get(0).restart().resume().pause().stop();
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        int[] links = {R.id.tvCheckNow, R.id.tvDetailInfo, R.id.tvSeeNow};
        Class<?>[] screens = {BatteryHealthActivity.class, InformationActivity.class, ChargingRecordActivity.class};
        // Each result link opens its screen: check now, detail and see now lead to health,
        // information and charging record.
        for (int i = 0; i < links.length; i++) {
            click(save, links[i]);
            assertEquals(screens[i].getName(), nextStarted(save));
        }
    }

    @Test
    public void informationShowsThisDevice() {
        // Charging over USB at 57% gives the level and voltage fields broadcast values to show.
        context.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        InformationActivity info = launch(InformationActivity.class, null);
        assertEquals(Build.MODEL, text(info.tvPhoneModel));
        assertTrue(text(info.tvBrand).contains(Build.BRAND));
        assertTrue(text(info.tvSystemVersion).contains(Build.VERSION.RELEASE));
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), text(info.tvCores));
        assertTrue(text(info.tvBatteryLevel).contains("57"));
        assertTrue(text(info.tvVoltage).contains("4012"));
        // Values not fixed here are only checked to differ from the dash "-".
        for (TextView view : new TextView[]{info.tvUsePercent, info.tvFreeSpace, info.tvScreenSize, info.tvScreenPixel, info.tvCamera,
                info.tvLastBoot, info.tvRunningTime, info.tvNetworkType, info.tvIpAddress, info.tvSubnetMask, info.tvCpu, info.tvRam,
                info.tvInternalStorage, info.tvBatteryStatus, info.tvTemperature}) {
            assertNotEquals("-", text(view));
        }
        click(info, R.id.ivPageBack);
        assertTrue(info.isFinishing());
    }

    @Test
    public void batteryScreensShowTheBroadcastValues() {
        // At brightness 255 and 50%, the usable-time screen gives the same 3750 h as the main tab,
        // and shows it while charging, where the main tab shows time to full.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        context.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        BatteryHealthActivity health = launch(BatteryHealthActivity.class, null);
        assertEquals("Good", text(health.tvHealth));
        assertEquals("28.5 °C", text(health.tvTemperature));
        assertEquals("4012 mV", text(health.tvVoltage));
        ChargingRecordActivity record = launch(ChargingRecordActivity.class, null);
        assertEquals("Charging", text(record.tvChargeStatus));
        assertEquals("USB", text(record.tvPowerSource));
        assertEquals("50%", text(record.tvBatteryLevel));
        UsableTimeActivity usable = launch(UsableTimeActivity.class, null);
        assertEquals("3750 h 0 min left", text(usable.tvUsableTime));
        // Each screen's back icon finishes it.
        for (BaseActivity screen : new BaseActivity[]{health, record, usable}) {
            click(screen, R.id.ivPageBack);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void webPagesLoadByPageValue() {
        // appid 42 is added as the appId query value on the privacy page's address.
        BFYConfig.setParam("appid", "42");
        // Rows hold pageValue, title extra, expected address and expected title; pages 1 and 2
        // take fixed addresses and string-resource titles, while page 3 takes both from the
        // extras.
        Object[][] pages = {{1, null, "https://h5.apphost.example/privacy/service-protocol.html", context.getString(R.string.terms_of_use)},
                {2, null, "https://h5.apphost-cn.example/privacy/index-cn.html?appId=42", context.getString(R.string.privacy_policy)},
                {3, "Help", "https://help.example/", "Help"}};
        for (Object[] page : pages) {
            NetWebActivity web = launch(NetWebActivity.class, new Intent().putExtra("pageValue", (int) page[0])
                    .putExtra("web_title", (String) page[1]).putExtra("web_url", page[1] == null ? null : (String) page[2]));
            assertEquals(page[3], text(web.tvPageTitle));
            assertEquals(page[2], shadowOf(web.agentWeb.getWebView()).getLastLoadedUrl());
        }
        // With no appid and no intent extras, nothing loads.
        BFYConfig.setParam("appid", null);
        NetWebActivity web = launch(NetWebActivity.class, null);
        assertNull(shadowOf(web.agentWeb.getWebView()).getLastLoadedUrl());
        // The client callbacks drive the bar: shown when a page starts, set to the reported
        // progress, hidden when it finishes.
        web.webViewClient.onPageStarted(web.agentWeb.getWebView(), "https://help.example/", null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        web.webChromeClient.onProgressChanged(web.agentWeb.getWebView(), 60);
        assertEquals(60, web.progressBar.getProgress());
        web.webViewClient.onPageFinished(web.agentWeb.getWebView(), "https://help.example/");
        assertEquals(View.GONE, web.progressBar.getVisibility());
        // A one-element array lets the anonymous handler record the call, since captured locals
        // must be effectively final; an SSL error must cancel the load.
        boolean[] cancelled = {false};
        web.webViewClient.onReceivedSslError(web.agentWeb.getWebView(), new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        click(web, R.id.ivPageBack);
        assertTrue(web.isFinishing());
    }
}
