/*
 * Hosts three fragment pages in a pager switched by a row of tabs, and shows battery state in a
 * ring and in a sliding panel that opens while charging. initView builds the pages, saves a
 * snapshot of the device settings under "createMode" if none exists, then starts the brush
 * animation, an order check and the launch-time full-screen ad. handleBatteryIntent sets the
 * percent, ring colours, panel state, remaining charge time and ring rotation from each battery
 * intent. The unlock dialog and both payment callbacks end in AppHelper.setVip(true), hiding the
 * early-access entry and posting NotifyEvent(true). The shared rotation and brush animators are
 * cancelled in onDestroy.
 */
package com.vc0.oc2.xgr1;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.util.BFYAdUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.vc0.oc2.xgr1.app.App;
import com.vc0.oc2.xgr1.fragment.MainFragment;
import com.vc0.oc2.xgr1.fragment.PowerModeFragment;
import com.vc0.oc2.xgr1.fragment.SettingFragment;
import com.vc0.oc2.xgr1.view.CircleProgress;
import com.vc0.oc2.xgr1.view.CustomViewPager;
import com.vc0.oc2.xgr1.view.RingCombinationView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import lib.power.app.module.adapter.MainPagerAdapter;
import lib.power.app.main.model.ModeConfig;
import lib.power.app.main.model.NotifyEvent;
import lib.power.app.main.util.AppHelper;
import app.util.PowerProfileHelper;
import lib.power.app.main.util.SettingsHelper;
import lib.power.app.module.util.UnlockDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import widget.layer.popup.PopupDialog;

