/*
 * Binds MyWorkOrder records to rows of the item_work_order layout and reuses row views through a
 * ViewHolder kept in each row's tag. As in the customer list, the constructor's list is held
 * directly, and clearData and addData change it in place before each redraw request. getView fills
 * the text fields and a four-column image grid, then resets the bottom area with blackOut. It next
 * shows an accept button, a fill button or a status label depending on the worker status, and last
 * forces a red closed label when the order itself is closed. Clicks pass the record's
 * my-work-order id to the listener set through setListener.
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
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkOrder;

import java.util.ArrayList;
import java.util.List;

public class GongzuoAdapter extends BaseAdapter
{
    List<MyWorkOrder> mDatas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Overwritten by every getView call; the click handlers use the final local id rather than
     * this field.
     */
    private MyWorkOrder work;
    private OnItemClickListener mListener;

    /**
     * 工作单列表适配器
     * @param context
     * @param datas
     */
    public GongzuoAdapter(Context context, List<MyWorkOrder> datas)
    {
        mContext = context;
        mDatas = datas;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clearData()
    {
        if (mDatas != null)
        {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends datas at the end of the held list; null or empty input changes nothing and triggers
     * no redraw.
     */
    public void addData(int position, List<MyWorkOrder> datas)
    {
        if (datas != null && datas.size() > 0)
        {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Null is skipped; an empty list reaches the delegate, which ignores it, yet the next line
     * still requests a redraw.
     */
    public void addData(List<MyWorkOrder> datas)
    {
        if (datas != null)
        {
            addData(0, datas);
            notifyDataSetChanged();
        }
    }

    public List<MyWorkOrder> getDatas()
    {
        return mDatas;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows instead of an exception.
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
        // The row id is simply the position, not the work-order id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        work = mDatas.get(position);

        // Captured as a final local so that each click handler keeps the id of the row it was
        // bound with, even after work points at another record.
        final int myWorkOrderId = work.getMyWorkOrderId();

        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // A row is inflated only when no recycled view is passed in.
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
            viewHolder.content_layout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            viewHolder.rootView = (FrameLayout) convertView.findViewById(R.id.rootView);
            // The holder kept as the tag lets recycled rows reuse their looked-up views.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_order.setText(work.getWorkOrderParentTypeText());
        viewHolder.tv_order_code.setText(work.getWorkOrderCode());
        viewHolder.tv_order_type.setText(work.getWorkOrderChildTypeText());
        viewHolder.tv_status.setText(work.getWorkOrderStatusText());
        viewHolder.tv_content.setText(work.getWorkOrderContent());

        // A new adapter and a four-column vertical grid manager are created per bind, replacing
        // any images left from a recycled row.
        WorkheetImageAdapter adapter = new WorkheetImageAdapter(work.getOrderImgs(), mContext);
        GridLayoutManager mManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        viewHolder.recycler.setLayoutManager(mManager);

        viewHolder.recycler.setAdapter(adapter);

        viewHolder.tv_time.setText(work.getWorkOrderTime());
        // 复用视图前先重置底部状态
        viewHolder.blackOut();

        // Worker states not named below leave the button and label hidden, as blackOut left them.
        switch (work.getMyWorkOrderStatus())
        {
            // Waiting state: the button reads as accept and reports onAcceptClick.
            case Enum.WOKER_STATE_WAITRECEIVE:
                // 接单
                viewHolder.btn_send.setText("接单");
                viewHolder.btn_send.setVisibility(View.VISIBLE);
                viewHolder.btn_send.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mListener != null)
                            mListener.onAcceptClick(myWorkOrderId);
                    }
                });

                break;
            // Cancel and process states share the fill button, which reports onFillClick.
            case Enum.WOKER_STATE_CANCEL:
            case Enum.WOKER_STATE_PROCESS:
                // 填单
                viewHolder.btn_send.setText("填单");
                viewHolder.btn_send.setVisibility(View.VISIBLE);
                viewHolder.btn_send.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mListener != null)
                            mListener.onFillClick(myWorkOrderId);
                    }
                });
                break;


            // Complete state shows the worker status text in the green colour that blackOut just
            // set.
            case Enum.WOKER_STATE_COMPLETE:
                // 显示填单备注结果，顾客评价结果
                viewHolder.tv_order_status.setVisibility(View.VISIBLE);
                viewHolder.tv_order_status.setText(work.getMyWorkOrderStatusText());
                break;
        }

        // No else branch is needed because blackOut has already hidden the rework tag.
        if (work.isIsDoubleOrder()) {
            //重做单
            viewHolder.isRework.setVisibility(View.VISIBLE);
        }
        // 状态为6时显示已关闭
        if (work.getWorkOrderStatus()==Enum.STATE_CLOSED) {

            // Placed after the switch so that a closed order overrides whatever the worker-status
            // branch showed; the red colour is reset to green by blackOut at the next bind.
            viewHolder.btn_send.setVisibility(View.GONE);
            viewHolder.tv_order_status.setVisibility(View.VISIBLE);
            viewHolder.tv_order_status.setText("已关闭");
            viewHolder.tv_order_status.setTextColor(mContext.getResources().getColor(R.color.material_red));
        }

        // The row click always reports the my-work-order id captured above.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                    mListener.onItemClick(myWorkOrderId);
            }
        });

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

        /**
         * Hides the label, the button and the rework tag and sets the label colour back to green;
         * it must run before the switch because those branches only turn things on, and every
         * branch that shows the button also sets its text and listener.
         */
        private void blackOut()
        {
            tv_order_status.setVisibility(View.GONE);
            btn_send.setVisibility(View.GONE);
            isRework.setVisibility(View.GONE);
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.material_green));
        }
    }

    public void setListener(OnItemClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Every callback receives the my-work-order id of the clicked row.
     */
    public interface OnItemClickListener
    {
        public void onItemClick(int id);

        public void onAcceptClick(int id);

        public void onFillClick(int id);
    }
}
