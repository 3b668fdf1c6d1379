/*
 * Full-height ListView with a single text footer that can show a loading or no-more message, or be
 * removed.
 */
package com.brarivio.yuezhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 放在 NestedScrollView 里的列表：全部展开，底部有一行“加载中/没有更多了”。
 */
public class NoScrollListView extends ListView {
    private TextView footer;

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // The padding is in pixels, not dp.
        footer.setPadding(0, 20, 0, 20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the same unbounded AT_MOST measure as NoFooterListView, so every row is laid out.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private void showFooter(String text) {
        footer.setText(text);
        // The footer is added only once, and after that only its text changes. Passing false keeps
        // it from being selectable.
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
    }

    public void onLoading() {
        showFooter("加载中…");
    }

    public void NoMoreData() {
        showFooter("没有更多了");
    }

    public void LoadingComplete() {
        // After removal, the next onLoading or NoMoreData call adds the footer again.
        removeFooterView(footer);
    }
}
