/*
 * ListView that ignores the height limit its parent passes in.
 */
package com.brarivio.yuezhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表行里的 ListView：把所有行都量出来，不自己滚动。
 */
public class NoFooterListView extends ListView {

    public NoFooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so AT_MOST lets the
        // list grow to fit every row instead of being held to the parent's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
