/*
 * Feeds a list of gate devices to a ListView-style widget. Each row shows the device name, two
 * link icons chosen from the device type, and two buttons that report their row position to a
 * single listener. The list handed to the constructor is kept by reference, so clearData and
 * addData change the caller's list and then ask the view to redraw. Rows are recycled through a
 * ViewHolder stored in the view tag, and click handlers read the position back from the button
 * tags instead of from captured state.
 */
package com.brarivio.yuezhu.ui.MenJin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.GateDevice.GateDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁设备列表适配器
 */

public class GateListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The empty default is discarded by the constructor, which stores the caller's list reference
     * instead.
     */
    List<GateDevice> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Holds the device of the row most recently bound in getView; every bind overwrites it and
     * nothing else here reads it.
     */
    private GateDevice gateDevice;

    public GateListAdapter(Context mContext, List<GateDevice> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 清除所有数据
     */
    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * @param datas 增加数据
     */
    public void addData(List<GateDevice> datas) {
        // Null or empty input is ignored, so no redraw is requested when there is nothing to add.
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<GateDevice> getDatas() {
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
        // Positions double as ids, so an id follows the slot, not the device, after clearData or
        // addData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so one is inflated and its child
        // views are cached in a ViewHolder kept as the tag; reused rows fetch that holder instead
        // of searching the layout again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_door_name, null);
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.img_bluetooth = (ImageView) convertView.findViewById(R.id.img_bluetooth);
            viewHolder.img_wifi = (ImageView) convertView.findViewById(R.id.img_wifi);
            viewHolder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
            viewHolder.img_more = (ImageView) convertView.findViewById(R.id.img_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        gateDevice = mDatas.get(position);
        if (gateDevice != null) {
            viewHolder.text_name.setText(gateDevice.getName());
            // Every branch sets both icons, so a recycled row never keeps the previous device's
            // icons: network gives wifi1 and bluetooth2, bluetooth gives wifi2 and bluetooth1,
            // both gives the two 1 variants, and any other type gives the two 2 variants.
            switch (gateDevice.getType()) {
                case Enum.GATE_NETWORK: //wiFi
                    viewHolder.img_wifi.setImageResource(R.drawable.wifi1);
                    viewHolder.img_bluetooth.setImageResource(R.drawable.bluetooth2);
                    break;
                case Enum.GATE_BLUETOOTH: //bluetooth
                    viewHolder.img_wifi.setImageResource(R.drawable.wifi2);
                    viewHolder.img_bluetooth.setImageResource(R.drawable.bluetooth1);
                    break;
                case Enum.GATE_BLUETOOTH_NETWORK: //bluetooth & wifi
                    viewHolder.img_wifi.setImageResource(R.drawable.wifi1);
                    viewHolder.img_bluetooth.setImageResource(R.drawable.bluetooth1);
                    break;
                default:
                    viewHolder.img_wifi.setImageResource(R.drawable.wifi2);
                    viewHolder.img_bluetooth.setImageResource(R.drawable.bluetooth2);
            }
            // The position is rewritten into the tag on every bind and parsed back on click, so a
            // recycled row reports the position it shows now; a tag of 3 leads to onItemClick(3).
            viewHolder.img_open.setTag(position);
            viewHolder.img_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setListener may be called after rows
                    // are drawn; with none set, a tap does nothing, not even the shake.
                    if (mListener != null) {
                        Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);//加载动画资源文件
                        v.startAnimation(shake);
                        mListener.onItemClick(Integer.parseInt(v.getTag().toString()));
                    }
                }
            });
            viewHolder.img_more.setTag(position);
            viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClick(Integer.parseInt(v.getTag().toString()));
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        TextView text_name;
        ImageView img_bluetooth;
        ImageView img_wifi;
        ImageView img_open;
        ImageView img_more;
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onMoreClick(int position);
    }
}
