/*
 * Connects SettingFragment to its inflated view. The constructor finds each required view, casts
 * and stores the switch and the upgrade row on the fragment, and attaches listeners that forward
 * to the fragment. It also keeps every listened view in its own field. unbind nulls the fragment's
 * fields and then detaches each listener from the stored view, so the fragment's views stop
 * calling back into it.
 */
package com.vc0.oc2.xgr1.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vc0.oc2.xgr1.R;

/**
 * Wires SettingFragment's switch, its row clicks to target.onClick and the switch's changes to
 * target.onCheckedChanged. unbind may be called only once.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment target;

  /**
   * The view fields exist so that unbind can remove listeners from the exact views they were set
   * on.
   */
  public View viewSwitchNotify;

  public View viewUpgrade;

  public View viewTermsOfUse;

  public View viewPrivacyPolicy;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switchNotify, "field 'switchNotify' and method 'onCheckedChanged'");
    // castView throws if the found view is not a SwitchCompat, before anything is stored on the
    // fragment.
    target.switchNotify = Utils.castView(view, R.id.switchNotify, "field 'switchNotify'", SwitchCompat.class);
    viewSwitchNotify = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Checked changes go straight to the fragment without debouncing, unlike the three click
      // listeners below.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpgrade, "field 'tvUpgrade' and method 'onClick'");
    target.tvUpgrade = Utils.castView(view, R.id.tvUpgrade, "field 'tvUpgrade'", TextView.class);
    viewUpgrade = view;
    // While one click is being handled, DebouncingOnClickListener drops clicks on any debounced
    // view until its re-enable, posted to the main thread, has run. A quick double tap therefore
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two policy rows are looked up only so they can receive clicks; the fragment holds no
    // field for them.
    view = Utils.findRequiredView(source, R.id.tvTermsOfUse, "method 'onClick'");
    viewTermsOfUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchNotify = null;
    target.tvUpgrade = null;

    ((CompoundButton) viewSwitchNotify).setOnCheckedChangeListener(null);
    viewSwitchNotify = null;
    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
    viewTermsOfUse.setOnClickListener(null);
    viewTermsOfUse = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
  }
}