public class MainActivity extends BaseActivity {
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    /**
     * initView adds these three to fragments in this order. onClick's page indexes 0, 1 and 2 rely
     * on that order.
     */
    public MainFragment mainFragment = new MainFragment();
    public PowerModeFragment powerModeFragment = new PowerModeFragment();
    public SettingFragment settingFragment = new SettingFragment();
    /**
     * The page list handed to MainPagerAdapter. Its order sets each fragment's page index.
     */
    public List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.ivMainTab)
    public ImageView ivMainTab;
    @BindView(R.id.ivModeTab)
    public ImageView ivModeTab;
    @BindView(R.id.ivSettingTab)
    public ImageView ivSettingTab;
    @BindView(R.id.viewPager)
    public CustomViewPager viewPager;
    @BindView(R.id.tvEarlyAccess)
    public TextView tvEarlyAccess;
    @BindView(R.id.ivBgWave)
    public ImageView ivBgWave;
    @BindView(R.id.ivBrush)
    public ImageView ivBrush;
    @BindView(R.id.tvPercentUnit)
    public TextView tvPercentUnit;
    @BindView(R.id.circle_progress)
    public CircleProgress mCircleProgress;
    @BindView(R.id.tvBatteryPercent)
    public TextView tvBatteryPercent;
    @BindView(R.id.tvChargingTime)
    public TextView tvChargingTime;
    @BindView(R.id.clCharging)
    public ConstraintLayout clCharging;
    @BindView(R.id.clDischarging)
    public ConstraintLayout clDischarging;
    @BindView(R.id.tvChargingState)
    public TextView tvChargingState;
    @BindView(R.id.ringCombinationView)
    public RingCombinationView ringCombinationView;
    @BindView(R.id.slidingLayout)
    public SlidingUpPanelLayout slidingLayout;
    /**
     * The time of the last back press that only showed the exit toast. onBackPressed compares the
     * next press against it.
     */
    public long lastBackPressTime;
    /**
     * Set to true after the charging panel is expanded automatically. This class never clears it,
     * so while it stays true the delayed expansion in handleBatteryIntent does not run again.
     */
    public boolean panelExpanded;
    /**
     * The ring's animator from startRotation; while it runs, startRotation starts no other, so
     * cancelling it stops the ring.
     */
    public ObjectAnimator rotationAnimator;
    /**
     * Kept so that onDestroy can cancel the endless brush animation.
     */
    public ObjectAnimator brushAnimator;

    /**
     * The default SPUtils store, used here for the "createMode" and "powerMode" keys.
     */
    public SPUtils prefs = SPUtils.getInstance();

    /**
     * Changes only the page. The tab icons are left as they were.
     */
    public void resetToMainTab() {
        viewPager.setCurrentItem(0);
    }

    /**
     * 体现刷子播放动画
     */
    public final void showBrushAnimation() {
        // VIP users, or builds with ads off, get neither entry point. Otherwise the brush slides
        // right by SizeUtils.dp2px(15.0F) and back, one second each way, without end.
        if (AppHelper.isVip() || !BFYMethod.isShowAdState()) {
            tvEarlyAccess.setVisibility(View.GONE);
            ivBrush.setVisibility(View.GONE);
            return;
        }
        ObjectAnimator translationX = ObjectAnimator.ofFloat(ivBrush, "translationX", 0f, SizeUtils.dp2px(15.0F));
        translationX.setDuration(1000);
        translationX.setInterpolator(new AccelerateDecelerateInterpolator());
        translationX.setRepeatCount(ObjectAnimator.INFINITE);
        translationX.setRepeatMode(ObjectAnimator.REVERSE);
        translationX.start();
        // Stored so that onDestroy can stop it.
        brushAnimator = translationX;
    }

    /**
     * 弹广告解锁窗口
     */
    public final void showUnlockDialog() {
        // The same gate as the brush entry point, so the dialog never opens for a VIP user or when
        // the ad state is off.
        if (AppHelper.isVip() || !BFYMethod.isShowAdState()) {
            return;
        }
        // On unlock, marks the user as VIP, selects the main tab and page, hides both entry
        // points, and posts NotifyEvent(true) for subscribers.
        UnlockDialog dialog = new UnlockDialog(this, new UnlockDialog.Callback() {
            @Override
            public void onUnlock() {
                AppHelper.setVip(true);
                resetTabIcons();
                ivMainTab.setImageResource(R.mipmap.ic_tab_main);
                viewPager.setCurrentItem(0);
                tvEarlyAccess.setVisibility(View.GONE);
                ivBrush.setVisibility(View.GONE);
                EventBus.getDefault().post(new NotifyEvent(true));
            }
        });
        dialog.show();
    }

    /**
     * 插屏广告，在关闭或者回调错误后 model打开
     */
    public final void showFullScreenAd() {
        // Shown only to non-VIP users. The ad server and the "adJson" parameter (default empty)
        // come from BFYConfig.
        if (AppHelper.isVip()) return;
        BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
            @Override
            public void OnClose() {
                if (AppHelper.isVip() || !BFYMethod.isShowAdState()) {
                    return;
                }
                if (!BFYAdUtil.getValue(MainActivity.this, "bfy_current_date").equals(BFYAdUtil.getCurrentTime())) {
                    return;
                }
                openUnlockDialog(MainActivity.this);
            }

            @Override
            public void error(boolean z, String str, int i) {
                if (AppHelper.isVip() || !BFYMethod.isShowAdState()) {
                    return;
                }
                if (!BFYAdUtil.getValue(MainActivity.this, "bfy_current_date").equals(BFYAdUtil.getCurrentTime())) {
                    return;
                }
                openUnlockDialog(MainActivity.this);
            }

            @Override
            public void onRewardSuccessShow() {

            }


        });
    }

    /**
     * 打开解锁dialog
     */
    public static void openUnlockDialog(MainActivity activity) {
        // Forwards to showUnlockDialog, which checks VIP and ad state again itself.
        activity.showUnlockDialog();
    }

    /**
     * 成功支付获取会员权益的dialog
     */
    public final void showVipDialog() {
        // Neither an outside touch nor the back key closes this dialog; only a tap on tvBeginUse
        // dismisses it.
        PopupDialog dialog = PopupDialog.with(this);
        dialog.contentView(R.layout.dialog_pro_vip);
        dialog.backgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.dismissOnClick(R.id.tvBeginUse);
        dialog.show();
    }

    /**
     * 新版本更新更新红点
     */
    public final void showNewUpdateBadge() {
        // The static flag makes onResume leave viewTag alone. INVISIBLE hides viewTag but keeps
        // its layout space, and the update badge is shown.
        App.hasNewUpdate = true;
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    public final void startRotation(View view) {
        // One turn every 8 s at constant speed. RESTART jumps from 360 back to 0 degrees, which
        // looks the same. A ring already turning keeps its animator.
        if (rotationAnimator != null && rotationAnimator.isRunning()) return;
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotationAnimator.setDuration(8000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    /**
     * Intent 广播获取电量信息处理
     *
     * @param intent intent
     */
    @Override
    public void handleBatteryIntent(Intent intent) {
        super.handleBatteryIntent(intent);
        // An intent without an action is ignored.
        String action = intent.getAction();
        if (action == null) return;
        //电量变化时计算电量的百分比，更新自定义圆环
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            // Integer percent of level over scale. For example, level 57 with scale 100 gives 57,
            // and level 150 with scale 200 gives 75.
            int batteryPercent = level * 100 / scale;
            int pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            String percent = String.valueOf(batteryPercent);
            tvBatteryPercent.setText(percent);
            // Logs estimated remaining capacity (capacity × level / scale), the power-profile
            // screen figures, and brightness clamped to 255 and scaled to 0..1; for example, 128
            // becomes about 0.502.
            Log.i("discharging_status", "battery: " + (PowerProfileHelper.getBatteryCapacity(this) * (level / (float) scale)) +
                    "   screenOn: " + PowerProfileHelper.getAveragePower(this, "screen.on") +
                    "    screenFull: " + PowerProfileHelper.getAveragePower(this, "screen.full") +
                    "   brightness: " + Math.min(SettingsHelper.getScreenBrightness(this), 255) / 255f +
                    "    level: " + level + "    scale: " + scale + "    batteryPercent: " + batteryPercent +
                    "   sysBrightness: " + SettingsHelper.getScreenBrightness(this));

            //设置手机电池自定义圆环颜色，根据当前电量进行分段
            if (batteryPercent >= 0 && batteryPercent <= 30) {
                // Colour bands by percent: 0..30 uses the first pair, 31..70 the second, and
                // anything else the third. For example, 30 falls in the first band and 31 in the
                // second.
                mCircleProgress.setGradientColors(ContextCompat.getColor(this, R.color.bg_F30043), ContextCompat.getColor(this, R.color.bg_FE7C5E));
            } else if (batteryPercent > 30 && batteryPercent <= 70) {
                mCircleProgress.setGradientColors(ContextCompat.getColor(this, R.color.bg_F69631), ContextCompat.getColor(this, R.color.bg_FFD515));
            } else {
                mCircleProgress.setGradientColors(ContextCompat.getColor(this, R.color.bg_081AE1), ContextCompat.getColor(this, R.color.bg_0EA9FF));
            }
            //设置圆环显示的当前电量百分比
            mCircleProgress.setValue(batteryPercent);

            // -1 is the default when the extra is missing. It matches no case, so the panel and
            // the rotation stay as they are.
            int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            switch (batteryStatus) {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    //未在充电，就把滑动布局收起并停止圆环旋转
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    // cancel() stops the ring at its current angle; it is not reset to 0.
                    if (rotationAnimator != null) {
                        rotationAnimator.cancel();
                    }
                    return;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                case BatteryManager.BATTERY_STATUS_FULL:
                    // Read now, before the delay, so the check reflects the activity that was on
                    // top when the intent arrived.
                    boolean canStart = ActivityUtils.getTopActivity() instanceof MainActivity;
                    // After 100 ms the panel is expanded, but only if it is not already expanded,
                    // panelExpanded is false, and MainActivity was on top.
                    new Handler().postDelayed(() -> {
                        if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED && !panelExpanded && canStart) {
                            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            panelExpanded = true;
                        }
                    }, 100);
                    double chargeHours;//剩余充电时间中的小时数
                    double chargeMinutes;//剩余充电时间中的分钟数
                    // Minutes to full = capacity / rate * 60 / 100 * (100 - percent). chargeHours
                    // is that over 60 and chargeMinutes that mod 60. Capacity 3000 on AC at 40%
                    // gives 72 min, shown as 1 h 12 min. On USB at 50% it gives 180 min, shown as
                    // 3 h 0 min.
                    switch (pluggedType) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            //交流电源充电，按1500计算充满所需时间
                            chargeHours = PowerProfileHelper.getBatteryCapacity(this) / 1500.0 * 60.0 / 100.0 * (100 - batteryPercent)
                                    / 60.0;
                            chargeMinutes = PowerProfileHelper.getBatteryCapacity(this) / 1500.0 * 60.0 / 100.0 * (100 - batteryPercent)
                                    % 60.0;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            //USB充电，按500计算充满所需时间
                            chargeHours = PowerProfileHelper.getBatteryCapacity(this) / 500.0 * 60.0 / 100.0 * (100 - batteryPercent)
                                    / 60.0;
                            chargeMinutes = PowerProfileHelper.getBatteryCapacity(this) / 500.0 * 60.0 / 100.0 * (100 - batteryPercent) % 60.0;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            chargeHours = PowerProfileHelper.getBatteryCapacity(this) / 1500.0 * 60.0 / 100.0 * (100 - batteryPercent)
                                    / 60.0;
                            chargeMinutes = PowerProfileHelper.getBatteryCapacity(this) / 1500.0 * 60.0 / 100.0 * (100 - batteryPercent) % 60.0;
                            break;
                        default:
                            //其他接入方式不计算，值为0
                            chargeHours = 0;
                            chargeMinutes = 0;
                            break;
                    }
                    // Zero minutes in the first hour reads as full. This covers 100% on any listed
                    // plug type and any unlisted plug type, since both give 0. On AC with capacity
                    // 3000 at 90%, the result is 12 minutes, so the minute text shows 12.
                    if (chargeHours < 1) {
                        if (chargeMinutes <= 0) {
                            tvChargingTime.setText(R.string.charging_full);
                        } else {
                            tvChargingTime.setText(String.format(getString(R.string.charging_time_minute), String.valueOf((int) chargeMinutes)));
                        }
                    } else {
                        // Both values are truncated to int, so 72 minutes, which is 1.2 hours,
                        // shows 1 and 12.
                        tvChargingTime.setText(String.format(getString(R.string.charging_time_hour_minute), String.valueOf((int) chargeHours), String.valueOf((int) chargeMinutes)));
                    }
                    //充电时启动圆环的旋转动画
                    startRotation(ringCombinationView);
                    return;
            }
        }
    }

    /**
     * 初始化时，把所有fragment都创建好然后加入viewPager中
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Swipe-back is turned off both here and through isSwipeBackEnabled.
        getSwipeBackLayout().setEnableGesture(false);
        tvPageTitle.setText(AppUtils.getAppName());
        fragments.add(mainFragment);
        fragments.add(powerModeFragment);
        fragments.add(settingFragment);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The snapshot is taken only when "createMode" is empty or absent. The first saved
        // settings are kept, and later launches do not overwrite them.
        if (TextUtils.isEmpty(prefs.getString("createMode", ""))) saveCreateModeInfo();
        // Cross-fades the two layouts with the slide offset. At 0 (collapsed) discharging is
        // opaque, at 1 (expanded) charging is opaque, and at 0.25 charging is 0.25 while
        // discharging is 0.75.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                clCharging.setAlpha(slideOffset);
                clDischarging.setAlpha(1.0f - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }

        });
        // Runs after the pager is set up: the brush entry point first, then the order check, then
        // the launch ad.
        showBrushAnimation();
        checkPaymentOrder();
        trackNormalLaunch();
    }

    /**
     * 根据配置的版本号判断是否显示新版本更新红点
     */
    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        //如果本地版本比配置文件小，就展示那个红色小圆点
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            showNewUpdateBadge();
        } else {
            App.hasNewUpdate = false;
        }
    }

    // 拦截返回按钮
    @Override
    public void onBackPressed() {
        // An expanded panel is collapsed first. Otherwise two presses within 1000 ms exit: presses
        // at 0 and 800 ms leave, while 0 and 1200 ms show the toast again and restart the timer.
        if (slidingLayout.getPanelState() ==
                SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime < 1000) {
                super.onBackPressed();
            } else {
                lastBackPressTime = currentTimeMillis;
                ToastUtils.showShort(R.string.toast_exist_app);
            }
        }
    }

    @OnClick({R.id.flMainTab, R.id.flModeTab, R.id.flSettingTab, R.id.ivBrush, R.id.tvEarlyAccess})
    public void onClick(View view) {
        // Tabs switch pages without a smooth scroll, using indexes that match the fragments order.
        // The brush and tvEarlyAccess both log the same event and open the unlock dialog.
        switch (view.getId()) {
            case R.id.flMainTab:
                resetTabIcons();
                ivMainTab.setImageResource(R.mipmap.ic_tab_main);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.flModeTab:
                logEvent("011_.2.0.0_function4");
                resetTabIcons();
                ivModeTab.setImageResource(R.mipmap.ic_tab_mode);
                viewPager.setCurrentItem(1, false);

                break;
            case R.id.flSettingTab:
                resetTabIcons();
                ivSettingTab.setImageResource(R.mipmap.ic_tab_setting);
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.ivBrush:
            case R.id.tvEarlyAccess:
                logEvent("001_.2.0.0_ad1");
                showUnlockDialog();
                break;
        }
    }

    public final void resetTabIcons() {
        // Every tab gets its _hl image; the caller then gives the chosen tab its plain image.
        ivMainTab.setImageResource(R.mipmap.ic_tab_main_hl);
        ivModeTab.setImageResource(R.mipmap.ic_tab_mode_hl);
        ivSettingTab.setImageResource(R.mipmap.ic_tab_setting_hl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rotation and the brush repeat forever, so they are stopped here with the activity.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        if (brushAnimator != null) {
            brushAnimator.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, so a change to VIP or ad state made elsewhere shows up when
        // the user returns.
        tvEarlyAccess.setVisibility((!AppHelper.isVip() && BFYMethod.isShowAdState()) ? View.VISIBLE : View.GONE);
        ivBrush.setVisibility((!AppHelper.isVip() && BFYMethod.isShowAdState()) ? View.VISIBLE : View.GONE);
        // When there is no update badge, viewTag shows only if the configured "PrivacyPolicy"
        // value differs from the one stored locally.
        if (!App.hasNewUpdate)
            viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
    }

    public void startPayment() {
        logEvent("013_.2.0.0_paid1");
        // The amount comes from the "money" parameter, default "2". On success the callback
        // repeats the unlock steps and opens the VIP dialog after 300 ms.
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("money", "2"), () -> {
            logEvent("013_.2.0.0_paid2");
            AppHelper.setVip(true);
            resetTabIcons();
            ivMainTab.setImageResource(R.mipmap.ic_tab_main);
            viewPager.setCurrentItem(0);
            tvEarlyAccess.setVisibility(View.GONE);
            ivBrush.setVisibility(View.GONE);
            EventBus.getDefault().post(new NotifyEvent(true));
            new Handler().postDelayed(this::showVipDialog, 300);
        });
    }

    public final void checkPaymentOrder() {
        // When the order check succeeds, grants VIP, hides the entry points, shows the VIP dialog
        // at once and posts NotifyEvent(true).
        PayUtil.checkOrderForHome(App.getAppContext(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), orderId, orderType, BFYConfig.getOtherParamsForKey("money", "2"), true, () -> {
            AppHelper.setVip(true);
            tvEarlyAccess.setVisibility(View.GONE);
            ivBrush.setVisibility(View.GONE);
            showVipDialog();
            EventBus.getDefault().post(new NotifyEvent(true));
        });
    }

    public final void saveCreateModeInfo() {
        ModeConfig config = new ModeConfig();
        // Saves the current device settings as JSON. The screen timeout is capped at 1800000 ms,
        // so 3600000 is stored as 1800000. "powerMode" is set to "1" alongside it.
        config.brightness = SettingsHelper.getScreenBrightness(this);
        config.touchTip = SettingsHelper.getTouchTip(this);
        config.screenOffTime = Math.min(SettingsHelper.getScreenTimeout(this), 1800000);
        config.vibrate = SettingsHelper.getVibrate(this);
        config.bluetooth = SettingsHelper.getDeviceFlag();
        config.voice = SettingsHelper.isSoundOn(this);
        prefs.put("createMode", new Gson().toJson(config));
        prefs.put("powerMode", "1");
    }

    public final void trackNormalLaunch() {
        // Only a launchMode of 0 shows the ad. The value is then reset to 0, so any other value
        // skips the ad for this launch only.
        if (App.launchMode == 0) {
            Log.e("hhc", "用户正常启动进入");
            showFullScreenAd();
        }
        App.launchMode = 0;
    }

    public void refreshPowerModeFragment() {
        // Delegates to the mode fragment, and does nothing if that fragment is null.
        if (powerModeFragment == null) return;
        powerModeFragment.showNotificationIfAdded();
    }
}
