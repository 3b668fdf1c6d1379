/*
 * Feeds a sticky-header list of colleagues. Each row shows name, job and mobile with a call
 * button, and each header shows the sort letter. Rows whose sort letters start with the same
 * character share a header id, so the list draws one header per run of such rows; the list has to
 * be sorted by that letter for each letter to appear only once.
 */
package com.brarivio.yuezhu.ui.Tongxunlu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Tongshi.Colleague;
import com.brarivio.yuezhu.bean.Tongshi.SortModel;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 同事列表适配器，按拼音首字母分组
 */
public class TongshiAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference; fragment_tongshi changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<SortModel> list;

    public TongshiAdapter(Context context, List<SortModel> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_tongxunlu_tongshi, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            // Storing the holder in the tag lets recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Colleague colleague = list.get(position).getColleague();
        holder.tv_name.setText(colleague.getName());
        holder.tv_job.setText(colleague.getJob());
        holder.tv_mobile.setText(colleague.getMobile());
        // The number is kept in the button's tag, so the click handler reads the number of the row
        // shown now, even after the view has been recycled.
        holder.iv_call.setTag(colleague.getMobile());
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + view.getTag()));
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_household_header_title, parent, false);
        ((TextView) convertView.findViewById(R.id.headtitle)).setText(list.get(position).getSortLetters());
        return convertView;
    }

    /**
     * 首字母相同的同事共用一个标题
     */
    @Override
    public long getHeaderId(int position) {
        // Returns the character code, so every colleague under 'A' gets 65 and every one under '#'
        // gets 35.
        return list.get(position).getSortLetters().charAt(0);
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_job;
        TextView tv_mobile;
        ImageView iv_call;
    }
}
