/*
 * Settings page fragment. initView copies the stored "openBar" flag into the switch and shows the
 * upgrade row only to non-VIP users. A real toggle saves the flag, then either asks the host to
 * refresh its power-mode page or cancels notification 1. Row clicks open NetWebActivity with a
 * page number or start payment in the host.
 */
package com.vc0.oc2.xgr1.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.vc0.oc2.xgr1.MainActivity;
import com.vc0.oc2.xgr1.NetWebActivity;
import com.vc0.oc2.xgr1.R;

import lib.power.app.main.base.BaseFragment;
import lib.power.app.main.util.AppHelper;

/**
 * Third tab: the notification bar switch, the policy pages and the upgrade row. It must be hosted
 * by MainActivity.
 */
public class SettingFragment extends BaseFragment {
    @BindView(R.id.switchNotify)
    public SwitchCompat switchNotify;
    @BindView(R.id.tvUpgrade)
    public TextView tvUpgrade;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The checked listener is already attached, because BaseFragment binds views before
        // calling initView, so a stored true fires onCheckedChanged with a value equal to the
        // stored one.
        switchNotify.setChecked(SPUtils.getInstance().getBoolean("openBar", false));
        tvUpgrade.setVisibility(AppHelper.isVip() ? View.GONE : View.VISIBLE);
    }

    @OnCheckedChanged(R.id.switchNotify)
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Setting the stored state in initView changes nothing.
        if (checked == SPUtils.getInstance().getBoolean("openBar", false)) return;
        // Stored before either branch runs, so any code those calls reach already sees the new
        // value.
        SPUtils.getInstance().put("openBar", checked);
        // On, the host activity refreshes its power-mode page; off, the notification posted with
        // id 1 is cancelled directly.
        if (checked) {
            ((MainActivity) requireActivity()).refreshPowerModeFragment();
        } else {
            ((NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        }
    }

    @OnClick({R.id.tvTermsOfUse, R.id.tvPrivacyPolicy, R.id.tvUpgrade})
    public void onClick(View view) {
        // One handler serves the three rows listed in @OnClick and tells them apart by view id.
        switch (view.getId()) {
            case R.id.tvTermsOfUse:
                // The terms row sends pageValue 1 and the privacy row sends 2; both open the same
                // activity.
                startActivity(new Intent(requireActivity(), NetWebActivity.class).putExtra("pageValue", 1));
                break;
            case R.id.tvPrivacyPolicy:
                // Storing the configured value clears MainActivity's viewTag dot.
                PreferenceUtil.putString("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                startActivity(new Intent(requireActivity(), NetWebActivity.class).putExtra("pageValue", 2));
                break;
            case R.id.tvUpgrade:
                ((MainActivity) requireActivity()).startPayment();
                break;
        }
    }
}
