/*
 * Robolectric tests of the settings tab. Each test opens the main activity and taps flSettingTab
 * to reach the tab. It then checks what the tab's controls leave behind: SPUtils preferences,
 * notifications held by the shadow NotificationManager, intents recorded by the activity's shadow,
 * and AppHelper's vip flag. Inputs are set beforehand through BFYConfig.setParam,
 * PayUtil.setPaidOrder and SPUtils.
 */
package com.vc0.oc2.xgr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.vc0.oc2.xgr1.fragment.SettingFragment;

import lib.power.app.main.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends Host {

    /**
     * A second call is used after stored state has changed, to see a freshly shown tab read that
     * state back.
     */
    public SettingFragment settingTab() {
        MainActivity main = launchMain(false);
        click(main, R.id.flSettingTab);
        return main.settingFragment;
    }

    @Test
    public void notificationSwitchStoresItsStateAndShowsOrCancelsTheBar() {
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        SettingFragment tab = settingTab();
        assertFalse(tab.switchNotify.isChecked());
        tab.switchNotify.performClick();
        assertTrue(SPUtils.getInstance().getBoolean("openBar"));
        // Switching on both stores "openBar" and posts notification 1; switching off clears both,
        // so the id must match what the fragment posts.
        assertNotNull(shadowOf(manager).getNotification(1));
        tab.switchNotify.performClick();
        assertFalse(SPUtils.getInstance().getBoolean("openBar"));
        assertNull(shadowOf(manager).getNotification(1));

        // The stored value alone must check the switch on the next tab shown.
        SPUtils.getInstance().put("openBar", true);
        assertTrue(settingTab().switchNotify.isChecked());
    }

    @Test
    public void policyPagesOpenAndThePrivacyPolicyClearsTheDot() {
        // The param is set before the tab is built. With it the dot viewTag starts visible, and it
        // must be gone once the privacy page has been opened and the activity comes back.
        BFYConfig.setParam("PrivacyPolicy", "3");
        SettingFragment tab = settingTab();
        MainActivity main = (MainActivity) tab.requireActivity();
        assertEquals(View.VISIBLE, main.viewTag.getVisibility());
        click(main, R.id.tvTermsOfUse);
        // Terms and privacy share one page activity, told apart by pageValue 1 and 2; the default
        // 0 makes a missing extra fail.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("pageValue", 0));
        click(main, R.id.tvPrivacyPolicy);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(NetWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(2, privacy.getIntExtra("pageValue", 0));
        // Cycling the first launched controller through pause, stop, restart and resume stands for
        // the user returning from the web page; the dot is checked again only after that.
        launched.get(0).pause().stop().restart().resume();
        assertEquals(View.GONE, main.viewTag.getVisibility());
    }

    @Test
    public void upgradeIsOfferedToNonVipUsersAndStartsThePayment() {
        SettingFragment tab = settingTab();
        assertEquals(View.VISIBLE, tab.tvUpgrade.getVisibility());
        // With no paid order, PayUtil.pay never calls back, so the tap leaves the user non-vip.
        click(tab.requireActivity(), R.id.tvUpgrade);
        assertFalse(AppHelper.isVip());
        // Now pay calls onPaySuccess at once, and the app's callback is expected to set vip.
        PayUtil.setPaidOrder(true);
        click(tab.requireActivity(), R.id.tvUpgrade);
        assertTrue(AppHelper.isVip());
        // A tab shown while vip must hide the upgrade entry.
        AppHelper.setVip(true);
        assertEquals(View.GONE, settingTab().tvUpgrade.getVisibility());
    }
}
