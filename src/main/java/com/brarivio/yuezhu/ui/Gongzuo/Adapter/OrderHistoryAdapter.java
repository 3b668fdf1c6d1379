/*
 * Shows the handling history of a work order, one WorkOrderHistory record per row of
 * item_order_history, with row views cached in a ViewHolder tag. The adapter keeps the caller's
 * list, and clearData and addData change it in place before asking for a redraw. getView always
 * fills the receiver, phone and distributor fields, hides the cancel, fill and comment sections,
 * and then shows each section only when the record carries its data. The comment section is
 * checked only inside the fill section. Every timestamp passes through normalTime, which rewrites
 * the server's form to minute precision.
 */
package com.brarivio.yuezhu.ui.Gongzuo.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Gongzuo.WorkOrderHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Replaced by the constructor's list, which is held by reference.
     */
    private List<WorkOrderHistory> mDatas = new ArrayList<>();

    /**
     * Holds the record bound by the latest getView call.
     */
    private WorkOrderHistory workOrderHistory;

    /**
     * Only the inflater is kept from the context.
     */
    public OrderHistoryAdapter(Context context,List<WorkOrderHistory> datas) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public List<WorkOrderHistory> getData() {
        return mDatas;
    }

    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end; null or empty input is ignored with no redraw.
     */
    public void addData(int position, List<WorkOrderHistory> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Null is skipped; an empty list is ignored by the delegate, yet a redraw is still requested
     * here.
     */
    public void addData(List<WorkOrderHistory> datas) {
        if (datas != null) {
            addData(0, datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mDatas == null ? 0 : mDatas.size();

    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The record is read before the view check so that both new and recycled rows bind the
        // same data.
        workOrderHistory = mDatas.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();

            // A row is inflated only when no recycled view is supplied.
            view = mInflater.inflate(R.layout.item_order_history, null);

            viewHolder.tv_receiver = (TextView) view.findViewById(R.id.tv_receiverName);
            viewHolder.tv_receiverPhone = (TextView) view.findViewById(R.id.tv_receiverPhone);
            viewHolder.tv_result = (TextView) view.findViewById(R.id.tv_fillResult);
            viewHolder.tv_distributeName = (TextView) view.findViewById(R.id.tv_distributeName);
            viewHolder.ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
            viewHolder.tv_cancelReason  = (TextView) view.findViewById(R.id.tv_cancelReason);
            viewHolder.tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
            viewHolder.ll_fillWork = (LinearLayout) view.findViewById(R.id.ll_fillWork);
            viewHolder.tv_history_result = (TextView) view.findViewById(R.id.tv_history_result);
            viewHolder.tv_fill_time = (TextView) view.findViewById(R.id.tv_fill_time);
            viewHolder.ll_commment = (LinearLayout) view.findViewById(R.id.ll_comment);
            viewHolder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            viewHolder.tv_comment_time = (TextView) view.findViewById(R.id.tv_comment_time);
            viewHolder.tv_commnetContent = (TextView) view.findViewById(R.id.tv_commentContent);
            viewHolder.ll_handle = (LinearLayout) view.findViewById(R.id.ll_handle);
            viewHolder.tv_handle = (TextView) view.findViewById(R.id.tv_handleReason);

            // Kept as the tag so recycled rows reuse their looked-up views.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        viewHolder.tv_receiver.setText(workOrderHistory.getReceiveUserName());
        viewHolder.tv_receiverPhone.setText(workOrderHistory.getReceivePhone());
        viewHolder.tv_distributeName.setText(workOrderHistory.getDistributeName());
        // These sections are hidden first so that a recycled row shows none of its previous
        // record's sections unless this record sets them again.
        viewHolder.ll_cancel.setVisibility(View.GONE);
        viewHolder.ll_fillWork.setVisibility(View.GONE);
        viewHolder.ll_commment.setVisibility(View.GONE);

        // The result starts as the worker status text; the fill branch below may replace it with
        // the handle-result text.
        viewHolder.tv_result.setText(workOrderHistory.getMyOrderWorkStatusText());

        // Any non-null reason opens the section, including an empty string.
        if (workOrderHistory.getCancelReason() != null) {//取消结果不为空
            viewHolder.ll_cancel.setVisibility(View.VISIBLE);
            viewHolder.tv_cancelReason.setText(workOrderHistory.getCancelReason());
            viewHolder.tv_cancel_time.setText(normalTime(workOrderHistory.getCancelOrderTime()));
            // The handle row is hidden when the cancel result was handled and otherwise shows the
            // handling reason.
            if (workOrderHistory.isHandleCancelResult()) {//接单人处理了取消原因
                viewHolder.ll_handle.setVisibility(View.GONE);
            } else {//未处理
                viewHolder.ll_handle.setVisibility(View.VISIBLE);
                viewHolder.tv_handle.setText(workOrderHistory.getHandleCancelReason());
            }

        }

        //填单结果不为空
        if (workOrderHistory.getFillOrderContent() != null && !workOrderHistory.getHandleResultText().equals("")) {

            // The fill section needs both non-null fill content and a non-empty handle-result
            // text.
            viewHolder.ll_fillWork.setVisibility(View.VISIBLE);
            viewHolder.tv_result.setText(workOrderHistory.getHandleResultText());
            viewHolder.tv_history_result.setText(workOrderHistory.getFillOrderContent());
            viewHolder.tv_fill_time.setText(normalTime(workOrderHistory.getFillOrderTime()));
            // The comment is checked only inside the fill branch, so a comment on a record with no
            // fill result is never shown.
            if (workOrderHistory.getComment() != null) {
                viewHolder.ll_commment.setVisibility(View.VISIBLE);
                viewHolder.tv_comment.setText(workOrderHistory.getComment());
                viewHolder.tv_commnetContent.setText(workOrderHistory.getCommentContent());
                viewHolder.tv_comment_time.setText(normalTime(workOrderHistory.getCommentTime()));
            }
        }

        return view;
    }

    /**
     * Turns a timestamp of the form yyyy-MM-dd'T'HH:mm:ss.SSS into yyyy-MM-dd HH:mm, dropping the
     * T separator, the seconds and the milliseconds; null becomes an empty string.
     */
    private String normalTime(String time) {

        if(time == null){
            return "";
        }

        // Starts as the current time; if parsing throws, the exception is logged and this current
        // time is what gets formatted.
        Date createTime = new Date();

        // Both formats use the default time zone, so the clock time carries over unchanged; fresh
        // formatters are built on each call.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try{
            createTime = df.parse(time);
        }catch (Exception e){
            Log.e("Exception", e.toString());
        }

        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return newFormat.format(createTime);
    }

    /**
     * Caches the child views looked up once per inflated row, including the handle row that sits
     * inside the cancel section.
     */
    private class ViewHolder {

        private TextView tv_receiver;
        private TextView tv_receiverPhone;
        private TextView tv_result;
        private TextView tv_distributeName;
        private LinearLayout ll_cancel;
        private TextView tv_cancelReason;
        private TextView tv_cancel_time;
        private LinearLayout ll_fillWork;
        private TextView tv_history_result;
        private TextView tv_fill_time;
        private LinearLayout ll_commment;
        private TextView tv_comment;
        private TextView tv_comment_time;
        private TextView tv_commnetContent;
        private LinearLayout ll_handle;
        private TextView tv_handle;
    }

}
