/*
 * Shows one category of messages, chosen by the integer msgType extra, as a paged list with
 * pull-to-refresh and load-more. Each request asks MessageAPI.getMessages for page pageIndex of
 * size pageSize. On success, onNext stores the total and the new rows in mDatas, and showData
 * applies them according to state: the first load builds the adapter, a refresh replaces the rows
 * and a load-more appends them. Failures end both refresh animations, undo the page increment for
 * a load-more and show a toast. Requests are kept in a CompositeSubscription that is cleared in
 * onDestroy, so late responses no longer reach the views.
 */
package com.brarivio.yuezhu.ui.Xiaoxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.MessageAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Xiaoxi.Xiaoxi;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Xiaoxi.Adapter.MessageAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_notification)
    ListView lv_notification;
    @BindView(R.id.mRefreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    /**
     * pageIndex is 1-based. totalCount comes from the server and decides whether another page
     * exists.
     */
    int pageIndex = 1, pageSize = 10, totalCount = 0;
    /**
     * Tells showData how to merge the next response. refreshData and loadMore set it before
     * starting their request.
     */
    private int state = Enum.STATE_NORMAL;
    private  List<Xiaoxi> mDatas = new ArrayList<>();
    private MessageAdapter myAdapter;
    /**
     * Zero when the extra is missing. Values 1 to 4 pick the title, and the value is sent with
     * each request.
     */
    private int msgType = 0;
    /**
     * Compared with the result code, not the request code, in onActivityResult.
     */
    private final int WORK_ORDER_DETAIL = 1;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so msgType is already set for any base-class setup that runs
        // there.
        msgType = getIntent().getIntExtra("msgType",0);
        super.onCreate(savedInstanceState);
        switch (msgType){
            case 1:
                tv_title.setText(getString(R.string.notification));
                break;
            case 2:
                tv_title.setText(getString(R.string.workorder_message));
                break;
            case 3:
                tv_title.setText(getString(R.string.pay_notification));
                break;
            case 4:
                tv_title.setText(getString(R.string.suggest_notification));
                break;
            default:
                break;
        }
        // Runs with state still STATE_NORMAL, so it creates the adapter over the still-empty
        // mDatas. A first response in the same state builds a fresh adapter over its rows.
        showData();
    }

    @Override
    protected void initResAndListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Example: with pageSize 10 and totalCount 25, after page 2 the check is 20 < 25,
                // so page 3 loads. After page 3 it is 30 < 25, which fails, so the no-more toast
                // appears.
                if (pageIndex * pageSize < totalCount) {
                    loadMore();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
        initData();
    }

    private void initData() {
        getMessages(UserSingleton.USERINFO.getAccountID());
    }

    public void refreshData() {
        // Resets to the first page; showData then clears the adapter before adding the response.
        pageIndex = 1;
        state = Enum.STATE_REFRESH;
        initData();
    }

    private void loadMore() {
        // Advanced before the request. onError and the failure branch of onNext step it back, so a
        // retry asks for the same page.
        pageIndex = pageIndex + 1;
        state = Enum.STATE_MORE;
        initData();
    }

    private void showData() {
        switch (state) {
            case Enum.STATE_NORMAL:
                // The adapter is built only in this state. The refresh and load-more cases call
                // methods on it and depend on this case having run first.
                myAdapter = new MessageAdapter(mContext, mDatas);
                lv_notification.setAdapter(myAdapter);
                break;
            case Enum.STATE_REFRESH:
                myAdapter.clearData();
                myAdapter.addData( mDatas);
                mRefreshLayout.finishRefresh();
                break;
            case Enum.STATE_MORE:
                // Passes the current row count as the position of the appended page.
                myAdapter.addData(myAdapter.getCount(), mDatas);
                mRefreshLayout.finishRefreshLoadMore();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unsubscribes pending requests so their callbacks do not touch views after the activity
        // is gone.
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code: a result of 1 triggers the layout's autoRefresh.
        switch (resultCode){
            case WORK_ORDER_DETAIL:
                mRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    // ===========================　 　接 口 联 网 　============================
    private void getMessages(int userId) {
        // Sends the estate and account IDs from UserSingleton, msgType, and the current pageIndex
        // and pageSize.
        Observable<BaseEntity<List<Xiaoxi>>> observable = RetrofitClient.createService(MessageAPI.class)
                .getMessages(UserSingleton.USERINFO.getEstateID(), UserSingleton.USERINFO.getAccountID(),this.msgType,
                        pageIndex, pageSize);
        // Runs the request on the IO scheduler and delivers callbacks on the main thread, where
        // the views and adapter are touched.
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Xiaoxi>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d();

                    }

                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        if (state == Enum.STATE_MORE) {
                            pageIndex--;
                        }
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Xiaoxi>> messageBaseEntity) {
                        if (messageBaseEntity.isSuccess()) {
                            // The total and rows are taken only on success; on failure mDatas
                            // keeps the rows from the last response.
                            totalCount = messageBaseEntity.getTotal();
                            mDatas = messageBaseEntity.getData();
                            showData();
                        } else {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishRefreshLoadMore();
                            if (state == Enum.STATE_MORE) {
                                pageIndex--;
                            }
                            ToastUtils.showToast(mContext, messageBaseEntity.getError());
                        }
                    }
                }));

    }
}
