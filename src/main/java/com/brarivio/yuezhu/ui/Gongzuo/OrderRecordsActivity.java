/*
 * Shows one work order's records as a paged list with pull-to-refresh and load-more. Subclasses
 * supply the adapter, the request for one page and how a page is merged. Opening the screen starts
 * a refresh that loads page 1. Load-more asks for the next page only while pageIndex times
 * pageSize is below the total from the last successful reply. Each reply stops both refresh
 * indicators, then shows the page or the server's error text.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 一张工单的记录列表（分页）：WorkHistoryActivity 的变更记录和 VisitRecordActivity 的回访记录。
 * 子类给出工单号的 extra 名、标题、适配器、一页的请求和怎样把一页放进列表。
 */
public abstract class OrderRecordsActivity<T> extends BaseActivity {
    private final String idExtra;
    private final String title;
    private MaterialRefreshLayout mRefreshLayout;
    protected int workOrderId;
    /**
     * Protected so a subclass's loadPage can build its request from pageIndex, pageSize and
     * workOrderId.
     */
    protected int pageSize = 10;
    protected int pageIndex = 1;
    /**
     * Total from the last successful reply. It starts at 0, so load-more before any success shows
     * "no more".
     */
    private int totalCount = 0;

    /**
     * idExtra names the Intent extra that carries the work order id.
     */
    protected OrderRecordsActivity(String idExtra, String title) {
        this.idExtra = idExtra;
        this.title = title;
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract Observable<BaseEntity<List<T>>> loadPage();

    /**
     * 把一页记录放进列表；第一页先清掉旧的
     */
    protected abstract void show(List<T> records);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_records;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        // A missing extra gives order id 0.
        workOrderId = getIntent().getIntExtra(idExtra, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ListView) findViewById(R.id.lv_records)).setAdapter(createAdapter());
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull always restarts at page 1, and show() then replaces the list.
                pageIndex = 1;
                getRecords();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With pageSize 10 and total 25, page 1 gives 10<25 and loads page 2, then 20<25
                // loads page 3, then 30<25 fails and the toast shows.
                if (pageIndex * pageSize < totalCount) {
                    pageIndex++;
                    getRecords();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
        // Starts the refresh animation, which runs onRefresh and loads page 1 on open.
        mRefreshLayout.autoRefresh();
    }

    private void getRecords() {
        loadPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<T>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // Both indicators are stopped because the request may have come from
                        // either pull or load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<T>> baseEntity) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        if (baseEntity.isSuccess()) {
                            // Total is refreshed on every successful page, so a change on the
                            // server moves the load-more limit.
                            totalCount = baseEntity.getTotal();
                            show(baseEntity.getData());
                        } else {
                            // On a failed reply the list keeps what it showed before.
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }
}
