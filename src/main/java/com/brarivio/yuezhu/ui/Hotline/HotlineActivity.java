/*
 * Lists the estate's notices by title, with pull-to-refresh and load-more, and opens a tapped
 * notice in WebviewActivity. getNotices requests the page in pageIndex for the current user's
 * estate on an io thread and handles the reply on the main thread. The refresh listener sets
 * pageIndex before each call, and the reply replaces the rows on page 1 and appends them
 * otherwise. mDatas and the adapter's titles are filled together in the same order, so a row
 * position picks the matching Notice.
 */
package com.brarivio.yuezhu.ui.Hotline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.HotlineAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.YueHeadline.Notice;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 小区公告列表，点开看详情
 */
public class HotlineActivity extends BaseActivity {

    private MaterialRefreshLayout mRefreshLayout;
    private ArrayAdapter<String> myAdapter;
    /**
     * Full Notice objects, kept parallel to the titles in myAdapter; the click handler indexes
     * this list by row position.
     */
    private List<Notice> mDatas = new ArrayList<>();
    /**
     * pageIndex starts at 1; totalCount is the server's total from the last successful reply and
     * limits load-more.
     */
    private int pageIndex = 1, pageSize = 10, totalCount = 0;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HotlineActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotline;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        ((TextView) findViewById(R.id.tv_title)).setText("小区公告");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView lv_notices = (ListView) findViewById(R.id.lv_notices);
        myAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        lv_notices.setAdapter(myAdapter);
        lv_notices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                // The Notice travels as an extra under NOTICEINFO, the key WebviewActivity reads
                // back with getSerializableExtra.
                intent.putExtra("NOTICEINFO", mDatas.get(position));
                startActivity(intent);
            }
        });

        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh always restarts from page 1, which makes the reply clear the old rows.
                pageIndex = 1;
                getNotices();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // More remains while the loaded pages cover fewer than totalCount items: with
                // pageSize 10 and totalCount 25, pages 1 and 2 allow another load, but after page
                // 3 the check 30 < 25 fails and only the toast shows.
                if (pageIndex * pageSize < totalCount) {
                    pageIndex++;
                    getNotices();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    // No request runs on this branch, so the load-more spinner has to be stopped
                    // here directly.
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
        getNotices();
    }

    private void getNotices() {
        RetrofitClient.createService(HotlineAPI.class)
                .getHotlines(UserSingleton.USERINFO.getEstateID(), pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Notice>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // Both spinners are stopped, on error and on reply, because the same
                        // method serves refresh and load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Notice>> baseEntity) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        if (baseEntity.isSuccess()) {
                            // Only a successful reply updates totalCount; an error reply leaves
                            // the rows and the count as they were.
                            totalCount = baseEntity.getTotal();
                            // 第一页替换，其余页追加
                            if (pageIndex == 1) {
                                mDatas.clear();
                                myAdapter.clear();
                            }
                            for (Notice notice : baseEntity.getData()) {
                                mDatas.add(notice);
                                myAdapter.add(notice.getTitle());
                            }
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }
}
