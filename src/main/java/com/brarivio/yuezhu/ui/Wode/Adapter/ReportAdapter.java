/*
 * Binds report records to list rows. Each row shows the report code, a type label, a resolution
 * status, the content, a short report time and a four-column grid of the report's images. Type and
 * result codes map to string resources through Enum constants, with fallbacks for unknown values.
 * Each bind builds a WorkheetImageAdapter for the row and forwards image taps, with both the row
 * position and the image position, to the listener set through setListener. The list is the
 * caller's own, and clearData and addData change it in place.
 */
package com.brarivio.yuezhu.ui.Wode.Adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Report.Report;
import com.brarivio.yuezhu.ui.Gongzuo.Adapter.WorkheetImageAdapter;
import com.brarivio.yuezhu.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's argument. clearData, getCount and getView all dereference it
     * without a null check.
     */
    List<Report> mDatas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Reassigned on each getView call to the row being bound.
     */
    private Report report;
    private OnItemClickListener mListener;
    public ReportAdapter(Context mContext, List<Report> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void clearData(){
        mDatas.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends at the end; position is not consulted. Null or empty batches are ignored without a
     * notification.
     */
    public void addData(int position, List<Report> datas){
        if(datas!=null && datas.size()>0){
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
    /**
     * Relies on the two-argument form for the null and empty check, then notifies the view either
     * way.
     */
    public void addData(List<Report> datas){
        addData(0,datas);
        notifyDataSetChanged();
    }
    public List<Report> getDatas(){
        return mDatas;
    }
    @Override
    public int getCount() {
        return mDatas.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        report = mDatas.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_report, null);
            holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_time =  (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.recycler =  (RecyclerView) convertView.findViewById(R.id.recycler);
            holder.content_layout =  (RelativeLayout) convertView.findViewById(R.id.content_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_order_id.setText(report.getCode());
        // Unknown type codes fall back to the generic other label, so every row shows some type.
        switch (report.getType()){
            case Enum.PUBLIC_SERVICE:
                holder.tv_order_type.setText(R.string.public_service);
                break;
            case Enum.PARK_CLEAN:
                holder.tv_order_type.setText(R.string.park_clean);
                break;
            default:
                holder.tv_order_type.setText(R.string.other);
                break;
        }
        // Any result other than unresolved or resolved clears the status text, so a recycled row
        // does not keep an old status.
        switch (report.getResult()){
            case Enum.HANDLE_RESULT_UNRESOLVED:
                holder.tv_status.setText(R.string.unresolved);
                break;
            case Enum.HANDLE_RESULT_RESOLVED:
                holder.tv_status.setText(R.string.resolved);
                break;
            default:
                holder.tv_status.setText("");
                break;
        }
        holder.tv_content.setText(report.getContent());

        // Report times are expected in yyyy-MM-dd'T'HH:mm:ss.SSS form. A ParseException clears the
        // time text so a recycled row does not show the previous row's time.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            Date d = sdFormat.parse(mDatas.get(position).getReportTime());
            holder.tv_time.setText(DateUtil.getShortDate(d));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tv_time.setText("");
        }
        // A new image adapter per bind keeps each row's grid tied to its own image URLs.
        WorkheetImageAdapter workheetImageAdapter = new WorkheetImageAdapter(report.getImageUrl(),mContext);
        workheetImageAdapter.setOnImageClickListener(new WorkheetImageAdapter.OnImageClickListner() {
            @Override
            public void onImageClickListener(int pos) {
                // Taps are dropped until setListener has been called.
                if(mListener!=null){
                  mListener.onItemClick(position,pos);
                }
            }
        });
        // Four columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        holder.recycler.setLayoutManager(layoutManager);
        holder.recycler.setAdapter(workheetImageAdapter);

        return convertView;
    }
    /**
     * Can be set before or after rows are bound, since the image callbacks read mListener only
     * when a tap happens.
     */
    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    private class ViewHolder {
        RelativeLayout content_layout;
        private TextView tv_order_id, tv_status, tv_order_type, tv_content, tv_time;
        private RecyclerView recycler;
    }

    /**
     * Receives the row position and the index of the tapped image within that row's image list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int iamgePosition);
    }
}
