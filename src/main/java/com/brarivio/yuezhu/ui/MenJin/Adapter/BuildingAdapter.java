/*
 * Shows building names in single-line rows and reports a tapped row's Building to a listener. The
 * adapter copies the caller's rows into its own list; clearData and addData change that list and
 * refresh the view.
 */
package com.brarivio.yuezhu.ui.MenJin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivio.yuezhu.bean.Estate.Building;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼幢名称列表适配器
 */

public class BuildingAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    // 适配器持有自己的列表, 调用方的列表只复制进来
    private List<Building> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;

    public BuildingAdapter(Context mContext, List<Building> datas) {
        mInflater = LayoutInflater.from(mContext);
        mDatas.addAll(datas);
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(List<Building> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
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
        // Row ids are simply positions, so they change when rows are cleared or added.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row reuses its view; only the text and the click handler are set again.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(mDatas.get(position).getName());
        // A new click handler replaces the old one on each bind, so a recycled row reports the
        // Building at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mListener != null) {
                    mListener.onItemClick(mDatas.get(position));
                }
            }
        });
        return convertView;
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Building building);
    }
}
