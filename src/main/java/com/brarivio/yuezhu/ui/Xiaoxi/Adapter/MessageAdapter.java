/*
 * Backs a list of Xiaoxi message rows, each showing a title, the content and the distance between
 * the message time and now. The caller's list is held by reference, so clearData and addData
 * change that same list in place and then ask the list view to redraw. getView binds a new or
 * recycled row through its ViewHolder and attaches a click handler. That handler uses the row's
 * sourcesType and sourcesId to open one of two detail screens for result with request code 1,
 * which needs the context to be an Activity because it is cast to one.
 */
package com.brarivio.yuezhu.ui.Xiaoxi.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Xiaoxi.Xiaoxi;
import com.brarivio.yuezhu.ui.Gongzuo.WorkerOrderDetailActivity;
import com.brarivio.yuezhu.ui.Gongzuo.WorksheetDetailActivity;
import com.brarivio.yuezhu.util.DateUtil;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工单列表相关
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list; getCount returns 0 when it is null.
     */
    private List<Xiaoxi> mDatas = new ArrayList<Xiaoxi>();
    private LayoutInflater mInflater;
    private Context mContext;
    private OnMessageClick onMessageClick;
    /**
     * Set to the item of the row last bound in getView; the click handler reads final locals, not
     * this field.
     */
    private Xiaoxi data;


    /**
     * objects is stored as given, so later changes the caller makes to it appear after the next
     * notifyDataSetChanged.
     */
    public MessageAdapter(Context context, List<Xiaoxi> objects) {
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
     * Appends every element of item to the end of the list, whatever position is; a null or empty
     * item leaves the list unchanged and sends no redraw.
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
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when rows ahead of it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        data = mDatas.get(position);
        final ViewHolder viewHolder;

        // Copied into final locals so the listener made for this bind keeps this position's values
        // after the view is recycled for another item.
        final int sourceType = data.getSourcesType();
        final int sourceId = data.getSourcesId();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_message_workorder_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind and replaces the one left from the row's previous
        // item.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An id of 0 means there is no order to open, so a toast is shown and no screen
                // starts.
                if (sourceId == 0) {
                    ToastUtils.showToast(mContext, "工单不存在!");
                    return;
                }
                // Type 1 opens WorksheetDetailActivity and type 2 opens WorkerOrderDetailActivity,
                // both with the id under the key OrderId; type 0 and any other value do nothing.
                switch (sourceType) {
                    case 0:
                        break;
                    case 1://业主
                        Intent ownerIndent = new Intent(mContext, WorksheetDetailActivity.class);
                        ownerIndent.putExtra("OrderId", sourceId);
                        ((Activity) mContext).startActivityForResult(ownerIndent, 1);
                        break;
                    case 2://员工
                        Intent workerIndent = new Intent(mContext, WorkerOrderDetailActivity.class);
                        workerIndent.putExtra("OrderId", sourceId);
                        ((Activity) mContext).startActivityForResult(workerIndent, 1);
                        break;


                    default:
                        break;
                }
            }
        });
        viewHolder.tv_title.setText(data.getTitle());
        viewHolder.tv_content.setText(data.getContent());
        // Stays the current time if parsing fails, so the shown distance is then measured from now
        // to now.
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
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_time;
        private LinearLayout rootView;
    }

    public void setOnMessageClick(OnMessageClick onMessageClick) {
        this.onMessageClick = onMessageClick;
    }


    public interface OnMessageClick {
        /**
         * 点击获取sourcesType ,sourcesId
         */
        void onMessageClick(int sourcesType, int sourcesId);

    }
}
