/*
 * Shows the change history of one work order page by page: the adapter starts with an empty list,
 * loadPage asks MyWorkOrderAPI for the page named by the inherited workOrderId, pageIndex and
 * pageSize, and show hands each page's records to the adapter.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.widget.BaseAdapter;

import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.WorkOrderHistory;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.Adapter.OrderHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 工单变更记录（分页）
 */
public class WorkHistoryActivity extends OrderRecordsActivity<WorkOrderHistory> {
    private OrderHistoryAdapter adapter;

    public WorkHistoryActivity() {
        super("workOrderId", "工单变更记录");
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new OrderHistoryAdapter(mContext, new ArrayList<WorkOrderHistory>());
        return adapter;
    }

    @Override
    protected Observable<BaseEntity<List<WorkOrderHistory>>> loadPage() {
        return RetrofitClient.createService(MyWorkOrderAPI.class)
                .getWorkOrderHistory(workOrderId, pageIndex, pageSize);
    }

    @Override
    protected void show(List<WorkOrderHistory> records) {
        // Page 1 drops the earlier rows so a refresh replaces them; any other page is appended
        // after what is already shown.
        if (pageIndex == 1) {
            adapter.clearData();
        }
        adapter.addData(records);
    }
}
