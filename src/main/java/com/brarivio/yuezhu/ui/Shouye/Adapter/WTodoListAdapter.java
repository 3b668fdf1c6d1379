package com.brarivio.yuezhu.ui.Shouye.Adapter;

import android.content.Context;
import android.view.View;

import com.brarivio.yuezhu.bean.Gongzuo.MyWorkToOrder;
import com.brarivio.yuezhu.util.DateUtil;

import java.util.List;

/**
 * 员工待办事项适配器
 */
public class WTodoListAdapter extends TodoListAdapter<MyWorkToOrder> {

    public WTodoListAdapter(Context context, List<MyWorkToOrder> datas) {
        super(context, datas);
    }

    @Override
    protected void bind(ViewHolder holder, MyWorkToOrder order) {
        holder.tv_title.setText(order.getTitle());
        holder.tv_content.setText(order.getContent());
        holder.tv_time.setText(DateUtil.normalTime(order.getTodoListTime()));
        holder.tv_source.setText(order.getSourcesTypeText());
        // GONE rather than INVISIBLE, so the rework tag takes no space on ordinary orders.
        holder.tag_rework.setVisibility(order.isIsDoubleWorkOrder() ? View.VISIBLE : View.GONE);
    }
}
