/*
 * ViewPager whose swipe handling can be switched off at runtime with setEnable.
 */
package com.brarivio.yuezhu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭左右滑动的 ViewPager。
 */
public class CustomViewPager extends ViewPager {
    private boolean enable = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, super is not called and false is returned, so swipes are neither
        // intercepted from children nor consumed. Page changes made in code still work.
        return enable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enable && super.onInterceptTouchEvent(ev);
    }
}
