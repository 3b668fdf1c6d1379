/*
 * Backs a plain list of households that shows each one's name, relation and photo, with a button
 * that phones the household's mobile. It holds the list it is given by reference, so clearData,
 * addData and changeData edit the caller's list. Rows are recycled through a ViewHolder kept in
 * each row's tag. Calls go through callDirectly, which on Android 6.0 and later first makes sure
 * the phone permission is granted.
 */
package com.brarivio.yuezhu.ui.Tongxunlu.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Household.Household;
import com.brarivio.yuezhu.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YezhuMoreAdapter extends BaseAdapter {

    /**
     * Cast to Activity in callDirectly when the permission must be requested, so it has to be an
     * Activity at that point.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Only getCount allows this to be null; getItem and getView index it directly.
     */
    private List<Household> householdList;

    public YezhuMoreAdapter(Context context, List<Household> householdList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.householdList = householdList;
    }

    /**
     * Clears the caller's list in place and redraws; when no list is held it does nothing.
     */
    public void clearData() {
        if (householdList != null) {
            householdList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a non-empty datas at the end of the rows; null or empty input is ignored.
     */
    public void addData(int position, List<Household> datas) {
        if (datas != null && datas.size() > 0) {
            householdList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addData(List<Household> datas) {
        if (datas != null) {
            addData(0, datas);
            notifyDataSetChanged();
        }
    }


    /**
     * With a list already held, its contents are replaced in place and the same object stays in
     * use; otherwise list is adopted as it is.
     */
    public void changeData(List<Household> list) {
        if (householdList == null) {
            householdList = list;
        } else {
            householdList.clear();
            householdList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return householdList == null ? 0 : householdList.size();
    }

    @Override
    public Household getItem(int position) {
        return householdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions and shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for newly inflated rows; reused rows take their
        // ViewHolder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_tongxunlu_yezhu_more, parent, false);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Household household = householdList.get(position);
        // For a null entry nothing is set, so a recycled row would keep its old content.
        if (household != null) {
            holder.tv_name.setText(household.getName());
            holder.tv_type.setText(household.getRelation());
            // The tag carries the number to the click listener; when it is null, a click is
            // ignored.
            holder.iv_call.setTag(household.getMobile());
            // No image load is issued when the photo URL is null or empty: the row drops the
            // recycled row's pending load and shows the default photo.
            if (!Utils.checkNullOrEmpty(household.getPhoto())) {
                // A failed download shows the default photo instead.
                Picasso.with(mContext).load(household.getPhoto()).error(R.drawable.default_photo).into(holder.iv_icon);
            } else {
                Picasso.with(mContext).cancelRequest(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.default_photo);
            }
            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A household without a mobile number has nobody to call.
                    if (view.getTag() != null)
                        callDirectly(view.getTag().toString());
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_type;
        ImageView iv_call;
    }

    private void callDirectly(String phoneNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNo));

        // From Android 6.0 the permission is checked at run time. Without it, only the request
        // with code 100 is made and this tap places no call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                mContext.startActivity(intent);
            }
        } else {
            // Before Android 6.0 the install-time permission is enough, so the call starts
            // directly.
            mContext.startActivity(intent);
        }
    }
}
