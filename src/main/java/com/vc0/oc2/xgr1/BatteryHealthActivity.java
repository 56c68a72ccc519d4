/*
 * Fills three text views from each battery broadcast that BaseActivity passes on. Nothing is set
 * up in initView, and the back button finishes the screen.
 */
package com.vc0.oc2.xgr1;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Shows the battery's health with its temperature and voltage.
 */
public class BatteryHealthActivity extends BaseActivity {
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.tvHealth)
    public TextView tvHealth;
    @BindView(R.id.tvTemperature)
    public TextView tvTemperature;
    @BindView(R.id.tvVoltage)
    public TextView tvVoltage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_health;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void handleBatteryIntent(Intent intent) {
        // Words are indexed by BATTERY_HEALTH_* - 1; other values read as "Unknown".
        String[] words = getResources().getStringArray(R.array.scr_health_words);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        // A missing extra defaults to BATTERY_HEALTH_UNKNOWN (1), which gives words[0];
        // BATTERY_HEALTH_GOOD (2) gives words[1].
        tvHealth.setText(health >= 1 && health <= words.length ? words[health - 1] : words[0]);
        // The extra is in tenths of a degree, so 305 shows as 30.5 °C.
        tvTemperature.setText(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + " °C");
        tvVoltage.setText(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV");
    }

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }
}
