/*
 * Feeds a ListView with one row per WorkOrderVisit from the given list. Each new row inflates
 * item_visit_content once and keeps its five TextViews in a ViewHolder stored as the row's tag.
 * getView then only fills in text: the visitor name, the time passed through DateUtil.normalTime,
 * and two Enum codes turned into fixed labels.
 */
package com.brarivio.yuezhu.ui.Wode.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Gongzuo.WorkOrderVisit;
import com.brarivio.yuezhu.util.DateUtil;

import java.util.List;

/**
 * 一条工单里的各次回访：回访人、时间、方式、结果、内容
 */
public class VisitContentAdapter extends BaseAdapter {
    private List<WorkOrderVisit> mData;
    private LayoutInflater mInflater;

    public VisitContentAdapter(Context mContext, List<WorkOrderVisit> mData) {
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView, which read mData directly, are not
        // reached for it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        WorkOrderVisit visit = mData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout_ params of the row's root in XML are not
            // applied here.
            convertView = mInflater.inflate(R.layout.item_visit_content, null);
            holder.tv_visitor = (TextView) convertView.findViewById(R.id.tv_visitor);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups above run
            // only for newly inflated rows.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_visitor.setText(visit.getUserName());
        holder.tv_time.setText(DateUtil.normalTime(visit.getTime()));
        // Any type other than VISIT_DOOR_TO_DOOR is shown as a phone visit.
        holder.tv_type.setText(visit.getType() == Enum.VISIT_DOOR_TO_DOOR ? "上门回访" : "电话回访");
        // Likewise, any result other than VISIT_RESULT_FORGET reads as not forgotten.
        holder.tv_result.setText(visit.getResult() == Enum.VISIT_RESULT_FORGET ? "忘记执行" : "并未忘记");
        holder.tv_content.setText(visit.getContent());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_visitor, tv_time, tv_type, tv_result, tv_content;
    }
}
