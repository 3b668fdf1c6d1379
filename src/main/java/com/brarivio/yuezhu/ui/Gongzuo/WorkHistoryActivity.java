package com.brarivio.yuezhu.ui.Gongzuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.WorkOrderHistory;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.Adapter.OrderHistoryAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 工单变更记录（分页）
 */
public class WorkHistoryActivity extends BaseActivity {
    private MaterialRefreshLayout mRefreshLayout;
    private OrderHistoryAdapter adapter;
    private List<WorkOrderHistory> historyList = new ArrayList<>();
    private int workOrderId;
    private int pageSize = 10;
    private int pageIndex = 1;
    private int totalCount = 0;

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
        workOrderId = getIntent().getIntExtra("workOrderId", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("工单变更记录");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new OrderHistoryAdapter(mContext, historyList);
        ((ListView) findViewById(R.id.lv_records)).setAdapter(adapter);
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageIndex = 1;
                getHistory();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (pageIndex * pageSize < totalCount) {
                    pageIndex++;
                    getHistory();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
        mRefreshLayout.autoRefresh();
    }

    private void getHistory() {
        RetrofitClient.createService(MyWorkOrderAPI.class)
                .getWorkOrderHistory(workOrderId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<WorkOrderHistory>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<WorkOrderHistory>> baseEntity) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        if (baseEntity.isSuccess()) {
                            totalCount = baseEntity.getTotal();
                            if (pageIndex == 1) {
                                adapter.clearData();
                            }
                            adapter.addData(baseEntity.getData());
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }
}
