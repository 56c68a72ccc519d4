/*
 * Connects a MainFragment to its inflated layout. The constructor looks up each view by id,
 * assigns the typed fields, reads the health_tip string array, and attaches a
 * DebouncingOnClickListener to six views that forwards to target.onClick. It keeps references to
 * those six views so unbind can detach the listeners and null every view field it set. unbind
 * refuses a second call, and the constructor runs on the UI thread.
 */
package com.vc0.oc2.xgr1.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vc0.oc2.xgr1.R;
import com.vc0.oc2.xgr1.view.CircleProgress;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this first, and a null here marks the bindings as released.
   */
  public MainFragment target;

  /**
   * These clickable views are held only so unbind can remove their listeners, including the three
   * that have no fragment field.
   */
  public View viewBatteryHealth;

  public View viewChargingRecord;

  public View viewWarningDetail;

  public View viewPowerSaving;

  public View viewPhoneInfo;

  public View viewUseTime;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in its message.
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgress.class);
    target.ivBgWave = Utils.findRequiredViewAsType(source, R.id.ivBgWave, "field 'ivBgWave'", ImageView.class);
    target.ivBgLine = Utils.findRequiredViewAsType(source, R.id.ivBgLine, "field 'ivBgLine'", ImageView.class);
    target.tvBatteryPercent = Utils.findRequiredViewAsType(source, R.id.tvBatteryPercent, "field 'tvBatteryPercent'", TextView.class);
    // One lookup serves both the field and the click listener, and castView then checks the type.
    view = Utils.findRequiredView(source, R.id.tvUseTime, "field 'tvUseTime' and method 'onClick'");
    target.tvUseTime = Utils.castView(view, R.id.tvUseTime, "field 'tvUseTime'", TextView.class);
    viewUseTime = view;
    // The debouncing listener drops a rapid second tap, so onClick sees one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.useMemoryProgress = Utils.findRequiredViewAsType(source, R.id.useMemoryProgress, "field 'useMemoryProgress'", ProgressBar.class);
    target.tvUseMemoryPercent = Utils.findRequiredViewAsType(source, R.id.tvUseMemoryPercent, "field 'tvUseMemoryPercent'", TextView.class);
    target.lastSpaceProgress = Utils.findRequiredViewAsType(source, R.id.lastSpaceProgress, "field 'lastSpaceProgress'", ProgressBar.class);
    target.tvLastSpacePercent = Utils.findRequiredViewAsType(source, R.id.tvLastSpacePercent, "field 'tvLastSpacePercent'", TextView.class);
    target.tvPercentUnit = Utils.findRequiredViewAsType(source, R.id.tvPercentUnit, "field 'tvPercentUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPowerSaving, "field 'tvPowerSaving' and method 'onClick'");
    target.tvPowerSaving = Utils.castView(view, R.id.tvPowerSaving, "field 'tvPowerSaving'", TextView.class);
    viewPowerSaving = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWarningTitle = Utils.findRequiredViewAsType(source, R.id.tvWarningTitle, "field 'tvWarningTitle'", TextView.class);
    target.tvWarningContent = Utils.findRequiredViewAsType(source, R.id.tvWarningContent, "field 'tvWarningContent'", TextView.class);
    target.lnWarning = Utils.findRequiredViewAsType(source, R.id.lnWarning, "field 'lnWarning'", LinearLayout.class);
    // This view is clickable only, since MainFragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tvBatteryHealth, "method 'onClick'");
    viewBatteryHealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChargingRecord, "method 'onClick'");
    viewChargingRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPhoneInfo, "method 'onClick'");
    viewPhoneInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWarningDetail, "method 'onClick'");
    viewWarningDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Read from the root view's context resources, and unbind does not clear it.
    target.health_tip = source.getContext().getResources().getStringArray(R.array.health_tip);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleProgress = null;
    target.ivBgWave = null;
    target.ivBgLine = null;
    target.tvBatteryPercent = null;
    target.tvUseTime = null;
    target.useMemoryProgress = null;
    target.tvUseMemoryPercent = null;
    target.lastSpaceProgress = null;
    target.tvLastSpacePercent = null;
    target.tvPercentUnit = null;
    target.tvPowerSaving = null;
    target.tvWarningTitle = null;
    target.tvWarningContent = null;
    target.lnWarning = null;

    // Removing the listeners drops each view's hold on the fragment captured in its anonymous
    // listener.
    viewUseTime.setOnClickListener(null);
    viewUseTime = null;
    viewPowerSaving.setOnClickListener(null);
    viewPowerSaving = null;
    viewBatteryHealth.setOnClickListener(null);
    viewBatteryHealth = null;
    viewChargingRecord.setOnClickListener(null);
    viewChargingRecord = null;
    viewPhoneInfo.setOnClickListener(null);
    viewPhoneInfo = null;
    viewWarningDetail.setOnClickListener(null);
    viewWarningDetail = null;
  }
}
