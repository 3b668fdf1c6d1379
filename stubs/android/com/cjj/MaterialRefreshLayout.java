package com.cjj;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Stand-in for the MaterialRefreshLayout library, which no registry serves: a SwipeRefreshLayout
 * around one list. With setLoadMore(true), once the list is scrolled to its end, onRefreshLoadMore
 * is called once until finishRefreshLoadMore(), and again only after the list has left its end.
 * The end is checked on the window's scroll-changed and layout events, so the list's own scroll
 * listeners are left alone.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout
        implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {
    private MaterialRefreshListener listener;
    private boolean loadMore, loading, atEnd;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (listener != null) listener.onRefresh(this);
        });
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void autoRefresh() {
        setRefreshing(true);
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishRefreshLoadMore() {
        loading = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        onScrollChanged();
    }

    @Override
    public void onScrollChanged() {
        // The two children are the spinner (an ImageView, moved about in the child order) and the
        // list. At its end the list can still scroll up but no longer down.
        View list = getChildAt(getChildAt(0) instanceof ImageView ? 1 : 0);
        boolean end = list.canScrollVertically(-1) && !list.canScrollVertically(1);
        if (end && !atEnd && loadMore && !loading && listener != null) {
            loading = true;
            listener.onRefreshLoadMore(this);
        }
        atEnd = end;
    }
}
