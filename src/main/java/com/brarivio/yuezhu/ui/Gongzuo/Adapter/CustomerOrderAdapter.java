/*
 * Binds a list of CustomerOrder records to rows of the item_work_order layout and caches each
 * row's child views in a ViewHolder stored as the row's tag. The adapter keeps the list given to
 * the constructor, so clearData and addData change that same list in place and then ask observers
 * to redraw. getView fills the text fields and picks either a send button or a status label from
 * the worker status and the order status. An overdue-receive flag can then override that label,
 * and the order images are fed into a four-column grid. Taps on the row or the send button pass
 * the order id to the listener set through setListener, when one is set.
 */
package com.brarivio.yuezhu.ui.Gongzuo.Adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerOrder;

import java.util.ArrayList;
import java.util.List;

/** 工作单详情适配器
 */
public class CustomerOrderAdapter extends BaseAdapter
{
    /**
     * This initial empty list is replaced by the constructor argument, so it never reaches
     * getView.
     */
    List<CustomerOrder> mDatas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the record bound by the latest getView call and is overwritten on every bind; the
     * click handlers do not read it and take the id from view tags instead.
     */
    private CustomerOrder work;
    private OnItemClickListener mListener;
    public CustomerOrderAdapter(Context context, List<CustomerOrder> datas)
    {
        mContext = context;
        // The caller's list is kept by reference, so the caller's own later changes to it show up
        // at the next notifyDataSetChanged.
        mDatas = datas;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empties the shared list itself, so the caller's list is emptied as well; a null list is left
     * alone and no redraw is requested.
     */
    public void clearData()
    {
        if (mDatas != null)
        {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends datas to the end of the held list; null or empty input changes nothing and triggers
     * no redraw.
     */
    public void addData(int position, List<CustomerOrder> datas)
    {
        if (datas != null && datas.size() > 0)
        {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Null is skipped here; an empty list passes this check, and the delegate ignores it, but a
     * redraw is still requested on the next line.
     */
    public void addData(List<CustomerOrder> datas)
    {
        if (datas != null)
        {
            addData(0, datas);
            notifyDataSetChanged();
        }
    }

    public List<CustomerOrder> getDatas()
    {
        return mDatas;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the list view shows empty rather than calling into a
        // null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the position in the list, not the order id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        work = mDatas.get(position);

        // A new row is inflated only when the list view has no recycled row to hand back.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_work_order,
                    null);

            viewHolder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
            viewHolder.tv_order_code = (TextView) convertView.findViewById(R.id.tv_order_code);
            viewHolder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.isRework = (ImageView) convertView.findViewById(R.id.tag_rework);
            viewHolder.btn_send = (Button) convertView.findViewById(R.id.btn_send);
            viewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHolder.recycler = (RecyclerView) convertView.findViewById(R.id.recycler);
            viewHolder.rootView = (FrameLayout) convertView.findViewById(R.id.rootView);

            // Storing the holder as the tag lets recycled rows skip every findViewById lookup
            // below.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tv_order.setText(work.getWorkOrderParentTypeText());
        viewHolder.tv_order_code.setText(work.getWorkOrderCode());
        viewHolder.tv_order_type.setText(work.getWorkOrderChildTypeText());
        viewHolder.tv_status.setText(work.getWorkOrderStatusText());
        viewHolder.tv_content.setText(work.getWorkOrderContent());

        // 处理底部时间或状态
        viewHolder.tv_time.setText(work.getWorkOrderTime());

        // Both branches set visibility because a recycled row may still show the tag from its
        // previous record.
        if (work.isIsDoubleOrder())
        {
            viewHolder.isRework.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.isRework.setVisibility(View.GONE);
        }

        // 判断底部状态
        if (work.getMyWorkOrderStatus() == Enum.WOKER_STATE_IDLE)
        {
            // 已完成 已关闭
            if (work.getWorkOrderStatus() == Enum.STATE_COMPLETE || work.getWorkOrderStatus() == Enum.STATE_CLOSED)
            {
                // Idle worker on an order that is complete or closed: the button is hidden and the
                // order status text is shown in green.
                viewHolder.btn_send.setVisibility(View.GONE);
                viewHolder.tv_order_status.setVisibility(View.VISIBLE);
                viewHolder.tv_order_status.setText(work.getWorkOrderStatusText());
                viewHolder.tv_order_status.setTextColor(mContext.getResources().getColor(R.color.material_green));
            }
            else
            {
                viewHolder.tv_order_status.setVisibility(View.GONE);
                viewHolder.btn_send.setVisibility(View.VISIBLE);
                // The order id travels as the button's tag, and the click handler parses the tag's
                // string form back to an int, so the id must be integer text.
                viewHolder.btn_send.setTag(work.getWorkOrderId());

                // A fresh listener is attached on each bind and replaces the one a recycled row
                // carried.
                viewHolder.btn_send.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mListener!=null)
                        {
                            mListener.onSendClick(Integer.parseInt(v.getTag().toString()));
                        }
                    }
                });
            }
        }
        else if (work.getMyWorkOrderStatus() == Enum.WOKER_STATE_WAITRECEIVE
                || work.getMyWorkOrderStatus() == Enum.WOKER_STATE_CANCEL
                || work.getMyWorkOrderStatus() == Enum.WOKER_STATE_PROCESS
                || work.getMyWorkOrderStatus() == Enum.WOKER_STATE_COMPLETE)
        {
            // For any of these four worker states, the worker's own status text replaces the
            // button.
            viewHolder.btn_send.setVisibility(View.GONE);
            viewHolder.tv_order_status.setVisibility(View.VISIBLE);
            viewHolder.tv_order_status.setText(work.getMyWorkOrderStatusText());
            viewHolder.tv_order_status.setTextColor(mContext.getResources().getColor(R.color.material_green));
        }
        else
        {
            // Any other worker state hides both the button and the label.
            viewHolder.btn_send.setVisibility(View.GONE);
            viewHolder.tv_order_status.setVisibility(View.GONE);
        }

        // This check runs after the status branches, so an overdue order always shows the red
        // fixed warning, even where the branch above hid the label; the button's visibility is
        // left as the branch set it.
        if (work.isIsReceiveOverTime())
        {
            viewHolder.tv_order_status.setVisibility(View.VISIBLE);
            viewHolder.tv_order_status.setText(R.string.order_exceed_four_hours);
            viewHolder.tv_order_status.setTextColor(mContext.getResources().getColor(R.color.material_red));

            // 操作已经接单，但是超过4小时没有联系顾客的情况下优先提示处理工单
            if (work.getMyWorkOrderStatus()==Enum.WOKER_STATE_PROCESS)
            {
                // For an order already in process, the worker status in green replaces the overdue
                // warning.
                viewHolder.tv_order_status.setText(work.getMyWorkOrderStatusText());
                viewHolder.tv_order_status.setTextColor(mContext.getResources().getColor(R.color.material_green));
            }
        }

        // The row click reads the order id back from this tag in the same way as the send button.
        viewHolder.rootView.setTag(work.getWorkOrderId());

        viewHolder.rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                    mListener.onItemClick(Integer.parseInt(v.getTag().toString()));

            }
        });

        // A new image adapter and a vertical grid manager with four columns are built on every
        // bind, so a recycled row never shows the previous record's images.
        WorkheetImageAdapter adapter = new WorkheetImageAdapter(work.getWorkOrderImgs(), mContext);
        GridLayoutManager mManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        viewHolder.recycler.setLayoutManager(mManager);

        viewHolder.recycler.setAdapter(adapter);

        return convertView;
    }

    private class ViewHolder
    {
        private TextView tv_order;//工单名称
        private TextView tv_order_code;//工单号
        private TextView tv_order_type;//工单类型
        private TextView tv_status;//工单状态
        private TextView tv_content;//客户内容描述
        private TextView tv_time;//接单时间
        private ImageView isRework;//是否重做单
        private RecyclerView recycler;//经营单图片列表
        private Button btn_send;// 发送给经营点
        private RelativeLayout content_layout;
        private FrameLayout rootView;
        private TextView tv_order_status;
    }

    public void setListener(OnItemClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Both callbacks receive the order id parsed from a view tag, not the row position.
     */
    public interface OnItemClickListener
    {
        public void onItemClick(int id);

        public void onSendClick(int id);
    }
}
