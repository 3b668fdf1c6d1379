/*
 * Backs a list of Xiaoxi messages drawn in four layouts, one for each item type from 1 to 4.
 * getItemViewType maps the type to a view type, so the list reuses a row only for an item of the
 * same type. getView builds the layout and its click handler once per new row, then rebinds the
 * content and elapsed time on every call. A click calls the OnItemClickListener method that
 * matches the row's type, so setOnItemClickListener must be called before the first click. As in
 * MessageAdapter, the caller's list is held by reference and changed in place by clearData and
 * addData.
 */
package com.brarivio.yuezhu.ui.Xiaoxi.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Xiaoxi.Xiaoxi;
import com.brarivio.yuezhu.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XiaoxiAdapter extends BaseAdapter {

    private List<Xiaoxi> mDatas = new ArrayList<Xiaoxi>();
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    /**
     * objects is stored as given, not copied, so clearData empties the caller's own list.
     */
    public XiaoxiAdapter(Context context, List<Xiaoxi> objects) {
        this.mContext = context;
        mDatas = objects;
        mInflater = LayoutInflater.from(mContext);
    }

    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends all of item at the end regardless of position; a null or empty item causes no change
     * and no redraw.
     */
    public void addData(int position, List<Xiaoxi> item) {
        if (item != null && item.size() > 0) {

            mDatas.addAll(item);

            notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored; otherwise this delegates to the two-argument addData, which appends.
     */
    public void addData(List<Xiaoxi> item) {
        if (item != null) {
            addData(0, item);
            notifyDataSetChanged();
        }
    }

    public List<Xiaoxi> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when earlier rows are removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns: types 1 to 4 give 0 to
        // 3, which is four.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Subtracts 1 so types 1 to 4 become view types 0 to 3; for example, a type-3 item is view
        // type 2 and is handed back only rows inflated by case 3.
        return mDatas.get(position).getType() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Xiaoxi data = mDatas.get(position);
        ViewHolder viewHolder;
        // Layout and click target are fixed when the row is inflated, from the type of the item it
        // is first built for. The list hands back a recycled view only for an item of the same type
        // (getItemViewType), so only the text and time are rebound below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Each case inflates its own layout and finds the content and time views under that
            // layout's ids.
            switch (data.getType()) {
                case 1:
                    convertView = mInflater.inflate(R.layout.item_message_notification, null);
                    viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_notification_content);
                    viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_notification_time);
                    viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
                    // The listener reads the onItemClickListener field at click time, so a
                    // listener set after the rows are built still takes effect, but it must be set
                    // before any click.
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.notificationClick();
                        }
                    });
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.item_message_workorder, null);
                    viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_workorder_content);
                    viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_workorder_time);
                    viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.workOrderClick();
                        }
                    });
                    break;
                case 3:
                    convertView = mInflater.inflate(R.layout.item_message_pay, null);
                    viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_pay_content);
                    viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
                    viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.payClick();
                        }
                    });
                    break;
                case 4:
                    convertView = mInflater.inflate(R.layout.item_message_suggest, null);
                    // Uses the same view ids as case 3, so item_message_suggest must declare
                    // tv_pay_content and tv_pay_time.
                    viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_pay_content);
                    viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
                    viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClickListener.suggestClick();
                        }
                    });
                    break;
            }
            // Tagging the holder lets a recycled convertView return its views without new lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_content.setText(data.getContent());
        // Stays the current time if parsing fails, so the distance is then measured from now to
        // now.
        Date fromDate = new Date();
        try {
            //Xiaoxi.getMsgTime返回的是字符串类型，需要处理成Date类型以便后续程序处理
            fromDate = DateUtil.ConverToDate(data.getMsgTime());
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
        viewHolder.tv_time.setText(DateUtil.twoDateDistance(fromDate, Calendar.getInstance().getTime()));
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_content;
        private TextView tv_time;
        private ImageView iv_tip;
        private LinearLayout rootView;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Has one method per type: notificationClick for 1, workOrderClick for 2, payClick for 3 and
     * suggestClick for 4.
     */
    public interface OnItemClickListener {
        void payClick();

        void notificationClick();

        void workOrderClick();

        void suggestClick();
    }
}
