/*
 * Edits a custom power mode. initView loads the stored JSON, or defaults, into a brightness bar, a
 * cycling screen-off time and four switches. Tapping the time steps through TIMES. save writes a
 * new ModeConfig, marks it as the active mode, pushes each value through SettingsHelper and closes
 * with RESULT_OK. timeIndex is the state shared by the time text, the click handler and save.
 */
package com.vc0.oc2.xgr1;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import lib.power.app.main.model.ModeConfig;
import lib.power.app.main.util.SettingsHelper;

/**
 * Edits the custom power mode stored as ModeConfig JSON under "createMode"; Save stores and
 * applies it and returns RESULT_OK.
 */
public class CreateModeActivity extends BaseActivity {
    /**
     * Screen-off choices in ms, the values PowerModeFragment.setTimeText knows.
     */
    public static final int[] TIMES = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.sbBrightness)
    public SeekBar sbBrightness;
    @BindView(R.id.tvScreenOffTime)
    public TextView tvScreenOffTime;
    @BindView(R.id.swBluetooth)
    public SwitchCompat swBluetooth;
    @BindView(R.id.swTouchTip)
    public SwitchCompat swTouchTip;
    @BindView(R.id.swVibrate)
    public SwitchCompat swVibrate;
    @BindView(R.id.swVoice)
    public SwitchCompat swVoice;
    public int timeIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_mode;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ModeConfig config = new Gson().fromJson(SPUtils.getInstance().getString("createMode", ""), ModeConfig.class);
        // Gson yields null when nothing is stored under the key, so a first run starts from
        // ModeConfig's defaults.
        if (config == null) config = new ModeConfig();
        // The bar's range is not set here; stored values above 255 are capped at 255.
        sbBrightness.setProgress(Math.min(config.brightness, 255));
        // A stored time between two choices shows the lower one.
        for (int i = 0; i < TIMES.length; i++) if (TIMES[i] <= config.screenOffTime) timeIndex = i;
        // For a stored 90000, TIMES[2] (60000) is the last match, so index 2 is shown. A stored
        // value under 15000, such as 0, matches nothing and leaves index 0.
        showTime();
        swBluetooth.setChecked(config.bluetooth);
        swTouchTip.setChecked(config.touchTip != 0);
        swVibrate.setChecked(config.vibrate != 0);
        swVoice.setChecked(config.voice);
    }

    public final void showTime() {
        // The resource array must hold a label for each TIMES entry in the same order, since both
        // use the same index.
        tvScreenOffTime.setText(getResources().getStringArray(R.array.scr_create_times)[timeIndex]);
    }

    @OnClick({R.id.ivPageBack, R.id.tvScreenOffTime, R.id.tvSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvScreenOffTime:
                // Wraps from the last choice, 1800000 ms, back to 15000 ms.
                timeIndex = (timeIndex + 1) % TIMES.length;
                showTime();
                break;
            case R.id.tvSave:
                save();
                break;
        }
    }

    /**
     * Stores the edited mode, selects it and applies it as PowerModeFragment.applyCreateMode does.
     */
    public final void save() {
        ModeConfig config = new ModeConfig();
        config.brightness = sbBrightness.getProgress();
        config.screenOffTime = TIMES[timeIndex];
        config.bluetooth = swBluetooth.isChecked();
        config.touchTip = swTouchTip.isChecked() ? 1 : 0;
        config.vibrate = swVibrate.isChecked() ? 1 : 0;
        config.voice = swVoice.isChecked();
        SPUtils.getInstance().put("createMode", new Gson().toJson(config));
        // Marks the custom mode as the selected one under "powerMode".
        SPUtils.getInstance().put("powerMode", "1");
        // Switches to manual brightness first, so the fixed level set next is the one the screen
        // uses.
        SettingsHelper.setBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        SettingsHelper.setBrightness(this, config.brightness);
        // TIMES holds milliseconds; dividing by 1000 passes 30000 as 30.
        SettingsHelper.setScreenOffTimeout(this, config.screenOffTime / 1000);
        if (config.bluetooth) {
            SettingsHelper.enableBluetooth();
        } else {
            SettingsHelper.disableBluetooth();
        }
        SettingsHelper.setTouchTip(this, config.touchTip);
        SettingsHelper.setVibrate(this, config.vibrate);
        SettingsHelper.setMute(this, !config.voice);
        // RESULT_OK tells the caller that a new mode was stored and applied. The back button
        // finishes without setting a result.
        setResult(RESULT_OK);
        finish();
    }
}
