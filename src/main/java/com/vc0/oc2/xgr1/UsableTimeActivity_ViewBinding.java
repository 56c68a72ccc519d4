/*
 * Wires a UsableTimeActivity to its layout: the constructor looks up two required text views by id
 * and stores them on the activity, then attaches a debounced click listener to the back image.
 * unbind undoes this in reverse and clears target first, so a second unbind finds it null and
 * throws.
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
 * Binds UsableTimeActivity's text views and sends back-button clicks to target.onClick().
 */
public class UsableTimeActivity_ViewBinding implements Unbinder {
  public UsableTimeActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  public View viewPageBack;

  @UiThread
  public UsableTimeActivity_ViewBinding(final UsableTimeActivity target, View source) {
    this.target = target;

    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvUsableTime = Utils.findRequiredViewAsType(source, R.id.tvUsableTime, "field 'tvUsableTime'", TextView.class);
    View view;
    // findRequiredView throws if the layout lacks ivPageBack, so a missing view fails at bind
    // time.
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
    UsableTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.tvUsableTime = null;

    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
  }
}
