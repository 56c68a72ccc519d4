/*
 * Binds PowerSaveActivity. Six views go into its fields, and four click sources (back icon,
 * check-now, detail-info and see-now) each get a debouncing listener that passes the clicked view
 * to the single onClick(View). The constructor runs on the UI thread with the inflated layout as
 * source. unbind may run only once, and it clears the fields and every listener.
 */
package com.vc0.oc2.xgr1;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.timqi.sectorprogressview.ColorfulRingProgressView;

/**
 * Binds PowerSaveActivity's views and routes its four clicks to target.onClick(View).
 */
public class PowerSaveActivity_ViewBinding implements Unbinder {
  public PowerSaveActivity target;

  public View viewPageBack;

  public View viewCheckNow;

  public View viewDetailInfo;

  public View viewSeeNow;

  @UiThread
  public PowerSaveActivity_ViewBinding(final PowerSaveActivity target, View source) {
    this.target = target;

    View view;
    target.ivPowerMode = Utils.findRequiredViewAsType(source, R.id.ivPowerMode, "field 'ivPowerMode'", ImageView.class);
    // The view must be a ColorfulRingProgressView, or the typed lookup throws.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ColorfulRingProgressView.class);
    target.clAdjust = Utils.findRequiredViewAsType(source, R.id.clAdjust, "field 'clAdjust'", ConstraintLayout.class);
    // The view with this id must be a LinearLayout or a subclass, while clAdjust's view must be a
    // ConstraintLayout.
    target.clResult = Utils.findRequiredViewAsType(source, R.id.clResult, "field 'clResult'", LinearLayout.class);
    target.tvIncreaseTime = Utils.findRequiredViewAsType(source, R.id.tvIncreaseTime, "field 'tvIncreaseTime'", TextView.class);
    target.tvAdjustTip = Utils.findRequiredViewAsType(source, R.id.tvAdjustTip, "field 'tvAdjustTip'", TextView.class);
    // The four click views are not stored in the activity; these fields keep them only for unbind.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same handler, and the clicked view is all it receives to
        // tell them apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCheckNow, "method 'onClick'");
    viewCheckNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDetailInfo, "method 'onClick'");
    viewDetailInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSeeNow, "method 'onClick'");
    viewSeeNow = view;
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
    PowerSaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail fast with the IllegalStateException above.
    this.target = null;

    target.ivPowerMode = null;
    target.progressView = null;
    target.clAdjust = null;
    target.clResult = null;
    target.tvIncreaseTime = null;
    target.tvAdjustTip = null;

    // The anonymous listeners capture target, so removing them stops them from reaching the
    // activity after unbind.
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewCheckNow.setOnClickListener(null);
    viewCheckNow = null;
    viewDetailInfo.setOnClickListener(null);
    viewDetailInfo = null;
    viewSeeNow.setOnClickListener(null);
    viewSeeNow = null;
  }
}
