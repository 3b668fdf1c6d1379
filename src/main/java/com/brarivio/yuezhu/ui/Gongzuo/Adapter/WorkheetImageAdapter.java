/*
 * Shows a list of image URLs as thumbnails that Picasso loads with a placeholder, and reports taps
 * to an optional listener with the tapped position. The list is kept by reference, not copied, so
 * changes made by the caller show up after the adapter is notified.
 */
package com.brarivio.yuezhu.ui.Gongzuo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarivio.yuezhu.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 工单图片缩略图，点击时回报图片下标
 */
public class WorkheetImageAdapter extends RecyclerView.Adapter<WorkheetImageAdapter.ViewHolder> {
    private List<String> mDatas;
    private Context mContext;
    private OnImageClickListner mListener;

    public interface OnImageClickListner {
        void onImageClickListener(int pos);
    }

    public WorkheetImageAdapter(List<String> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    public void setOnImageClickListener(OnImageClickListner listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_worksheet_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Picasso.with(mContext).load(mDatas.get(position)).placeholder(R.drawable.default_photo).into(holder.iv_image);
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener set means taps are ignored.
                if (mListener != null) {
                    // Position is read at tap time, not captured at bind, so it stays right after
                    // items move; during a layout change it can be NO_POSITION (-1).
                    mListener.onImageClickListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no thumbnails instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be an ImageView, since itemView is cast directly.
            iv_image = (ImageView) itemView;
        }
    }
}
