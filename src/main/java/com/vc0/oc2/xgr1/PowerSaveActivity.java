/*
 * Runs a timed power-saving sequence and then shows its result. A background thread climbs the
 * ring from 0 toward 100. At fixed percentages the UI-thread step shows a tip and applies one
 * system change (brightness, screen timeout, rotation, touch feedback, vibration, Bluetooth). From
 * 99 it posts mode 3 events, stores powerMode "3", swaps clAdjust for clResult, and registers a
 * battery receiver that estimates extra minutes against oldTime. While clAdjust shows, back and
 * swipe-back are blocked, and onStop applies every change at once if the screen is left early.
 */
package com.vc0.oc2.xgr1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import lib.power.app.main.model.ModeSelectEvent;
import lib.power.app.main.model.ModeChangedEvent;
import app.util.PowerProfileHelper;
import lib.power.app.main.util.SettingsHelper;

import org.greenrobot.eventbus.EventBus;

public class PowerSaveActivity extends BaseActivity {

    @BindView(R.id.ivPowerMode)
    public ImageView ivPowerMode;
    @BindView(R.id.progressView)
    public ColorfulRingProgressView progressView;
    @BindView(R.id.clAdjust)
    public ConstraintLayout clAdjust;
    @BindView(R.id.clResult)
    public LinearLayout clResult;
    @BindView(R.id.tvIncreaseTime)
    public TextView tvIncreaseTime;
    @BindView(R.id.tvAdjustTip)
    public TextView tvAdjustTip;
    /**
     * Started in initView and cancelled either by the step at 99 or in onStop, so the spinning
     * icon stops once the result panel shows.
     */
    public RotateAnimation rotateAnimation;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_power_save;
    }

    /**
     * Each pass sleeps about 20 ms and adds 0.25, which a float holds exactly, so each equality
     * test below matches a single step. For example, 16 is reached on step 64 (16 / 0.25), about
     * 1.3 s in, and 99 on step 396, about 7.9 s in. The loop condition reads clAdjust's visibility
     * from this background thread, so the loop ends after 100 or once the panel is hidden.
     */
    public final void startProgressAnimation() {
        new Thread(() -> {
            float percent = 0;
            do {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A fresh copy is made per step because the lambda needs an effectively final
                // value and percent keeps changing.
                float stepPercent = percent;
                runOnUiThread(() -> {
                    progressView.setPercent(stepPercent);
                    // The first step from 99 on ends the run: the mode 3 events are posted, the
                    // result panel replaces the adjust panel, and registering the receiver starts
                    // the time estimate. Hiding clAdjust also ends the loop at its next check, and
                    // later steps, already posted, find it hidden.
                    if (stepPercent >= 99 && clAdjust.getVisibility() == View.VISIBLE) {
                        EventBus.getDefault().post(new ModeSelectEvent(3));
                        EventBus.getDefault().post(new ModeChangedEvent(3));
                        clAdjust.setVisibility(View.GONE);
                        clResult.setVisibility(View.VISIBLE);
                        rotateAnimation.cancel();
                        registerBatteryReceiver();
                        SPUtils.getInstance().put("powerMode", "3");
                        getSwipeBackLayout().setEnableGesture(true);
                    }
                    // Step 0 is the first posted step, so brightness changes at once. Bluetooth is
                    // the last change, at 85: step 340, about 6.8 s in.
                    if (stepPercent == 0) {
                        tvAdjustTip.setText(R.string.adjust_brightness);
                        setBrightness();
                    } else if (stepPercent == 16) {
                        tvAdjustTip.setText(R.string.adjust_extinction);
                        setScreenTimeout();
                    } else if (stepPercent == 34) {
                        tvAdjustTip.setText(R.string.adjust_orientation);
                        setAutoRotate();
                    } else if (stepPercent == 52) {
                        tvAdjustTip.setText(R.string.adjust_system_touch);
                        setTouchFeedback();
                    } else if (stepPercent == 70) {
                        tvAdjustTip.setText(R.string.adjust_system_vibration);
                        setVibration();
                    } else if (stepPercent == 85) {
                        tvAdjustTip.setText(R.string.adjust_bluetooth);
                        SettingsHelper.disableBluetooth();
                    }
                });
                percent += 0.25;
            } while (percent <= 100 && clAdjust.getVisibility() == View.VISIBLE);
        }).start();
    }


    /**
     * batteryReceiver is set when registration is attempted and is checked in onDestroy.
     * batteryReceived marks that a first battery broadcast has arrived. oldTime is the timeValue
     * extra, defaulting to 0, which is subtracted from the minute count.
     */
    public BatteryReceiver batteryReceiver;
    public boolean batteryReceived;
    public int oldTime;

    /**
     * Called only from the progress step at 99, on the UI thread. A failure to register is
     * swallowed, and then no estimate ever appears.
     */
    public final void registerBatteryReceiver() {
        try {
            batteryReceiver = new BatteryReceiver();
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);
        } catch (Exception e) {

        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Swipe-back stays off until the progress step at 99 turns it back on.
        getSwipeBackLayout().setEnableGesture(false);
        oldTime = getIntent().getIntExtra("timeValue", 0);
        startRotateAnimation();
        startProgressAnimation();
    }

    public final void startRotateAnimation() {
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn every 700 ms around the image centre, repeated until cancelled.
        rotateAnimation.setDuration(700);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        ivPowerMode.startAnimation(rotateAnimation);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the adjust panel shows. Afterwards, ModeChangedEvent(3) is posted
        // before the activity closes.
        if (clAdjust.getVisibility() == View.VISIBLE) {
            return;
        }
        EventBus.getDefault().post(new ModeChangedEvent(3));
        super.onBackPressed();
    }

    @OnClick({R.id.ivPageBack, R.id.tvCheckNow, R.id.tvDetailInfo, R.id.tvSeeNow})
    public void onClick(View v) {
        // Posted for every click, including those that return early because the target screen is
        // already on top.
        EventBus.getDefault().post(new ModeChangedEvent(3));
        switch (v.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvCheckNow:
                // No new activity is started when ActivityUtils.getTopActivity() already returns one of the same type.
                if (ActivityUtils.getTopActivity() instanceof BatteryHealthActivity) {
                    return;
                }
                startActivity(new Intent(this, BatteryHealthActivity.class));
                break;
            case R.id.tvDetailInfo:
                if (ActivityUtils.getTopActivity() instanceof InformationActivity) {
                    return;
                }
                startActivity(new Intent(this, InformationActivity.class));
                break;
            case R.id.tvSeeNow:
                if (ActivityUtils.getTopActivity() instanceof ChargingRecordActivity) {
                    return;
                }
                startActivity(new Intent(this, ChargingRecordActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registration was attempted. onStop's early-exit path never
        // registers, so nothing is removed after it.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                float percent = (float) level / scale;
                // Remaining capacity divided by the screen's power draw at the current brightness
                float remainingCapacity = (float) (PowerProfileHelper.getBatteryCapacity(context) * percent);
                double screenOnPower = PowerProfileHelper.getAveragePower(context, "screen.on");
                // screen.full is divided by 3 and then scaled by brightness over 255. At
                // brightness 255 a third of it is added to screen.on, and a brightness above 255
                // gives a factor above 1.
                double screenFullPower = PowerProfileHelper.getAveragePower(context, "screen.full") / 3.0;
                screenFullPower *= (SettingsHelper.getScreenBrightness(PowerSaveActivity.this) / 255.0f);
                double totalPower = screenOnPower + screenFullPower;
                double hour = remainingCapacity / totalPower;
                double minute = hour * 60 % 60;
                // Worked example: level 50 of scale 100 with capacity 4000 leaves 2000. screen.on
                // 200 plus screen.full 1800 / 3 at brightness 255 gives 800, so hour is 2.5 and
                // minute is 150 % 60 = 30. The (int) cast applies to hour before the multiply, so
                // time is 120 + 30 - oldTime, and oldTime 60 gives 90.
                long time = (int) hour * 60 + (int) minute - oldTime;
                Log.i("fjiwaejfoiwae", "hour: " + hour + "   minute: " + minute + "    oldTime: " + oldTime + "   time: " + time);
                // The first delivery only sets batteryReceived; for this sticky broadcast it
                // arrives as soon as the receiver is registered. tvIncreaseTime is updated from
                // the second delivery on.
                if (batteryReceived) {
                    // Continuing the example, 90 fills the hours-and-minutes string with "1" and
                    // "30". A time of 45 would use the minutes-only string, and 120 the hours-only
                    // string with "2".
                    if (time <= 0) {
                        tvIncreaseTime.setVisibility(View.GONE);
                    } else if (time < 60) {
                        tvIncreaseTime.setText(String.format(getString(R.string.increase_time), String.valueOf(time)));
                    } else if (time % 60 == 0) {
                        tvIncreaseTime.setText(String.format(getString(R.string.increase_time_2), String.valueOf(time / 60)));
                    } else {
                        tvIncreaseTime.setText(String.format(getString(R.string.increase_time_1), String.valueOf(time / 60), String.valueOf(time % 60)));
                    }
                }
                batteryReceived = true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Leaving while the adjust panel shows, before the ring reaches 99, applies every
            // remaining change at once and jumps to the result without an increase estimate. Any
            // exception here is swallowed.
            if (clAdjust.getVisibility() == View.VISIBLE) {
                setBrightness();
                setScreenTimeout();
                setAutoRotate();
                setTouchFeedback();
                setVibration();
                SettingsHelper.disableBluetooth();
                progressView.setPercent(0);
                SPUtils.getInstance().put("powerMode", "3");
                clAdjust.setVisibility(View.GONE);
                clResult.setVisibility(View.VISIBLE);
                rotateAnimation.cancel();
                tvIncreaseTime.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * On Android 6.0 and later, without permission to write system settings, nothing changes. The
     * method shows a toast when the isRefusePermissionForPowerSave preference is set, and
     * otherwise asks for the permission under that key.
     */
    public final void setBrightness() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                if (SPUtils.getInstance().getBoolean("isRefusePermissionForPowerSave", false)) {
                    ToastUtils.showShort(R.string.toast_open_permission);
                } else {
                    requestWriteSettings("isRefusePermissionForPowerSave");
                }
                return;
            }
        }
        // The new level is 1200 when the current reading is above 255 and 76 otherwise. Manual
        // mode is set only after a level has been written.
        if (SettingsHelper.getScreenBrightness(this) > 255) {
            SettingsHelper.setBrightness(this, 1200);
        } else {
            SettingsHelper.setBrightness(this, 76);
        }

        SettingsHelper.setBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * These setters pass fixed values to SettingsHelper. Each runs at its progress step, and again
     * in onStop when the screen is left early.
     */
    public final void setAutoRotate() {
        SettingsHelper.setAutoRotation(this, 0);
    }

    public final void setScreenTimeout() {
        SettingsHelper.setScreenOffTimeout(this, 15);
    }

    public final void setVibration() {
        SettingsHelper.setVibrate(this, 0);
    }

    public final void setTouchFeedback() {
        SettingsHelper.setTouchTip(this, 0);
    }


}
