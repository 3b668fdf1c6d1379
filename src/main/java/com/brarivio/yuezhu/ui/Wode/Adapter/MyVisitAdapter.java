/*
 * Feeds a ListView with visit records for work orders. Each row shows the visitor name, phone and
 * order content, and nests a NoFooterListView driven by a fresh VisitContentAdapter over that
 * record's own visits. The backing list is the one the caller passes in, so clearData and addData
 * change that list in place and then notify the view. Tapping a row opens WorksheetDetailActivity
 * for that row's work order through startActivityForResult with request code 101, so the Context
 * given to the constructor must be an Activity.
 */
package com.brarivio.yuezhu.ui.Wode.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkOrderVisit;
import com.brarivio.yuezhu.ui.Gongzuo.WorksheetDetailActivity;
import com.brarivio.yuezhu.widget.NoFooterListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyVisitAdapter extends BaseAdapter {
    /**
     * Reassigned to the row being bound on every getView call.
     */
    private MyWorkOrderVisit visit;
    /**
     * The constructor replaces this initial list with the caller's. getCount returns 0 for a null
     * list, while getItem and getView index into it directly.
     */
    private List<MyWorkOrderVisit> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds only the adapter built for the most recently bound row.
     */
    private VisitContentAdapter myAdapter;

    public MyVisitAdapter(Context mContext, List<MyWorkOrderVisit> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * Empties the list in place, so the caller's list reference becomes empty too.
     */
    public void clearData(){
        if(mData!=null){
            mData.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * Appends at the end whatever the position argument is. A null or empty batch leaves the list
     * alone and sends no notification.
     */
    public void addData(int position, List<MyWorkOrderVisit> datas){
        if(datas!=null && datas.size()>0){
            mData.addAll(datas);
            notifyDataSetChanged();
        }
    }
    public void addData(List<MyWorkOrderVisit> datas){
        if(datas!=null){
            addData(0,datas);
            notifyDataSetChanged();
        }
    }
    public List<MyWorkOrderVisit> getDatas(){
        return mData;
    }
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are positions, so an ID changes when rows are cleared or inserted before it.
        return position;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        ViewHolder holder;
        visit = mData.get(position);
        // Copied into a final local so the click listener below opens this row's order even after
        // the shared visit field moves on to another row.
        final int workOrderId = visit.getWorkOrderId();
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wode_visit, null);
            holder.tv_visitor = (TextView) convertView.findViewById(R.id.tv_visitor);
            holder.tv_visit_result = (TextView) convertView.findViewById(R.id.tv_visitResult);
            holder.tv_phone =(TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_orderContent= (TextView) convertView.findViewById(R.id.tv_orderContent);
            holder.lv_visits=(NoFooterListView)convertView.findViewById(R.id.lv_visits);
            holder.rootView =(LinearLayout)convertView.findViewById(R.id.rootView);
            // The holder rides on the view's tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_visitor.setText(visit.getUserName());

        holder.tv_phone.setText(visit.getPhone());
        holder.tv_orderContent.setText(visit.getWorkOrderContent());
        // A new inner adapter is built on every bind, recycled rows included, so the nested list
        // always shows this row's visits.
        myAdapter = new VisitContentAdapter(mContext, visit.getVisits());
        holder.lv_visits.setAdapter(myAdapter);
        // The listener is replaced on each bind, so a recycled row never keeps the previous
        // order's ID.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,WorksheetDetailActivity.class);
                intent.putExtra("OrderId",workOrderId);
                ((Activity)mContext).startActivityForResult(intent,101);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_visitor, tv_visit_result,tv_phone,tv_orderContent;
        private NoFooterListView lv_visits;
        private LinearLayout rootView;
    }
    /**
     * Reformats a yyyy-MM-dd'T'HH:mm:ss.SSS string as yyyy-MM-dd HH:mm, dropping seconds and
     * milliseconds. Null yields an empty string. An unparseable string is logged and the current
     * time is formatted instead, because date starts as now.
     */
    private String normalTime(String strTime){
        if(strTime == null){
            return "";
        }
        Date date = new Date();
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            date = sdFormat.parse(strTime);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        SimpleDateFormat sdFormatFinal = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdFormatFinal.format(date);
    }
}
