/*
 * Shows work order images full-screen in a swipeable pager, starting at a given index, with a
 * "current/total" title. launch() packs the URLs and start index into the Intent.
 * initResAndListener reads them back, builds one ImageView per page on demand and keeps the title
 * in step with the selected page.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动查看工单图片，从点击的那张开始，标题显示 当前/总数
 */
public class ViewPagerActivity extends BaseActivity {
    private List<String> urls;
    private TextView tv_title;

    /**
     * position is a 0-based index into urls and should be within its range.
     */
    public static void launch(Activity activity, List<String> urls, int position) {
        Intent intent = new Intent(activity, ViewPagerActivity.class);
        // Copied into an ArrayList because Intent string-list extras need that type; any List can
        // be passed in.
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        urls = getIntent().getStringArrayListExtra("urls");
        int position = getIntent().getIntExtra("position", 0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its ImageView itself, so this plain identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built only when the pager asks for them and removed in destroyItem, so
                // only the pages near the current one hold an image.
                ImageView imageView = new ImageView(mContext);
                Picasso.with(mContext).load(urls.get(position)).placeholder(R.drawable.default_photo).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // For index 0 no page change happens, so no callback fires; the direct showIndex call sets
        // the title in every case.
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows a 1-based count: position 2 of five images gives "3/5".
        tv_title.setText((position + 1) + "/" + urls.size());
    }
}
