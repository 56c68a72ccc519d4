/*
 * Turns each battery broadcast into three texts: the charge status word, the power source and the
 * level as a percent. statusText is shared with InformationActivity, so a change to its indexing
 * affects both screens.
 */
package com.vc0.oc2.xgr1;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Shows whether the battery is charging, from which power source, and its level.
 */
public class ChargingRecordActivity extends BaseActivity {
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.tvChargeStatus)
    public TextView tvChargeStatus;
    @BindView(R.id.tvPowerSource)
    public TextView tvPowerSource;
    @BindView(R.id.tvBatteryLevel)
    public TextView tvBatteryLevel;

    /**
     * The word for a BatteryManager.BATTERY_STATUS_* value; unknown values read as "Unknown".
     */
    public static String statusText(Context context, int status) {
        String[] words = context.getResources().getStringArray(R.array.scr_status_words);
        // Statuses index the array from 1: BATTERY_STATUS_CHARGING (2) gives words[1]. Anything
        // outside 1 to length, including a status beyond the array, falls back to words[0].
        return status >= 1 && status <= words.length ? words[status - 1] : words[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charging_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void handleBatteryIntent(Intent intent) {
        // A missing status defaults to 1, which is BATTERY_STATUS_UNKNOWN.
        tvChargeStatus.setText(statusText(this, intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1)));
        // EXTRA_PLUGGED is 0 when the device runs on battery, which lands in the default branch,
        // as does any source not listed.
        switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                tvPowerSource.setText(R.string.scr_source_ac);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                tvPowerSource.setText(R.string.scr_source_usb);
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                tvPowerSource.setText(R.string.scr_source_wireless);
                break;
            default:
                tvPowerSource.setText(R.string.scr_source_none);
                break;
        }
        // Integer arithmetic truncates: level 45 on scale 100 shows 45%, and level 1 on scale 3
        // shows 33%. A missing scale defaults to 100.
        tvBatteryLevel.setText(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100) + "%");
    }

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }
}
