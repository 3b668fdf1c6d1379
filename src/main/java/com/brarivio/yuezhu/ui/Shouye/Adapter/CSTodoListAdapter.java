package com.brarivio.yuezhu.ui.Shouye.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerToOrder;
import com.brarivio.yuezhu.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服待办事项适配器
 */
public class CSTodoListAdapter extends BaseAdapter {
    private List<CustomerToOrder> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnOrderClickListener mListener;

    public CSTodoListAdapter(Context context, List<CustomerToOrder> datas) {
        mInflater = LayoutInflater.from(context);
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(List<CustomerToOrder> datas) {
        addData(mDatas.size(), datas);
    }

    public void addData(int position, List<CustomerToOrder> datas) {
        if (datas != null) {
            mDatas.addAll(position, datas);
            notifyDataSetChanged();
        }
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_todo_list, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            holder.tag_rework = (ImageView) convertView.findViewById(R.id.tag_rework);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerToOrder order = mDatas.get(position);
        holder.tv_title.setText(order.getTitle());
        holder.tv_content.setText(order.getContent());
        holder.tv_time.setText(DateUtil.normalTime(order.getTodoListTime()));
        holder.tv_source.setText(order.getSourcesTypeText());
        holder.tag_rework.setVisibility(order.isIsDoubleWorkOrder() ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_title;//标题
        TextView tv_content;//内容
        TextView tv_time;//时间
        TextView tv_source;//来源
        ImageView tag_rework;//是否重做单
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        mListener = listener;
    }

    public interface OnOrderClickListener {
        void onItemClick(int position);
    }
}
