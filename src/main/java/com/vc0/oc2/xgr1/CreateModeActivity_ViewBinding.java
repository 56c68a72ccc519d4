/*
 * Binds CreateModeActivity. Seven views go into its fields, and three debouncing click listeners
 * all call onClick(View), which switches on the view id. unbind clears the fields and the three
 * listeners once and throws if called again.
 */
package com.vc0.oc2.xgr1;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds CreateModeActivity's fields and sends back, screen-off time and save clicks to
 * target.onClick(View).
 */
public class CreateModeActivity_ViewBinding implements Unbinder {
  public CreateModeActivity target;

  public View viewPageBack;

  public View viewScreenOffTime;

  public View viewSave;

  @UiThread
  public CreateModeActivity_ViewBinding(final CreateModeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sbBrightness, "field 'sbBrightness'", SeekBar.class);
    // tvScreenOffTime is both a field and a click source. It is found once as a plain View, cast
    // for the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tvScreenOffTime, "field 'tvScreenOffTime' and method 'onClick'");
    // castView throws if the view found is not a TextView.
    target.tvScreenOffTime = Utils.castView(view, R.id.tvScreenOffTime, "field 'tvScreenOffTime'", TextView.class);
    viewScreenOffTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so that onClick can tell the three buttons apart by id.
        target.onClick(v);
      }
    });
    target.swBluetooth = Utils.findRequiredViewAsType(source, R.id.swBluetooth, "field 'swBluetooth'", SwitchCompat.class);
    target.swTouchTip = Utils.findRequiredViewAsType(source, R.id.swTouchTip, "field 'swTouchTip'", SwitchCompat.class);
    target.swVibrate = Utils.findRequiredViewAsType(source, R.id.swVibrate, "field 'swVibrate'", SwitchCompat.class);
    target.swVoice = Utils.findRequiredViewAsType(source, R.id.swVoice, "field 'swVoice'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    viewSave = view;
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
    CreateModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.sbBrightness = null;
    target.tvScreenOffTime = null;
    target.swBluetooth = null;
    target.swTouchTip = null;
    target.swVibrate = null;
    target.swVoice = null;

    // Removing the listeners from the kept views stops them from reaching the activity's onClick
    // after unbind.
    viewScreenOffTime.setOnClickListener(null);
    viewScreenOffTime = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
