/*
 * Cycles its child views with a fade every 3000 ms; setViews swaps in a whole new set.
 */
package com.brarivio.yuezhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下轮播的头条：每 3 秒换一行。
 */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setViews(List<View> views) {
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // Zero or one view stays still; flipping starts only with two or more.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
