/*
 * Returns false from both touch hooks, so the pager neither intercepts nor consumes touches. Its
 * children still receive them, and pages change only through calls such as setCurrentItem.
 */
package com.vc0.oc2.xgr1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that only the tab bar moves: swipes would not update the tab icons.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
