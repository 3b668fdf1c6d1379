/*
 * Shows the chosen image files in a grid and adds an add cell at the end while fewer than
 * selectMax images are chosen. Taps go to the listener: type 0 comes with the add cell's position,
 * and type 1 with the position of the image whose delete icon was tapped. The caller changes the
 * list it passed to setList and then notifies the adapter.
 */
package com.brarivio.yuezhu.ui.Report.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarivio.yuezhu.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片网格，图片数少于上限时最后一格为添加按钮
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private Context mContext;
    private List<String> list = new ArrayList<>();
    /**
     * The upper bound on chosen images; changing it does not refresh the grid by itself.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        /**
         * @param type 0 点击了添加，1 点击了图片的删除
         */
        void onAddPicClick(int type, int position);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
        mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * 保留调用者的列表本身，删除时调用者移除后只需通知
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three images give four cells, the last being the add cell; nine images
        // give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The add cell sits just past the last image, so its position equals list.size().
        if (position == list.size()) {
            // 添加按钮
            Picasso.with(mContext).cancelRequest(holder.iv_img);
            holder.iv_del.setVisibility(View.GONE);
            holder.iv_img.setScaleType(ImageView.ScaleType.CENTER);
            holder.iv_img.setImageResource(android.R.drawable.ic_input_add);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick(0, holder.getAdapterPosition());
                }
            });
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The holder may have been the add cell before, so its add click is removed.
            holder.iv_img.setOnClickListener(null);
            // Entries are file paths, loaded from disk and cropped to fit the cell.
            Picasso.with(mContext).load(new File(list.get(position))).fit().centerCrop().into(holder.iv_img);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    // The position is read at click time and skipped once the holder has left the
                    // adapter, so a stale index is not passed on.
                    if (index != RecyclerView.NO_POSITION) {
                        mOnAddPicClickListener.onAddPicClick(1, index);
                    }
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        ImageView iv_del;

        ViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
        }
    }
}
