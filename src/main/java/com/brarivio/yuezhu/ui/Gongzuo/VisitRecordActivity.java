/*
 * Shows the visit records of one work order page by page: createAdapter builds the adapter over
 * visitList, loadPage asks MyWorkOrderAPI for one page using the inherited workOrderId, pageIndex
 * and pageSize, and show folds that page's records into visitList.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.widget.BaseAdapter;

import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.WorkOrderVisit;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Wode.Adapter.VisitContentAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 工单的回访记录（分页）
 */
public class VisitRecordActivity extends OrderRecordsActivity<WorkOrderVisit> {
    private VisitContentAdapter adapter;
    /**
     * Rows handed to the adapter in createAdapter; show edits this same list in place and then
     * notifies the adapter.
     */
    private List<WorkOrderVisit> visitList = new ArrayList<>();

    public VisitRecordActivity() {
        super("WorkOrderId", "回访记录");
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new VisitContentAdapter(mContext, visitList);
        return adapter;
    }

    @Override
    protected Observable<BaseEntity<List<WorkOrderVisit>>> loadPage() {
        return RetrofitClient.createService(MyWorkOrderAPI.class)
                .getWorkOrderVisits(workOrderId, pageIndex, pageSize);
    }

    @Override
    protected void show(List<WorkOrderVisit> records) {
        // Page 1 replaces the rows so a refresh starts over; any later page is appended after
        // them.
        if (pageIndex == 1) {
            visitList.clear();
        }
        visitList.addAll(records);
        adapter.notifyDataSetChanged();
    }
}
