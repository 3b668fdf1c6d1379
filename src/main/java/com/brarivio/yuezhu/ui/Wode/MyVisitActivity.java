/*
 * Shows the signed-in account's work-order visit records as a paged list with pull-to-refresh and
 * load-more. Each load, whether first, refresh or more, runs through initData to
 * getWorkOrderVisit, which reads the shared pageIndex and pageSize. The response goes to showData,
 * which picks how to merge it by the state field set just before the request. refreshData resets
 * to page 1 and loadMore advances the page, and a failed or unsuccessful more-load steps pageIndex
 * back so the same page is asked for next time. Pending requests live in one CompositeSubscription
 * that is cleared on destroy.
 */
package com.brarivio.yuezhu.ui.Wode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkOrderVisit;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Wode.Adapter.MyVisitAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyVisitActivity extends BaseActivity {

    @BindView(R.id.lv_visits)
    ListView lv_visits;

    @BindView(R.id.mRefreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.noDataText)
    TextView noDataText;

    /**
     * Fixed page size sent with every request, and multiplied by pageIndex to decide whether more
     * pages remain.
     */
    private int pageSize = 10;
    /**
     * Page number read by getWorkOrderVisit; it starts at 1 and refreshData puts it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Server total from the last successful response. It is 0 until then, so a load-more gesture
     * before any page arrives gives 1 * 10 < 0, which is false, and shows the no-more toast.
     */
    private int totalCount = 0;
    /**
     * Kind of load in flight; showData and both failure paths branch on it. It starts as
     * STATE_NORMAL for the first load and keeps its last value after a load ends.
     */
    private int state = Enum.STATE_NORMAL;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private ProgressDialog progressDialog;

    /**
     * Replaced by the latest page on each success and handed to the adapter by showData.
     */
    private List<MyWorkOrderVisit> visitList = new ArrayList<>();
    private MyVisitAdapter myAdapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_workorder_visits;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    public static void launch(Activity activity) {
        Intent starter = new Intent(activity, MyVisitActivity.class);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first load from onCreate shows the dialog; both onNext and onError dismiss it,
        // whichever way the request ends.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("获取报事中");
        progressDialog.show();
        // First load runs with state STATE_NORMAL and pageIndex 1.
        initData();
    }

    @Override
    protected void initResAndListener() {

        tv_title.setText(getString(R.string.mine_visit));
        noDataText.setText("您目前没有回访记录");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVisitActivity.this.finish();
            }
        });
        // Turns on the load-more gesture so onRefreshLoadMore can fire.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // A further page is requested while the pages already asked for cover less than
                // the total. With pageSize 10 and total 25, pages 2 and 3 load, then 30 >= 25
                // stops.
                if (pageIndex * pageSize < totalCount) {
                    loadMore();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    // No request is made on this branch, so the load-more indicator has to be
                    // stopped here.
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });

    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Starting again from page 1 makes showData replace the rows instead of appending.
        pageIndex = 1;
        state = Enum.STATE_REFRESH;
        initData();
    }

    private void loadMore() {
        // pageIndex is advanced before the call because the request reads it, and stepped back
        // if the request fails.
        pageIndex++;
        state = Enum.STATE_MORE;
        initData();
    }

    /**
     * 获取当前界面accountID的数据
     */
    private void initData() {
        getWorkOrderVisit();

    }

    private void showData() {
        // STATE_NORMAL builds a fresh adapter over the page. STATE_REFRESH reuses an existing
        // adapter after emptying it. STATE_MORE appends at the end of the adapter's current rows,
        // so it needs an adapter set by an earlier load.
        switch (state) {
            case Enum.STATE_NORMAL:
                myAdapter = new MyVisitAdapter(mContext, visitList);
                lv_visits.setAdapter(myAdapter);
                // The text set in initResAndListener shows in place of the list while the adapter
                // has no rows.
                lv_visits.setEmptyView(noDataText);
                break;
            case Enum.STATE_REFRESH:
                if (myAdapter == null) {
                    myAdapter = new MyVisitAdapter(mContext, visitList);
                    lv_visits.setAdapter(myAdapter);
                    lv_visits.setEmptyView(noDataText);
                } else {
                    myAdapter.clearData();
                    myAdapter.addData(visitList);
                }
                mRefreshLayout.finishRefresh();
                break;
            case Enum.STATE_MORE:
                myAdapter.addData(myAdapter.getDatas().size(), visitList);
                mRefreshLayout.finishRefreshLoadMore();
                break;
        }
    }

    /**
     * 得到 工单回访 信息
     */
    private void getWorkOrderVisit() {
        // The account ID is sent with the current pageIndex and pageSize, so callers must set
        // pageIndex and state before calling.
        Observable<BaseEntity<List<MyWorkOrderVisit>>> observable =
                RetrofitClient.createService(CustomerServiceAPI.class)
                        .getCustomerServiceVisits(UserSingleton.USERINFO.getAccountID(), pageIndex, pageSize);
        // The request runs on an IO thread and results arrive on the main thread, where views are
        // touched. Keeping the subscription lets onDestroy cancel it.
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<MyWorkOrderVisit>>>() {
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

                        // Both indicators are stopped because this path does not know which
                        // gesture started the load.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        if (state == Enum.STATE_MORE) {
                            pageIndex--;
                        }
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<MyWorkOrderVisit>> baseEntity) {
                        progressDialog.dismiss();
                        if (baseEntity.isSuccess()) {
                            // The total is stored on every success, so the next load-more check
                            // uses the newest server count.
                            totalCount = baseEntity.getTotal();
                            visitList = baseEntity.getData();

                            showData();

                        } else {
                            // An unsuccessful response is handled like a network error: indicators
                            // stop, a more-load's page step is undone, and the server's error text
                            // is shown. The list keeps its rows.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishRefreshLoadMore();
                            if (state == Enum.STATE_MORE) {
                                pageIndex--;
                            }
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                        Logger.d();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result asks the refresh layout to start a refresh, whatever the request or
        // result code.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks do not run against a destroyed
        // activity.
        subscriptions.clear();
    }

}
