/*
 * Shows a battery dashboard with a ring for the current charge, an estimated usage or charging
 * time, memory and storage figures, and a warning banner for non-VIP users who have not watched an
 * ad that day. onStart registers a BatteryReceiver, which passes ACTION_BATTERY_CHANGED intents to
 * handleBatteryIntent; that method redraws the ring and the time text and stores the intent and
 * usableMinutes for later reuse. A ModeSelectEvent replays the stored intent, and refreshWarning
 * runs from initView, onResume, a NotifyEvent and an ad callback. onDestroyView removes the
 * receiver and the EventBus registration.
 */
package com.vc0.oc2.xgr1.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.blankj.utilcode.util.ToastUtils;
import com.vc0.oc2.xgr1.BatteryHealthActivity;
import com.vc0.oc2.xgr1.ChargingRecordActivity;
import com.vc0.oc2.xgr1.InformationActivity;
import com.vc0.oc2.xgr1.MainActivity;
import com.vc0.oc2.xgr1.PowerSaveActivity;
import com.vc0.oc2.xgr1.R;
import com.vc0.oc2.xgr1.UsableTimeActivity;
import com.vc0.oc2.xgr1.view.CircleProgress;

import lib.power.app.main.base.BaseFragment;
import lib.power.app.main.model.ModeSelectEvent;
import lib.power.app.main.model.NotifyEvent;
import lib.power.app.main.util.AppHelper;
import app.util.PowerProfileHelper;
import lib.power.app.main.util.SettingsHelper;
import app.util.WatchAdDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 电池检测
 */
public class MainFragment extends BaseFragment {


    /**
     * MainFragment_ViewBinding assigns these from the layout and sets them back to null on unbind,
     * so they are only usable while the view exists.
     */
    @BindView(R.id.circle_progress)
    public CircleProgress mCircleProgress;
    @BindView(R.id.ivBgWave)
    public ImageView ivBgWave;
    @BindView(R.id.ivBgLine)
    public ImageView ivBgLine;
    @BindView(R.id.tvBatteryPercent)
    public TextView tvBatteryPercent;
    @BindView(R.id.tvUseTime)
    public TextView tvUseTime;
    @BindView(R.id.useMemoryProgress)
    public ProgressBar useMemoryProgress;
    @BindView(R.id.tvUseMemoryPercent)
    public TextView tvUseMemoryPercent;
    @BindView(R.id.lastSpaceProgress)
    public ProgressBar lastSpaceProgress;
    @BindView(R.id.tvLastSpacePercent)
    public TextView tvLastSpacePercent;
    @BindView(R.id.tvPercentUnit)
    public TextView tvPercentUnit;
    @BindView(R.id.tvPowerSaving)
    public TextView tvPowerSaving;
    @BindView(R.id.tvWarningTitle)
    public TextView tvWarningTitle;
    @BindView(R.id.tvWarningContent)
    public TextView tvWarningContent;
    @BindView(R.id.lnWarning)
    public LinearLayout lnWarning;
    /**
     * Filled from the health_tip string array resource, and refreshWarning picks one entry at
     * random for the banner text.
     */
    @BindArray(R.array.health_tip)
    public String[] health_tip;


