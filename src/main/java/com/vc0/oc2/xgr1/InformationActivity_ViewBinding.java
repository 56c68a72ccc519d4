/*
 * Binds InformationActivity's views from a source view tree into the activity's fields, and makes
 * a click on the back image call target.onClick(). The constructor looks up each view by id and
 * checks its type; any missing id fails there. unbind later clears every field and removes the
 * listener. The instance keeps the target and the clickable view between these two calls, and
 * unbind may run only once.
 */
package com.vc0.oc2.xgr1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class InformationActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  public InformationActivity target;

  /**
   * Kept so that unbind can remove the listener set in the constructor.
   */
  public View pageBackView;

  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown when the id is absent or the view
    // has another type.
    target.tvPhoneModel = Utils.findRequiredViewAsType(source, R.id.tvPhoneModel, "field 'tvPhoneModel'", TextView.class);
    target.tvSystemVersion = Utils.findRequiredViewAsType(source, R.id.tvSystemVersion, "field 'tvSystemVersion'", TextView.class);
    target.tvUsePercent = Utils.findRequiredViewAsType(source, R.id.tvUsePercent, "field 'tvUsePercent'", TextView.class);
    target.tvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tvFreeSpace, "field 'tvFreeSpace'", TextView.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tvScreenSize = Utils.findRequiredViewAsType(source, R.id.tvScreenSize, "field 'tvScreenSize'", TextView.class);
    target.tvScreenPixel = Utils.findRequiredViewAsType(source, R.id.tvScreenPixel, "field 'tvScreenPixel'", TextView.class);
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tvCamera, "field 'tvCamera'", TextView.class);
    target.tvLastBoot = Utils.findRequiredViewAsType(source, R.id.tvLastBoot, "field 'tvLastBoot'", TextView.class);
    target.tvRunningTime = Utils.findRequiredViewAsType(source, R.id.tvRunningTime, "field 'tvRunningTime'", TextView.class);
    target.tvNetworkType = Utils.findRequiredViewAsType(source, R.id.tvNetworkType, "field 'tvNetworkType'", TextView.class);
    target.tvIpAddress = Utils.findRequiredViewAsType(source, R.id.tvIpAddress, "field 'tvIpAddress'", TextView.class);
    target.tvSubnetMask = Utils.findRequiredViewAsType(source, R.id.tvSubnetMask, "field 'tvSubnetMask'", TextView.class);
    target.tvCpu = Utils.findRequiredViewAsType(source, R.id.tvCpu, "field 'tvCpu'", TextView.class);
    target.tvCores = Utils.findRequiredViewAsType(source, R.id.tvCores, "field 'tvCores'", TextView.class);
    target.tvRam = Utils.findRequiredViewAsType(source, R.id.tvRam, "field 'tvRam'", TextView.class);
    target.tvInternalStorage = Utils.findRequiredViewAsType(source, R.id.tvInternalStorage, "field 'tvInternalStorage'", TextView.class);
    target.tvBatteryStatus = Utils.findRequiredViewAsType(source, R.id.tvBatteryStatus, "field 'tvBatteryStatus'", TextView.class);
    target.tvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tvBatteryLevel, "field 'tvBatteryLevel'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tvVoltage, "field 'tvVoltage'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Not cast to a type, because only a listener is attached. The quoted text names the handler
    // method in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    pageBackView = view;
    // ButterKnife's debouncing listener passes a click on to doClick only when no other click was
    // just handled, so quick repeated taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor's target parameter, so the call does not depend on the field that
        // unbind clears.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before any view is released. A second call then
    // finds null and throws instead of clearing things again.
    InformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each bound field drops the activity's references to views of a layout that is being
    // torn down.
    target.tvPhoneModel = null;
    target.tvSystemVersion = null;
    target.tvUsePercent = null;
    target.tvFreeSpace = null;
    target.tvPageTitle = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tvScreenSize = null;
    target.tvScreenPixel = null;
    target.tvCamera = null;
    target.tvLastBoot = null;
    target.tvRunningTime = null;
    target.tvNetworkType = null;
    target.tvIpAddress = null;
    target.tvSubnetMask = null;
    target.tvCpu = null;
    target.tvCores = null;
    target.tvRam = null;
    target.tvInternalStorage = null;
    target.tvBatteryStatus = null;
    target.tvBatteryLevel = null;
    target.tvTemperature = null;
    target.tvVoltage = null;
    target.tvBrand = null;
    target.scrollView = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the target.
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
