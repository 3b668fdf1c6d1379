/*
 * Shows the households of the current user's estate in a sticky-header list, twenty per page,
 * filtered by a search keyword. Each request goes through initData, which runs it off the main
 * thread and hands a successful answer to showData. The state field, set by refreshData or
 * loadMore or left at its initial value, tells showData whether to build the adapter, replace its
 * rows or append to them. Pull-down refresh and pull-up load-more come from MaterialRefreshLayout.
 * Running requests are kept in one CompositeSubscription, so a keyword change or view teardown
 * drops them.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.HouseholdAPI;
import com.brarivio.yuezhu.base.BaseFragment;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Household.Household;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Tongxunlu.Adapter.YezhuListAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 业主通讯录页
 */
public class fragment_yezhu extends BaseFragment {


    @BindView(R.id.stickyListview)
    StickyListHeadersListView listView;

    @BindView(R.id.mRefreshLayout)
    MaterialRefreshLayout mRefreshLayout;

    /**
     * Set as the list's empty view, so it appears while the list has no rows.
     */
    @BindView(R.id.nodataImage)
    ImageView nodataImage;

    // 业主数据适配器
    private YezhuListAdapter yezhuListAdapter;

    /**
     * Pages are 1-based. A refresh resets this to 1 and each load-more adds 1, taken back when
     * that load-more fails.
     */
    int pageIndex = 1;
    // 每页显示项目
    int pageSize = 20;
    // 总条数
    int totalCount = 0;

    //搜索词
    private String keyword = "";

    /**
     * Rows of the latest successful response. The field is replaced on each such response before
     * showData reads it.
     */
    private List<Household> householdList;

    // 0 初始 1 刷新 2 加载
    private int state = Enum.STATE_NORMAL;

    // Requests still running. They are dropped when the keyword changes and when the view goes.
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected String getTAG() {
        return toString();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_yezhu;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs in the initial state, so showData builds the adapter. The four zero
        // ids and the empty keyword are sent as they are.
        initData(UserSingleton.USERINFO.getEstateID(), 0, 0, 0, 0, keyword, pageIndex, pageSize);
        listView.setEmptyView(nodataImage);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes running requests so that no callback touches views that are about to be
        // released.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // More pages exist while the rows asked for so far are fewer than the total. With
                // totalCount 45, page 2 is fetched because 20 < 45 and page 3 because 40 < 45. At
                // 60 the toast reports that nothing is left and the load-more spinner stops.
                if (pageIndex * pageSize < totalCount)
                    loadMore();
                else {
                    ToastUtils.showToast(context, getString(R.string.nomore));
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Every keyword change restarts from page 1. Requests for the earlier keyword are dropped, so
     * a late answer cannot replace the list; a dropped load-more's indicator is finished with them.
     */
    public void onTextChange(String text) {
        keyword = text;
        subscriptions.clear();
        mRefreshLayout.finishRefreshLoadMore();
        refreshData();
    }

    public void refreshData() {
        // A refresh always restarts at page 1 with the current keyword.
        pageIndex = 1;
        state = Enum.STATE_REFRESH;
        initData(UserSingleton.USERINFO.getEstateID(), 0, 0, 0, 0, keyword, pageIndex, pageSize);
    }

    private void loadMore() {
        // The page is advanced before the request is sent; a failure takes it back.
        pageIndex++;
        state = Enum.STATE_MORE;
        initData(UserSingleton.USERINFO.getEstateID(), 0, 0, 0, 0, keyword, pageIndex, pageSize);
    }

    private void showData() {
        switch (state) {
            case Enum.STATE_NORMAL:
                // The initial load wraps the response list in a new adapter and attaches it.
                yezhuListAdapter = new YezhuListAdapter(context, householdList);
                listView.setAdapter(yezhuListAdapter);
                break;
            case Enum.STATE_REFRESH:
                // A refresh that lands before any adapter exists builds one in the same way.
                if (yezhuListAdapter == null) {
                    yezhuListAdapter = new YezhuListAdapter(context, householdList);
                    listView.setAdapter(yezhuListAdapter);
                } else {
                    // clearData empties the list the adapter was built with, which is an earlier
                    // response, and addData then copies the new rows into it.
                    yezhuListAdapter.clearData();
                    yezhuListAdapter.addData(householdList);
                }
                mRefreshLayout.finishRefresh();
                break;
            case Enum.STATE_MORE:
                // Appends the new page after the rows already shown.
                yezhuListAdapter.addData(yezhuListAdapter.getCount(), householdList);
                mRefreshLayout.finishRefreshLoadMore();
                break;
            default:
                break;
        }

    }

    /**
     * 初始化数据
     */
    private void initData(int estateId, int groupId, int BuildingId, int CellId, int houseId,
                          String key, int pageIndex, int pageSize) {
        // The request runs on the io scheduler and its callbacks run on the main thread, where
        // views and counters can be touched. Adding it to subscriptions lets clear() cancel it.
        Observable<BaseEntity<List<Household>>> observable = RetrofitClient.createService(HouseholdAPI.class)
                .getHousehold(estateId, groupId, BuildingId, CellId, houseId, key, pageIndex, pageSize);
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Household>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d();
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // Both indicators are finished because the failed request may have been a
                        // refresh or a load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        // A failed load-more is asked for again by the next one.
                        if (state == Enum.STATE_MORE)
                            fragment_yezhu.this.pageIndex--;
                        ToastUtils.showToast(context, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Household>> listBaseEntity) {
                        if (listBaseEntity.isSuccess()) {
                            // The total is taken from each successful page and drives the
                            // load-more check.
                            totalCount = listBaseEntity.getTotal();
                            // The field must point at the new list before showData runs. If it
                            // were the adapter's own list, clearData would empty it before addData
                            // copied from it.
                            householdList = listBaseEntity.getData();
                            showData();
                        } else {
                            // On a server-side failure the list is left unchanged, the indicators are
                            // finished as on a network error, and the returned error text is shown.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishRefreshLoadMore();
                            // The field is reached through fragment_yezhu.this because initData's
                            // pageIndex parameter hides it.
                            if (state == Enum.STATE_MORE)
                                fragment_yezhu.this.pageIndex--;
                            ToastUtils.showToast(context, listBaseEntity.getError());
                        }
                    }
                }));
    }
}
