/*
 * Wires BatteryHealthActivity. The constructor looks up each required view by id, stores the text
 * views straight into the activity's fields, and puts a debouncing listener on the back icon.
 * unbind reverses this once; a second call throws because target has already been cleared.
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
 * Binds BatteryHealthActivity's text views and sends back-button clicks to target.onClick().
 */
public class BatteryHealthActivity_ViewBinding implements Unbinder {
  public BatteryHealthActivity target;

  public View viewPageBack;

  @UiThread
  public BatteryHealthActivity_ViewBinding(final BatteryHealthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvHealth = Utils.findRequiredViewAsType(source, R.id.tvHealth, "field 'tvHealth'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tvVoltage, "field 'tvVoltage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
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
    BatteryHealthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.tvHealth = null;
    target.tvTemperature = null;
    target.tvVoltage = null;

    // viewPageBack is kept only so that its listener can be removed here.
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
  }
}
