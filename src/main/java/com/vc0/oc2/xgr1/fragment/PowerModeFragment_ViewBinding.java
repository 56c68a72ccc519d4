/*
 * Connects a PowerModeFragment to its layout. Four image views are assigned to fields of the
 * target, and those four plus four more views each get a DebouncingOnClickListener that calls
 * target.onClick. All eight clicked views are kept in fields so unbind can remove the listeners;
 * unbind also nulls the four target fields and throws if called twice. Every view goes to the same
 * onClick, so the view passed in is the only thing telling them apart.
 */
package com.vc0.oc2.xgr1.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vc0.oc2.xgr1.R;

public class PowerModeFragment_ViewBinding implements Unbinder {
  public PowerModeFragment target;

  /**
   * These image-view references duplicate the target fields so the listeners can still be removed
   * after unbind nulls those fields.
   */
  public View viewIvCreateMode;

  public View viewIvSmartMode;

  public View viewIvLongMode;

  public View viewIvSleepMode;

  /**
   * These containers are bound only for clicks, since the target has no fields for them.
   */
  public View viewLnCreateMode;

  public View viewLnSmartMode;

  public View viewLnLongMode;

  public View viewLnSleepMode;

  @UiThread
  public PowerModeFragment_ViewBinding(final PowerModeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, and castView then requires an ImageView.
    view = Utils.findRequiredView(source, R.id.ivCreateMode, "field 'ivCreateMode' and method 'onClick'");
    target.ivCreateMode = Utils.castView(view, R.id.ivCreateMode, "field 'ivCreateMode'", ImageView.class);
    viewIvCreateMode = view;
    // Each listener captures the target, which is why unbind clears them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSmartMode, "field 'ivSmartMode' and method 'onClick'");
    target.ivSmartMode = Utils.castView(view, R.id.ivSmartMode, "field 'ivSmartMode'", ImageView.class);
    viewIvSmartMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLongMode, "field 'ivLongMode' and method 'onClick'");
    target.ivLongMode = Utils.castView(view, R.id.ivLongMode, "field 'ivLongMode'", ImageView.class);
    viewIvLongMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSleepMode, "field 'ivSleepMode' and method 'onClick'");
    target.ivSleepMode = Utils.castView(view, R.id.ivSleepMode, "field 'ivSleepMode'", ImageView.class);
    viewIvSleepMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lookup message names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.lnCreateMode, "method 'onClick'");
    viewLnCreateMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnSmartMode, "method 'onClick'");
    viewLnSmartMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnLongMode, "method 'onClick'");
    viewLnLongMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnSleepMode, "method 'onClick'");
    viewLnSleepMode = view;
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
    PowerModeFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled before the listeners go, relying on the copies kept above.
    target.ivCreateMode = null;
    target.ivSmartMode = null;
    target.ivLongMode = null;
    target.ivSleepMode = null;

    viewIvCreateMode.setOnClickListener(null);
    viewIvCreateMode = null;
    viewIvSmartMode.setOnClickListener(null);
    viewIvSmartMode = null;
    viewIvLongMode.setOnClickListener(null);
    viewIvLongMode = null;
    viewIvSleepMode.setOnClickListener(null);
    viewIvSleepMode = null;
    viewLnCreateMode.setOnClickListener(null);
    viewLnCreateMode = null;
    viewLnSmartMode.setOnClickListener(null);
    viewLnSmartMode = null;
    viewLnLongMode.setOnClickListener(null);
    viewLnLongMode = null;
    viewLnSleepMode.setOnClickListener(null);
    viewLnSleepMode = null;
  }
}