    /**
     * As a non-static inner class it keeps the fragment reachable while registered. Every intent
     * it receives goes straight to handleBatteryIntent, whatever its action, and that method
     * filters by action.
     */
    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleBatteryIntent(intent);
        }
    }


    /**
     * Set by registerBatteryReceiver, once per view. It stays null if registration returned early
     * while the fragment was not added, and onDestroyView checks for that and sets it back to null.
     */
    public BatteryReceiver batteryReceiver;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView. The onMessageEvent handlers below depend
        // on this pairing.
        EventBus.getDefault().register(this);

        float size = SettingsHelper.getUsedMemory(requireActivity());
        float totalSize = SettingsHelper.getTotalMemory();
        // The used-memory share is used / total × 100, so used 3 and total 4 give "75.0%" and a
        // progress of 75. The int cast drops any fraction.
        float percent = size / totalSize * 100;
        tvUseMemoryPercent.setText(String.format("%.1f", percent) + "%");
        useMemoryProgress.setProgress((int) percent);


        // The text is whatever getFreeSpace returns with "G" appended, and the bar takes
        // getFreeSpacePercent truncated to int.
        tvLastSpacePercent.setText(SettingsHelper.getFreeSpace() + "G");
        lastSpaceProgress.setProgress((int) SettingsHelper.getFreeSpacePercent());

        // Setting the banner here as well as in onResume makes it right on first display.
        refreshWarning();
    }


    /**
     * 检测电池健康状况
     */

    public final void openBatteryHealth() {
        // Does nothing when ActivityUtils.getTopActivity() is already a BatteryHealthActivity, so repeated taps don't stack
        // copies.
        if (ActivityUtils.getTopActivity() instanceof BatteryHealthActivity) return;
        Intent intentHealth = new Intent(requireContext(), BatteryHealthActivity.class);
        startActivity(intentHealth);
    }

    /**
     * Holds the most recent intent passed to handleBatteryIntent, stored before the action check.
     * It stays null until the first broadcast and is replayed by onMessageEvent(ModeSelectEvent).
     */
    public Intent lastBatteryIntent;

    /**
     * Holds the estimated minutes of use left, rewritten on each ACTION_BATTERY_CHANGED. It is 0
     * until then and is sent as the "timeValue" extra to PowerSaveActivity.
     */
    public int usableMinutes;

    /**
     * 处理电池信息
     */
    public final void handleBatteryIntent(Intent i) {
        // Returns early when detached, because requireActivity and getString below throw without a
        // host.
        if (!this.isAdded()) return;
        // Stored before the null-action check so that a replay always uses the latest delivery.
        this.lastBatteryIntent = i;
        String action = i.getAction();
        if (action == null) return;
        switch (action) {
            case Intent.ACTION_BATTERY_CHANGED:
                int status = i.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                int plugged = i.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

                // Charge percent uses integer math: level 45 of scale 100 gives 45, and level 4500
                // of scale 5000 gives 90.
                int progress = level * 100 / scale;
                tvBatteryPercent.setText(String.valueOf(progress));

                // The ring gradient is picked by charge band: 0–30, 31–70, and everything else,
                // which includes values above 100.
                if (progress >= 0 && progress <= 30) {
                    mCircleProgress.setGradientColors(ContextCompat.getColor(requireActivity(), R.color.bg_F30043), ContextCompat.getColor(requireActivity(), R.color.bg_FE7C5E));
                } else if (progress > 30 && progress <= 70) {
                    mCircleProgress.setGradientColors(ContextCompat.getColor(requireActivity(), R.color.bg_F69631), ContextCompat.getColor(requireActivity(), R.color.bg_FFD515));
                } else {
                    mCircleProgress.setGradientColors(ContextCompat.getColor(requireActivity(), R.color.bg_081AE1), ContextCompat.getColor(requireActivity(), R.color.bg_0EA9FF));
                }


                // Remaining use time, later split as hours, is capacity times the charge fraction
                // divided by (screen-on draw + a third of the full-screen draw × brightness/255).
                // Brightness is capped at 255 and read on every call, so a replay reflects the
                // current setting.
                double time = PowerProfileHelper.getBatteryCapacity(requireActivity()) * ((float) level / scale) /
                        (PowerProfileHelper.getAveragePower(requireActivity(), "screen.on")
                                + PowerProfileHelper.getAveragePower(requireActivity(), "screen.full") / 3.0 * (Math.min(SettingsHelper.getScreenBrightness(requireActivity()), 255) / 255.0F));
                int hour = (int) time;
                // Time is split into whole hours and the minute remainder: time 2.5 gives hour 2,
                // minute 30 (150 % 60) and usableMinutes 150.
                int minute = (int) (60 * time % 60);
                usableMinutes = hour * 60 + minute;

                // A status outside the five listed, such as the -1 default for a missing extra,
                // changes neither the text nor the sweep, but the ring value below is still set.
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                    case BatteryManager.BATTERY_STATUS_FULL:
                        ivBgLine.setImageResource(R.mipmap.ic_bg_main_round_line_all);
                        // Charging or full draws a closed 360° ring over the full-line background,
                        // while the discharging states use 295° with the other background.
                        mCircleProgress.setSweepAngle(360);
                        double chargeHours, chargeMinutes;
                        switch (plugged) {
                            case BatteryManager.BATTERY_PLUGGED_AC:
                                // Minutes per percent point is capacity / 1500 × 60 / 100.
                                // Capacity 3000 gives 1.2, so at 80% the remaining 20 points give
                                // chargeHours 0.4 and chargeMinutes 24.
                                chargeHours = (PowerProfileHelper.getBatteryCapacity(requireActivity()) / 1500 * 60 / 100) * (100 - progress) / 60d;
                                // chargeMinutes is the total minutes modulo 60 and chargeHours is
                                // the total over 60. In the 24-minute case above this gives
                                // chargeMinutes 24 and chargeHours 0.4.
                                chargeMinutes = (PowerProfileHelper.getBatteryCapacity(requireActivity()) / 1500 * 60 / 100) * (100 - progress) % 60;
                                break;
                            case BatteryManager.BATTERY_PLUGGED_USB:
                                // USB divides capacity by 500 instead of 1500, so the same
                                // capacity yields three times as many minutes per point as AC or
                                // wireless.
                                chargeHours = (PowerProfileHelper.getBatteryCapacity(requireActivity()) / 500 * 60 / 100) * (100 - progress) / 60d;
                                chargeMinutes = (PowerProfileHelper.getBatteryCapacity(requireActivity()) / 500 * 60 / 100) * (100 - progress) % 60;
                                break;
                            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                                chargeHours = (PowerProfileHelper.getBatteryCapacity(requireActivity()) / 1500 * 60 / 100) * (100 - progress) / 60d;
                                chargeMinutes = (PowerProfileHelper.getBatteryCapacity(requireActivity()) / 1500 * 60 / 100) * (100 - progress) % 60;
                                break;
                            default:
                                // Any other plugged value, such as 0 when the status is FULL on
                                // battery, gives 0 and so shows the full text.
                                chargeHours = chargeMinutes = 0;
                        }

                        // Under one hour only minutes are shown, and 0 minutes (at 100% or
                        // unplugged) shows charging_full. Each break here leaves the status switch
                        // and continues to setValue.
                        if (chargeHours < 1) {
                            if (chargeMinutes <= 0) {
                                tvUseTime.setText(R.string.charging_full);
                                break;
                            }
                            tvUseTime.setText(String.format(getString(R.string.charging_time_minute),
                                    String.valueOf((int) chargeMinutes)));
                            break;
                        } else {
                            tvUseTime.setText(String.format(getString(R.string.charging_time_hour_minute),
                                    String.valueOf((int) chargeHours), String.valueOf((int) chargeMinutes)));
                        }
                        break;

                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        // Under one hour only the minute count is printed, so time 0.75 shows 45;
                        // otherwise hours and minutes are both shown.
                        if (time < 1) {
                            tvUseTime.setText(String.format(getString(R.string.use_time_minute), String.valueOf(minute)));
                        } else {
                            tvUseTime.setText(String.format(getString(R.string.use_time_hour_minute), String.valueOf(hour), String.valueOf(minute)));
                        }
                        ivBgLine.setImageResource(R.mipmap.ic_bg_main_round_line);
                        mCircleProgress.setSweepAngle(295);
                        break;
                }
                // Runs after every status branch, even one that set no text.
                mCircleProgress.setValue(progress);
        }
    }


    /**
     * 注册广播接收者--监听电池状态
     */
    public final void registerBatteryReceiver() {
        // One receiver per view: a start after a stop keeps the one already registered.
        if (!this.isAdded() || batteryReceiver != null) return;
        batteryReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state right after
        // registering and the ring fills without waiting for a change.
        requireActivity().registerReceiver(batteryReceiver, intentFilter);
    }


    /**
     * Hides the banner when the user is VIP, when today's "yyyy.MM.dd" equals the stored ad date
     * (an empty stored value never matches), or when BFYMethod.isShowAdState() is false. Otherwise
     * it shows the banner with a random tip, and onClick repeats the same test for
     * tvWarningDetail.
     */
    public void refreshWarning() {
        if (!this.isAdded()) return;
        String matchesDate = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
        String lastDate = SPUtils.getInstance().getString("watch_health_ad_time", "");
        if (AppHelper.isVip() || (!TextUtils.isEmpty(lastDate) && matchesDate.equals(lastDate)) || !BFYMethod.isShowAdState()) {
            lnWarning.setVisibility(View.GONE);
            return;
        }
        lnWarning.setVisibility(View.VISIBLE);

        tvWarningTitle.setText(R.string.battery_warning_1);
        // A new index from 0 to health_tip.length - 1 is drawn on each call, so the tip can change
        // on every resume.
        tvWarningContent.setText(health_tip[new Random().nextInt(health_tip.length)]);
    }

    /**
     * Indexes 1 to 5 open health, charging record, information, power save (with usableMinutes as
     * "timeValue") and usable time, and any other index does nothing. Unlike onClick, it does no
     * top-activity check and logs no event.
     */
    public final void openFeatureByIndex(int index) {
        switch (index) {
            case 1:
                startActivity(new Intent(requireContext(), BatteryHealthActivity.class));
                break;
            case 2:
                startActivity(new Intent(requireActivity(), ChargingRecordActivity.class));
                break;
            case 3:
                startActivity(new Intent(requireActivity(), InformationActivity.class));
                break;
            case 4:
                startActivity(new Intent(requireActivity(), PowerSaveActivity.class).putExtra("timeValue", usableMinutes));
                break;
            case 5:
                startActivity(new Intent(requireActivity(), UsableTimeActivity.class));
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // The receiver registered in onStart stays active through onStop and is only removed here.
        // It is then reset to null so the next view's onStart registers a fresh one.
        super.onDestroyView();
        if (batteryReceiver != null) {
            requireActivity().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Charging record, power saving and phone info each log a first event, return if their
     * activity is already on top, and for non-VIP users with ads shown go through
     * openFeatureByIndex. Only the other path logs a second click_ event before starting the
     * activity itself.
     */
    @OnClick({R.id.tvUseTime, R.id.tvPowerSaving, R.id.tvBatteryHealth, R.id.tvChargingRecord, R.id.tvPhoneInfo, R.id.tvWarningDetail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvChargingRecord:
                ((MainActivity) requireActivity()).logEvent("009_.2.0.0_function2");
                if (ActivityUtils.getTopActivity() instanceof ChargingRecordActivity) return;
                if (!AppHelper.isVip() && BFYMethod.isShowAdState()) {
                    openFeatureByIndex(2);
                    return;
                }
                ((MainActivity) requireActivity()).logEvent("click_charging_record");
                startActivity(new Intent(requireActivity(), ChargingRecordActivity.class));
                break;

            case R.id.tvPowerSaving:
                ((MainActivity) requireActivity()).logEvent("008_.2.0.0_function1");
                if (ActivityUtils.getTopActivity() instanceof PowerSaveActivity) return;
                // From API 23, power saving needs write-settings access. If the user refused
                // before (flag "isRefusePermissionForMain"), only a toast appears; otherwise
                // MainActivity requests it under that key, and either way the click ends here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(requireActivity())) {
                    if (SPUtils.getInstance().getBoolean("isRefusePermissionForMain", false)) {
                        ToastUtils.showShort(R.string.toast_open_permission);
                    } else {
                        ((MainActivity) requireActivity()).requestWriteSettings("isRefusePermissionForMain");
                    }
                    return;
                }
                if (!AppHelper.isVip() && BFYMethod.isShowAdState()) {
                    openFeatureByIndex(4);
                    return;
                }
                ((MainActivity) requireActivity()).logEvent("click_power_save");
                startActivity(new Intent(requireActivity(), PowerSaveActivity.class)
                        .putExtra("timeValue", usableMinutes));
                break;
            case R.id.tvUseTime:
                // Uses the same gate as the other features, but logs no events.
                if (ActivityUtils.getTopActivity() instanceof UsableTimeActivity) return;
                if (!AppHelper.isVip() && BFYMethod.isShowAdState()) {
                    openFeatureByIndex(5);
                    return;
                }
                startActivity(new Intent(requireActivity(), UsableTimeActivity.class));
                break;
            case R.id.tvPhoneInfo:
                ((MainActivity) requireActivity()).logEvent("010_.2.0.0_function3");

                if (ActivityUtils.getTopActivity() instanceof InformationActivity) return;
                if (!AppHelper.isVip() && BFYMethod.isShowAdState()) {
                    openFeatureByIndex(3);
                    return;
                }
                ((MainActivity) requireActivity()).logEvent("click_phone_info");
                startActivity(new Intent(requireActivity(), InformationActivity.class));
                break;
            case R.id.tvBatteryHealth:
                openBatteryHealth();
                break;
            case R.id.tvWarningDetail:
                ((MainActivity) requireActivity()).logEvent("click_unlock_battery_detect");
                String matchesDate = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
                String lastDate = SPUtils.getInstance().getString("watch_health_ad_time", "");
                // Applies the same unlock test as refreshWarning. When it passes,
                // BatteryHealthActivity opens directly; otherwise a WatchAdDialog is shown.
                if (AppHelper.isVip() || (!TextUtils.isEmpty(lastDate) && matchesDate.equals(lastDate)) || !BFYMethod.isShowAdState()) {
                    if (ActivityUtils.getTopActivity() instanceof BatteryHealthActivity) return;
                    startActivity(new Intent(requireContext(), BatteryHealthActivity.class));
                    break;
                }
                new WatchAdDialog(requireActivity(), new WatchAdDialog.OnAdListener() {
                    @Override
                    public void onAdWatched() {

                        // Storing today's date makes refreshWarning and the test above treat the
                        // banner as unlocked until the date changes.
                        SPUtils.getInstance().put("watch_health_ad_time", TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"));
                        refreshWarning();
                    }

                    @Override
                    public void onOpenDetail() {
                        if (ActivityUtils.getTopActivity() instanceof BatteryHealthActivity) return;
                        startActivity(new Intent(requireContext(), BatteryHealthActivity.class));
                    }
                }).show();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifyEvent event) {
        // Only events with refresh set re-evaluate the banner.
        if (!event.refresh) return;
        refreshWarning();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModeSelectEvent event) {
        // Recomputes the ring and time text from the last battery intent, so the display updates
        // without waiting for the next broadcast. Nothing happens before the first one arrives.
        if (lastBatteryIntent == null) return;
        handleBatteryIntent(lastBatteryIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the banner each time the fragment resumes, so a watched ad or a new day takes
        // effect.
        refreshWarning();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but the receiver survives stops until onDestroyView.
        registerBatteryReceiver();
    }
}
