/*
 * ViewPager whose swiping can be switched off. With scrolling disabled, both touch overrides
 * return false without calling the pager's own handling, so touches go to the children and pages
 * change only from code.
 */
package com.alsavik.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanDisScrollViewPager extends ViewPager {
    /**
     * Starts enabled, so the pager swipes until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public CanDisScrollViewPager(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }

    public final void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }
}
