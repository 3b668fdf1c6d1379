/*
 * Lists the households that match an address filter, page by page, in a sticky-header list. The
 * filter arrives as a list of TextName entries whose text types index the ids array. initData
 * fetches one page with those ids: page 1 replaces the list and later pages are appended.
 * Pull-to-refresh and load-more on the refresh layout both call initData, and pageIndex and
 * totalCount, set only from successful replies, decide whether load-more asks for another page.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.view.View;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.HouseholdAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Estate.TextName;
import com.brarivio.yuezhu.bean.Household.Household;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Tongxunlu.Adapter.YezhuListAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 按筛选的地址（小区、组团、楼栋、单元、房屋）显示业主
 */
public class YezhuSearchListActivity extends BaseActivity {

    private MaterialRefreshLayout mRefreshLayout;
    private YezhuListAdapter yezhuListAdapter;
    private List<Household> householdList = new ArrayList<>();
    // 按层级 0 小区 1 组团 2 楼栋 3 单元 4 房屋 存放 id，0 表示不限
    private int[] ids = new int[5];
    /**
     * The last page that loaded successfully; starts at 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The total the server reported on the last success; until then it is 0, so load-more before
     * the first reply finds nothing more.
     */
    private int totalCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yezhu_search_list;
    }

    @Override
    protected String getTAG() {
        return toString();
    }

    @Override
    protected void initResAndListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Names are joined with no separator, in the order the entries arrive.
        String address = "";
        for (TextName name : (List<TextName>) getIntent().getSerializableExtra("PARAM")) {
            // Each text type picks one slot of ids; a level missing from the list keeps its
            // default 0. The list must be present under "PARAM".
            ids[name.getTextType()] = name.getId();
            address = address + name.getName();
        }
        ((TextView) findViewById(R.id.tv_address)).setText(address);

        StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.stickyListview);
        yezhuListAdapter = new YezhuListAdapter(mContext, householdList);
        listView.setAdapter(yezhuListAdapter);
        // nodataImage is shown whenever the adapter is empty.
        listView.setEmptyView(findViewById(R.id.nodataImage));

        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                initData(1);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // More pages remain while the loaded rows fall short of the total: with pageSize
                // 20, pageIndex 2 and totalCount 45, 40 < 45, so page 3 loads; with totalCount 40
                // it stops.
                if (pageIndex * pageSize < totalCount)
                    initData(pageIndex + 1);
                else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    // Stops the load-more spinner here, because no request will be made to stop
                    // it.
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
        initData(1);
    }

    /**
     * 取第 page 页，第 1 页替换原有数据，其余页追加
     */
    private void initData(final int page) {
        Observable<BaseEntity<List<Household>>> observable = RetrofitClient.createService(HouseholdAPI.class)
                .getHousehold(ids[0], ids[1], ids[2], ids[3], ids[4], null, page, pageSize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Household>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Household>> response) {
                        if (response.isSuccess()) {
                            // pageIndex moves only on success, so a failed load-more retries the
                            // same page next time.
                            pageIndex = page;
                            totalCount = response.getTotal();
                            // Clearing here, not before the request, keeps the old rows on screen
                            // until fresh ones arrive.
                            if (page == 1)
                                yezhuListAdapter.clearData();
                            yezhuListAdapter.addData(response.getData());
                        } else {
                            ToastUtils.showToast(mContext, response.getError());
                        }
                        // Both spinners are stopped whichever gesture started the request; onError
                        // stops them too.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                    }
                });
    }
}
