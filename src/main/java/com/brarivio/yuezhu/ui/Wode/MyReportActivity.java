/*
 * Lists the current user's reports page by page from ReportAPI.getMyReports, for all handling
 * results, 10 to a page. pageIndex, pageSize and totalCount drive the paging. A pull-down resets
 * to page 1 and replaces the rows. A pull-up asks for the next page only while the server has
 * more. Each successful response updates totalCount. The add button opens ReportActivity for a
 * result, and tapping an image in a row opens ViewPagerActivity on that report's images.
 */
package com.brarivio.yuezhu.ui.Wode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.ReportAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Report.Report;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.ViewPagerActivity;
import com.brarivio.yuezhu.ui.Report.ReportActivity;
import com.brarivio.yuezhu.ui.Wode.Adapter.ReportAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的上报：分页列表，下拉刷新、上拉加载；新上报成功（ReportActivity 返回 101）后刷新。
 */
public class MyReportActivity extends BaseActivity {

    /**
     * Used both as the request code when opening ReportActivity and as the result code that
     * triggers a refresh.
     */
    private static final int REPORT = 101;

    private MaterialRefreshLayout mRefreshLayout;
    private ReportAdapter myAdapter;
    private List<Report> mDatas = new ArrayList<>();
    /**
     * pageIndex starts at 1. totalCount stays 0 until the first successful response, so load-more
     * is refused before then, because 1 * 10 is not below 0.
     */
    private int pageIndex = 1, pageSize = 10, totalCount = 0;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MyReportActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_report;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的上报");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ReportActivity.class), REPORT);
            }
        });

        ListView lv_reports = (ListView) findViewById(R.id.lv_reports);
        myAdapter = new ReportAdapter(mContext, mDatas);
        myAdapter.setListener(new ReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int imagePosition) {
                // Looks the report up in mDatas by row position and passes its image URL with the
                // index of the tapped image.
                ViewPagerActivity.launch(MyReportActivity.this, mDatas.get(position).getImageUrl(), imagePosition);
            }
        });
        lv_reports.setAdapter(myAdapter);
        // noDataText is shown whenever the adapter reports no rows.
        lv_reports.setEmptyView(findViewById(R.id.noDataText));

        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.mRefreshLayout);
        // Turns on the pull-up gesture, which onRefreshLoadMore below handles.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Worked example with 23 reports. After page 1, 10 < 23, so page 2 loads. After
                // page 2, 20 < 23, so page 3 loads. After page 3, 30 is not below 23, so the
                // no-more toast shows, and the spinner is stopped here because no request runs.
                if (pageIndex * pageSize < totalCount) {
                    pageIndex++;
                    getReports();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
        // Loads page 1 once the views exist.
        getReports();
    }

    private void refreshData() {
        // Resetting to 1 makes onNext clear the old rows before adding the fresh first page.
        pageIndex = 1;
        getReports();
    }

    private void getReports() {
        RetrofitClient.createService(ReportAPI.class)
                .getMyReports(UserSingleton.USERINFO.getAccountID(), Enum.HANDLE_RESULT_ALL, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Report>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // Both indicators are stopped because the failed call may have come from
                        // either gesture.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Report>> baseEntity) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        if (baseEntity.isSuccess()) {
                            // The total is updated on every page, so later load-more checks use
                            // the server's latest count.
                            totalCount = baseEntity.getTotal();
                            // 第一页替换，其余页追加
                            if (pageIndex == 1) {
                                myAdapter.clearData();
                            }
                            myAdapter.addData(baseEntity.getData());
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 when a screen returns result code REPORT; the request code is not
        // compared.
        if (resultCode == REPORT) {
            refreshData();
        }
    }
}
