/*
 * Follows the same binding pattern as the health screen. Required text views go into
 * ChargingRecordActivity's fields, the back icon gets a debouncing listener that calls onClick(),
 * and unbind nulls everything once and throws on a repeat call.
 */
package com.vc0.oc2.xgr1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ChargingRecordActivity's text views and sends back-button clicks to target.onClick().
 */
public class ChargingRecordActivity_ViewBinding implements Unbinder {
  public ChargingRecordActivity target;

  public View viewPageBack;

  @UiThread
  public ChargingRecordActivity_ViewBinding(final ChargingRecordActivity target, View source) {
    this.target = target;

    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvChargeStatus = Utils.findRequiredViewAsType(source, R.id.tvChargeStatus, "field 'tvChargeStatus'", TextView.class);
    target.tvPowerSource = Utils.findRequiredViewAsType(source, R.id.tvPowerSource, "field 'tvPowerSource'", TextView.class);
    target.tvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tvBatteryLevel, "field 'tvBatteryLevel'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // accepted one, so a double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargingRecordActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.tvChargeStatus = null;
    target.tvPowerSource = null;
    target.tvBatteryLevel = null;

    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
  }
}
