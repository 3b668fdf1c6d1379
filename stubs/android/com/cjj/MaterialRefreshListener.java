package com.cjj;

/**
 * Stand-in for the MaterialRefreshLayout library's listener, which no registry serves:
 * onRefresh on pull-down or autoRefresh, onRefreshLoadMore when the list reaches its end.
 */
public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
