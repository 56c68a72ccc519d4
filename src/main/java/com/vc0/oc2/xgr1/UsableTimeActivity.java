/*
 * On each battery broadcast, estimates the screen-on time left from the power profile's capacity,
 * its screen draw and the current brightness. The result shows as minutes alone under one hour, or
 * as hours and minutes otherwise.
 */
package com.vc0.oc2.xgr1;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.PowerProfileHelper;
import lib.power.app.main.util.SettingsHelper;

/**
 * Shows the screen-on time left, estimated as MainFragment does while discharging.
 */
public class UsableTimeActivity extends BaseActivity {
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.tvUsableTime)
    public TextView tvUsableTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_usable_time;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void handleBatteryIntent(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // Remaining charge over the screen's draw at the current brightness, in hours.
        double time = PowerProfileHelper.getBatteryCapacity(this) * ((float) level / scale) /
                (PowerProfileHelper.getAveragePower(this, "screen.on")
                        + PowerProfileHelper.getAveragePower(this, "screen.full") / 3.0 * (Math.min(SettingsHelper.getScreenBrightness(this), 255) / 255.0F));
        // Example: 4000 mAh at level 50 of 100 leaves 2000 mAh. With screen.on at 100 mA,
        // screen.full at 300 mA and brightness 255, the draw is 100 + 100 = 200 mA, which gives 10
        // hours.
        int hour = (int) time;
        // Minutes past the whole hour: 2.5 hours gives 150 % 60 = 30, and 0.75 gives 45.
        int minute = (int) (60 * time % 60);
        // Under one hour the hour count is 0, so only minutes are shown.
        if (time < 1) {
            tvUsableTime.setText(String.format(getString(R.string.use_time_minute), String.valueOf(minute)));
        } else {
            tvUsableTime.setText(String.format(getString(R.string.use_time_hour_minute), String.valueOf(hour), String.valueOf(minute)));
        }
    }

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }
}
