/*
 * GridLayoutManager that reports it cannot scroll vertically, so the RecyclerView never scrolls
 * vertically itself. Only span count, orientation and reverse layout are configurable.
 */
package com.brarivio.yuezhu.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在滚动布局里的表格：自身不滚动，高度随内容全部展开。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
