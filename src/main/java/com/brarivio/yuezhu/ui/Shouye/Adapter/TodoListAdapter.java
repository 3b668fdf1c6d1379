/*
 * Keeps its own list of to-do items and feeds a ListView row by row. getView inflates or recycles
 * a row, passes it to the subclass's bind, and sends a row click to an optional listener as a
 * position. Callers change the contents only through clearData and addData, and each of these
 * notifies the list so it redraws.
 */
package com.brarivio.yuezhu.ui.Shouye.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.yuezhu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项适配器的共同部分：客服的 CSTodoListAdapter 和员工的 WTodoListAdapter 只给出一行的内容
 */
public abstract class TodoListAdapter<T> extends BaseAdapter {
    /**
     * A private list; the constructor and addData copy elements into it, so later changes to a
     * caller's list do not show here.
     */
    private List<T> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnOrderClickListener mListener;

    public TodoListAdapter(Context context, List<T> datas) {
        mInflater = LayoutInflater.from(context);
        // A null list leaves the adapter empty instead of failing.
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(List<T> datas) {
        addData(mDatas.size(), datas);
    }

    /**
     * position must be between 0 and the current size, or ArrayList throws; a null list is ignored
     * and causes no redraw.
     */
    public void addData(int position, List<T> datas) {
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
        // The id is just the row index, so a row's id changes when items are inserted before it.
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
            // The holder lives in the view's tag, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(holder, mDatas.get(position));
        // Set again on every call because a recycled row now shows a different position; mListener
        // is read at click time, so a listener set after rows exist still works.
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

    /**
     * 把一条待办填进一行
     */
    protected abstract void bind(ViewHolder holder, T order);

    protected static class ViewHolder {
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
