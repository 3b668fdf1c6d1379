/*
 * Draws a horizontal row of equal-width step columns, each a thin colored bar above a label and a
 * time text. Callers set labels, times, the current position and colors through chained setters,
 * then call drawView, which rebuilds every column from that state; the setters alone change
 * nothing on screen.
 */
package com.brarivio.yuezhu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.yuezhu.util.DateUtil;
import com.brarivio.yuezhu.util.Dp2pxUtil;

import java.util.List;

/**
 * 工单流程条：每一步一列，上面是进度条，下面是步骤名和时间。
 * 0 到 completedPosition 的步骤已完成（进度色），completedPosition 是当前步骤。
 */
public class StepsView extends LinearLayout {
    /**
     * Index of the current step, 0 by default. A negative value leaves every bar in barColor and
     * every label gray. A value past the end gives every step the done colors.
     */
    private int completedPosition;
    private String[] labels = new String[0];
    private List<String> times;
    private int barColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int preLabelColor = Color.DKGRAY;
    private int labelColor = Color.BLUE;

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public StepsView setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        return this;
    }

    public StepsView setLabels(String[] labels) {
        this.labels = labels;
        return this;
    }

    /** 各步骤的时间，与步骤一一对应，可以少于步骤数 */
    public StepsView setTimes(List<String> times) {
        this.times = times;
        return this;
    }

    public StepsView setBarColorIndicator(int color) {
        barColor = color;
        return this;
    }

    public StepsView setProgressColorIndicator(int color) {
        progressColor = color;
        return this;
    }

    public StepsView setPreLabelColorIndicator(int color) {
        preLabelColor = color;
        return this;
    }

    public StepsView setLabelColorIndicator(int color) {
        labelColor = color;
        return this;
    }

    /**
     * Clears earlier columns first, so calling it again replaces the row instead of appending to
     * it. Labels must not be null; the default empty array draws nothing.
     */
    public void drawView() {
        removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            LinearLayout step = new LinearLayout(getContext());
            step.setOrientation(VERTICAL);
            step.setGravity(Gravity.CENTER_HORIZONTAL);
            View bar = new View(getContext());
            bar.setBackgroundColor(i <= completedPosition ? progressColor : barColor);
            step.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, Dp2pxUtil.dip2px(getContext(), 4)));
            // With completedPosition 1 and three labels, step 0 gets preLabelColor, step 1
            // labelColor and step 2 gray, while only the bars of steps 0 and 1 take progressColor.
            int color = i < completedPosition ? preLabelColor : i == completedPosition ? labelColor : Color.GRAY;
            step.addView(text(labels[i], color, 14));
            // A missing times list, one shorter than labels, or a null from DateUtil.normalTime
            // leaves the time line blank.
            String time = times != null && i < times.size() ? DateUtil.normalTime(times.get(i)) : null;
            step.addView(text(time == null ? "" : time, color, 10));
            // Zero width with weight 1 splits the row equally among the steps.
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
