/*
 * Robolectric tests that drive MainActivity through Host. They cover the tabs and their icons, the
 * battery gauge and charging estimate fed by battery intents, the back key and the sliding panel,
 * and how the custom mode is saved on first launch. They also cover the update badge and privacy
 * dot, and the paths to VIP through the launch ad, the unlock video and payment.
 */
package com.vc0.oc2.xgr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import android.provider.Settings;

import lib.power.app.main.model.ModeConfig;
import lib.power.app.main.model.NotifyEvent;
import lib.power.app.main.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Host {
    /**
     * The last NotifyEvent received while this test is registered on the default EventBus.
     */
    public NotifyEvent notifyEvent;

    /**
     * EventBus delivers on the posting thread by default, so the field is set as soon as the event
     * is posted.
     */
    @Subscribe
    public void onEvent(NotifyEvent event) {
        notifyEvent = event;
    }

    public static int icon(ImageView view) {
        // Compares drawables by the resource id they were created from, which Robolectric's
        // drawable shadow records.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchShowsTitleAndThreeTabs() {
        MainActivity main = launchMain(false);
        assertEquals(context.getString(R.string.app_name), main.tvPageTitle.getText().toString());
        assertEquals(3, main.viewPager.getAdapter().getCount());
        // isShown needs the view and all its ancestors to be visible, so this checks that each tab
        // is really on screen.
        for (int id : new int[]{R.id.flMainTab, R.id.flModeTab, R.id.flSettingTab}) assertTrue(main.findViewById(id).isShown());
        // The selected tab shows the icon without the _hl suffix, and the other tabs show their
        // _hl icons.
        assertEquals(R.mipmap.ic_tab_main, icon(main.ivMainTab));
    }

    @Test
    public void batteryRingFollowsLevelAndCharging() {
        MainActivity main = launchMain(false);
        sendBattery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // Lets delayed work posted by the broadcast fall due before the panel is drawn to rest.
        idleFor(200);
        settle(main);
        assertEquals("40", main.tvBatteryPercent.getText().toString());
        // Charging selects this start colour; the unplugged and full cases below select other
        // colours.
        assertEquals(context.getColor(R.color.bg_F69631), main.mCircleProgress.startColor);
        assertEquals(40, main.mCircleProgress.value);
        assertEquals(PanelState.EXPANDED, main.slidingLayout.getPanelState());
        // capacity 1000 mAh at 1500 mA: 24 minutes for the 60 points left
        assertEquals("Full in 24 min", main.tvChargingTime.getText().toString());
        // the ring turns without end (Robolectric runs an endless animator once, so its end is not seen)
        assertSame(main.ringCombinationView, main.rotationAnimator.getTarget());
        assertEquals(ValueAnimator.INFINITE, shadowOf(main.rotationAnimator).getActualRepeatCount());
        // handled with no frame between them, since Robolectric runs an animator to its end at the next frame
        main.handleBatteryIntent(battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        // Keeps the animator started for the charging intent, so the check below targets that one
        // even if later intents replace the field.
        ObjectAnimator turning = main.rotationAnimator;
        main.handleBatteryIntent(battery(41, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        // Discharging with plugged 0 is the unplug.
        main.handleBatteryIntent(battery(41, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // unplugged, the ring stops turning, however many charging broadcasts came before
        assertFalse(turning.isRunning());

        sendBattery(30, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        settle(main);
        assertEquals(PanelState.COLLAPSED, main.slidingLayout.getPanelState());
        assertEquals(context.getColor(R.color.bg_F30043), main.mCircleProgress.startColor);
        // the panel opens once: charging again leaves it collapsed
        sendBattery(71, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        idleFor(200);
        settle(main);
        assertEquals(PanelState.COLLAPSED, main.slidingLayout.getPanelState());
        assertEquals(context.getColor(R.color.bg_081AE1), main.mCircleProgress.startColor);

        // An intent with no extras must leave the displayed level at 71.
        main.handleBatteryIntent(new android.content.Intent());
        assertEquals("71", main.tvBatteryPercent.getText().toString());
    }

    @Test
    public void chargingTimeDependsOnPowerSource() {
        MainActivity main = launchMain(false);
        // Worked from the 1000 mAh capacity. On USB, 50 % leaves 500 mAh, and one hour means 500
        // mA. Wireless at 40 % matches AC: 600 mAh at 1500 mA is 24 min. A full battery, or no
        // power source, shows Fully charged even though the status says charging.
        String[][] cases = {{"50", "2", "Full in 1 h 0 min"}, {"40", "4", "Full in 24 min"}, {"100", "1", "Fully charged"}, {"40", "0", "Fully charged"}};
        for (String[] c : cases) {
            // All cases share one activity, so each assertion checks the text produced by the
            // intent just handled.
            main.handleBatteryIntent(battery(Integer.parseInt(c[0]), BatteryManager.BATTERY_STATUS_CHARGING, Integer.parseInt(c[1])));
            assertEquals(c[2], main.tvChargingTime.getText().toString());
        }
    }

    @Test
    public void tabsShowTheirPagesAndSwipesDoNot() {
        MainActivity main = launchMain(false);
        main.findViewById(R.id.flSettingTab).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(R.mipmap.ic_tab_setting, icon(main.ivSettingTab));
        assertEquals(R.mipmap.ic_tab_main_hl, icon(main.ivMainTab));
        // Runs queued work, including the click debouncer's re-enable, before the next tab click.
        idle();
        main.findViewById(R.id.flModeTab).performClick();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(R.mipmap.ic_tab_mode, icon(main.ivModeTab));
        assertEquals(R.mipmap.ic_tab_setting_hl, icon(main.ivSettingTab));
        // CustomViewPager refuses the touch, so swiping cannot change the page.
        assertFalse(main.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void backCollapsesThePanelThenExitsOnASecondPress() {
        MainActivity main = launchMain(false);
        main.slidingLayout.setPanelState(PanelState.EXPANDED);
        settle(main);
        // The first press only collapses the open panel.
        main.onBackPressed();
        settle(main);
        assertEquals(PanelState.COLLAPSED, main.slidingLayout.getPanelState());
        // With the panel collapsed, the next press only shows the exit toast, and the press after
        // it finishes the activity.
        main.onBackPressed();
        assertEquals(context.getString(R.string.toast_exist_app), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstLaunchStoresTheSystemSettingsAsTheCustomMode() {
        // System values that the first launch copies into the custom mode.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 90);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 3600000);
        Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        launchMain(false);
        ModeConfig config = new Gson().fromJson(SPUtils.getInstance().getString("createMode"), ModeConfig.class);
        assertEquals(90, config.brightness);
        // The saved timeout is not a plain copy: an hour in the system is saved as half an hour.
        assertEquals(1800000, config.screenOffTime);
        assertEquals(1, config.touchTip);
        assertTrue(config.voice);
        // powerMode is stored as a string, and the first launch selects code 1.
        assertEquals("1", SPUtils.getInstance().getString("powerMode"));

        // A stored mode marks a later launch, which must keep the saved custom mode and the
        // selection even though the brightness changed.
        SPUtils.getInstance().put("powerMode", "2");
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
        launchMain(false);
        assertEquals(90, new Gson().fromJson(SPUtils.getInstance().getString("createMode"), ModeConfig.class).brightness);
        assertEquals("2", SPUtils.getInstance().getString("powerMode"));
    }

    @Test
    public void updateBadgeAndPrivacyDot() {
        // A configured version above the app's own raises the badge; with no PrivacyPolicy value
        // configured, the dot stays invisible.
        BFYConfig.setParam("updateVersion", "99");
        MainActivity main = launchMain(false);
        assertEquals(View.VISIBLE, main.iv_new_update.getVisibility());
        assertEquals(View.INVISIBLE, main.viewTag.getVisibility());

        BFYConfig.setParam("updateVersion", null);
        // The dot shows while the configured value differs from the one stored locally.
        BFYConfig.setParam("PrivacyPolicy", "2");
        main = launchMain(false);
        assertEquals(View.GONE, main.iv_new_update.getVisibility());
        assertEquals(View.VISIBLE, main.viewTag.getVisibility());
        PreferenceUtil.putString("PrivacyPolicy", "2");
        main = launchMain(false);
        assertEquals(View.GONE, main.viewTag.getVisibility());
    }

    @Test
    public void launchAdIsFollowedByTheUnlockDialogUnlessVipOrAdsOff() {
        launchMain(true);
        assertTrue(dialog().findViewById(R.id.tvWatchVideo).isShown());
        // Dismissed so that the next launch's dialog() check does not find this dialog.
        dialog().dismiss();

        AppHelper.setVip(true);
        launchMain(true);
        // A VIP user gets no dialog at launch.
        assertNull(dialog());
        AppHelper.setVip(false);
        // With showAd set to "false", there is no dialog, and the brush and early-access entries
        // are hidden as well.
        BFYConfig.setParam("showAd", "false");
        MainActivity main = launchMain(true);
        assertNull(dialog());
        assertEquals(View.GONE, main.ivBrush.getVisibility());
        assertEquals(View.GONE, main.tvEarlyAccess.getVisibility());
    }

    @Test
    public void watchingTheUnlockVideoMakesTheUserVip() {
        MainActivity main = launchMain(false);
        // Registered after launch so that only events from the unlock are caught; the default bus
        // is shared across the process, so the test unregisters at the end.
        EventBus.getDefault().register(this);
        assertEquals(View.VISIBLE, main.ivBrush.getVisibility());
        main.findViewById(R.id.flModeTab).performClick();
        // Runs queued work, including the debouncer's re-enable, before the early-access click.
        idle();
        main.findViewById(R.id.tvEarlyAccess).performClick();
        // A single click must be enough here: the reward callback has to run within the following
        // idle.
        dialog().findViewById(R.id.tvWatchVideo).performClick();
        idle();
        assertTrue(AppHelper.isVip());
        // Unlocking returns to the first page, hides every upsell entry and the home warning, and
        // posts a NotifyEvent with refresh set to true.
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(View.GONE, main.ivBrush.getVisibility());
        assertEquals(View.GONE, main.tvEarlyAccess.getVisibility());
        assertEquals(View.GONE, main.mainFragment.lnWarning.getVisibility());
        assertTrue(notifyEvent.refresh);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void paymentGrantsNothingUntilAnOrderIsPaid() {
        MainActivity main = launchMain(false);
        main.findViewById(R.id.flModeTab).performClick();
        // Without a paid order, 400 ms after starting payment there is still no VIP and no dialog.
        main.startPayment();
        idleFor(400);
        assertFalse(AppHelper.isVip());
        assertNull(dialog());

        // Once the order counts as paid, startPayment grants VIP at once, moves to the first page
        // and updates the tab icons.
        PayUtil.setPaidOrder(true);
        main.startPayment();
        assertTrue(AppHelper.isVip());
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(R.mipmap.ic_tab_main, icon(main.ivMainTab));
        assertEquals(R.mipmap.ic_tab_mode_hl, icon(main.ivModeTab));
        assertEquals(View.GONE, main.ivBrush.getVisibility());
        assertNull(dialog());
        // The tvBeginUse dialog appears only after a delay that 300 ms covers, and its button
        // closes it.
        idleFor(300);
        dialog().findViewById(R.id.tvBeginUse).performClick();
        assertNull(dialog());
    }

    @Test
    public void aConfirmedOrderAtLaunchGrantsVip() {
        // A paid order present at launch grants VIP, and the tvBeginUse dialog is already showing
        // after launch's idle.
        PayUtil.setPaidOrder(true);
        MainActivity main = launchMain(false);
        assertTrue(AppHelper.isVip());
        assertTrue(dialog().findViewById(R.id.tvBeginUse).isShown());
        assertEquals(0, main.viewPager.getCurrentItem());
    }
}
