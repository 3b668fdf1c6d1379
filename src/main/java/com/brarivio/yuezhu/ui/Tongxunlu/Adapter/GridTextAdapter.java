/*
 * Shows TextName entries as clickable text cells in a RecyclerView, coloured by the mode given at
 * construction. Taps go to an optional listener with the cell's position and the entry's text
 * type.
 */
package com.brarivio.yuezhu.ui.Tongxunlu.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Estate.TextName;

import java.util.List;

/**
 * 地址名称网格。mode 1 为已选路径，mode 2 为下一级可选项。
 */
public class GridTextAdapter extends RecyclerView.Adapter<GridTextAdapter.ViewHolder> {

    private List<TextName> list;
    private Context mContext;
    /**
     * Only 1 selects the highlight colour; every other value shows the normal colour.
     */
    private int mode;
    private OnItemClickListener mListener;

    /**
     * The list is kept by reference; callers that change it must notify this adapter themselves.
     */
    public GridTextAdapter(List<TextName> list, Context context, int mode) {
        this.list = list;
        this.mContext = context;
        this.mode = mode;
    }

    public TextName getItem(int position) {
        return list.get(position);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        // 已选路径用选中色显示
        holder.tv_name.setTextColor(mContext.getResources().getColor(mode == 1 ? R.color.text_select : R.color.text_normal));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not captured at bind time, so it
                // matches the item even after inserts or removals have shifted the cell.
                int pos = holder.getAdapterPosition();
                // With no listener set, taps do nothing.
                if (mListener != null)
                    mListener.onItemClick(pos, list.get(pos).getTextType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int textType);
    }
}
