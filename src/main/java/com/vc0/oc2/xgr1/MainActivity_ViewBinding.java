/*
 * Binds MainActivity's views for ButterKnife. The constructor looks up each required view in
 * source by id and stores it in the matching activity field. It also attaches debounced click
 * listeners to five views, and each of them forwards to target.onClick(View). unbind() undoes this
 * by nulling the activity's view fields and removing those listeners. The constructor is marked to
 * run on the UI thread, and unbind() works once, because target is what shows whether the bindings
 * are still live.
 */
package com.vc0.oc2.xgr1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.vc0.oc2.xgr1.view.CircleProgress;
import com.vc0.oc2.xgr1.view.CustomViewPager;
import com.vc0.oc2.xgr1.view.RingCombinationView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(). A null value is how a second unbind() is
   * detected.
   */
  public MainActivity target;

  /**
   * The five click sources are kept here, apart from the activity's fields, so unbind() can detach
   * their listeners. This includes the tab containers, which have no activity field.
   */
  public View viewEarlyAccess;

  public View viewBrush;

  public View viewMainTab;

  public View viewModeTab;

  public View viewSettingTab;

  /**
   * Each Utils lookup throws an IllegalStateException naming the quoted field or method when the
   * id is absent from source or the view has the wrong type. A layout missing any of these ids
   * therefore fails here, not later with a null field.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.clDischarging = Utils.findRequiredViewAsType(source, R.id.clDischarging, "field 'clDischarging'", ConstraintLayout.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.clCharging = Utils.findRequiredViewAsType(source, R.id.clCharging, "field 'clCharging'", ConstraintLayout.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.tvChargingState = Utils.findRequiredViewAsType(source, R.id.tvChargingState, "field 'tvChargingState'", TextView.class);
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgress.class);
    target.ivBgWave = Utils.findRequiredViewAsType(source, R.id.ivBgWave, "field 'ivBgWave'", ImageView.class);
    target.tvBatteryPercent = Utils.findRequiredViewAsType(source, R.id.tvBatteryPercent, "field 'tvBatteryPercent'", TextView.class);
    target.tvPercentUnit = Utils.findRequiredViewAsType(source, R.id.tvPercentUnit, "field 'tvPercentUnit'", TextView.class);
    target.tvChargingTime = Utils.findRequiredViewAsType(source, R.id.tvChargingTime, "field 'tvChargingTime'", TextView.class);
    target.ringCombinationView = Utils.findRequiredViewAsType(source, R.id.ringCombinationView, "field 'ringCombinationView'", RingCombinationView.class);
    target.ivMainTab = Utils.findRequiredViewAsType(source, R.id.ivMainTab, "field 'ivMainTab'", ImageView.class);
    target.ivModeTab = Utils.findRequiredViewAsType(source, R.id.ivModeTab, "field 'ivModeTab'", ImageView.class);
    target.ivSettingTab = Utils.findRequiredViewAsType(source, R.id.ivSettingTab, "field 'ivSettingTab'", ImageView.class);
    View view;
    // tvEarlyAccess is both a field and a click source, so it is found once as a plain View, cast
    // for the field, and kept for the listener. ivBrush below follows the same steps.
    view = Utils.findRequiredView(source, R.id.tvEarlyAccess, "field 'tvEarlyAccess' and method 'onClick'");
    target.tvEarlyAccess = Utils.castView(view, R.id.tvEarlyAccess, "field 'tvEarlyAccess'", TextView.class);
    viewEarlyAccess = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's re-enable has
    // run on the main thread. Every listener passes the tapped view, so onClick can tell the five
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBrush, "field 'ivBrush' and method 'onClick'");
    target.ivBrush = Utils.castView(view, R.id.ivBrush, "field 'ivBrush'", ImageView.class);
    viewBrush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    // The three tab containers get only a click listener. Their icons ivMainTab, ivModeTab and
    // ivSettingTab were bound above as separate fields.
    view = Utils.findRequiredView(source, R.id.flMainTab, "method 'onClick'");
    viewMainTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flModeTab, "method 'onClick'");
    viewModeTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flSettingTab, "method 'onClick'");
    viewSettingTab = view;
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
    MainActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.clDischarging = null;
    target.tvPageTitle = null;
    target.clCharging = null;
    target.slidingLayout = null;
    target.tvChargingState = null;
    target.mCircleProgress = null;
    target.ivBgWave = null;
    target.tvBatteryPercent = null;
    target.tvPercentUnit = null;
    target.tvChargingTime = null;
    target.ringCombinationView = null;
    target.ivMainTab = null;
    target.ivModeTab = null;
    target.ivSettingTab = null;
    target.tvEarlyAccess = null;
    target.ivBrush = null;
    target.viewTag = null;
    target.iv_new_update = null;

    // Listeners are removed before the stored views are dropped, so the views no longer call into
    // the activity after unbinding.
    viewEarlyAccess.setOnClickListener(null);
    viewEarlyAccess = null;
    viewBrush.setOnClickListener(null);
    viewBrush = null;
    viewMainTab.setOnClickListener(null);
    viewMainTab = null;
    viewModeTab.setOnClickListener(null);
    viewModeTab = null;
    viewSettingTab.setOnClickListener(null);
    viewSettingTab = null;
  }
}
