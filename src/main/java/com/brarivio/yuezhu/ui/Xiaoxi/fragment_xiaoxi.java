/*
 * Shows the message tab: the list returned by MessageAPI.getNewMessages, with pull-to-refresh,
 * load-more and an empty-state image. Every onResume sets state to STATE_NORMAL and refetches, so
 * returning to the tab rebuilds the adapter from a fresh response. showData applies each response
 * according to state, then shows or hides the empty view based on the adapter's data size. The
 * adapter's four click callbacks each open MessageListActivity with msgType 1 to 4. Requests live
 * in a CompositeSubscription that is cleared in onDestroyView.
 */
package com.brarivio.yuezhu.ui.Xiaoxi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.brarivio.yuezhu.base.BaseFragment;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Xiaoxi.Xiaoxi;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Xiaoxi.Adapter.XiaoxiAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class fragment_xiaoxi extends BaseFragment {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.lv_message)
    ListView listView;
    @BindView(R.id.emptyView)
    ImageView emptyView;
    @BindView(R.id.mRefreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * totalCount holds the server total from the last successful response; load-more compares it
     * with the number of rows shown.
     */
    int pageIndex = 1, pageSize = 10, totalCount = 0;
    private int state = Enum.STATE_NORMAL;
    private  List<Xiaoxi> mDatas = new ArrayList<>();
    /**
     * Set in onCreate from getActivity and used afterwards for the adapters, intents and toasts.
     */
    private Context mContext;
    private XiaoxiAdapter myAdapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initView();
        // On first creation state is still STATE_NORMAL, so this builds an adapter over the empty
        // list and shows the empty view until a response arrives.
        showData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the next response into the STATE_NORMAL branch, which builds a new adapter, sets
        // its listeners again and rechecks emptiness.
        state = Enum.STATE_NORMAL;
        initData();
    }

    private void initView() {
        // Below Android M the status-bar spacer gets the transparent_gray background. On every
        // version it is sized to the status bar height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            status_bar.setBackgroundResource(R.color.transparent_gray);
            status_bar.getLayoutParams().height = getStatusBarHeight();
        } else {
            status_bar.getLayoutParams().height = getStatusBarHeight();
        }
        tv_title.setText("消息");
        tv_title.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.GONE);
    }
    /**
     * Must run after each new XiaoxiAdapter is created, because the listener is set on that
     * instance; showData calls it wherever it builds one.
     */
    private void setAdapterListener(){
        myAdapter.setOnItemClickListener(new XiaoxiAdapter.OnItemClickListener() {
            @Override
            public void notificationClick() {
                Intent intent = new Intent(mContext,MessageListActivity.class);
                intent.putExtra("msgType",1);
                // Request code 101 is shared by all four categories, and onActivityResult here
                // only forwards to the base class.
                startActivityForResult(intent,101);
            }

            @Override
            public void workOrderClick() {
                Intent intent = new Intent(mContext,MessageListActivity.class);
                intent.putExtra("msgType",2);
                startActivityForResult(intent,101);
            }

            @Override
            public void payClick() {
                Intent intent = new Intent(mContext,MessageListActivity.class);
                intent.putExtra("msgType",3);
                startActivityForResult(intent,101);
            }

            @Override
            public void suggestClick() {
                Intent intent = new Intent(mContext,MessageListActivity.class);
                intent.putExtra("msgType",4);
                startActivityForResult(intent,101);
            }
        });
    }
    public void refreshData() {
        pageIndex = 1;
        state = Enum.STATE_REFRESH;
        initData();
    }

    private void loadMore() {
        pageIndex = pageIndex + 1;
        state = Enum.STATE_MORE;
        initData();
    }

    @Override
    protected void initResAndListener() {
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The request is not paged: each response holds every row, so more exist only
                // when fewer rows are shown than the total.
                if (myAdapter.getCount() < totalCount) {
                    // Example: with 8 rows shown and totalCount 12 this branch runs. With 12 of 12
                    // shown, the toast below appears instead.
                    loadMore();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    private void showData() {
        switch (state) {
            case Enum.STATE_NORMAL:
                myAdapter = new XiaoxiAdapter(mContext, mDatas);
                listView.setAdapter(myAdapter);
                setAdapterListener();
                isEmptyList();
                break;
            case Enum.STATE_REFRESH:
                // If no adapter exists yet, one is built and wired as in STATE_NORMAL; otherwise
                // its rows are swapped for the response.
                if(myAdapter==null){
                    myAdapter = new XiaoxiAdapter(mContext, mDatas);
                    listView.setAdapter(myAdapter);
                    setAdapterListener();
                }else {
                    myAdapter.clearData();
                    myAdapter.addData(mDatas);
                }

                mRefreshLayout.finishRefresh();
                isEmptyList();
                break;
            case Enum.STATE_MORE:
                // Appends the response after the rows already shown, passing the current count as
                // the position.
                myAdapter.addData(myAdapter.getCount(), mDatas);
                mRefreshLayout.finishRefreshLoadMore();
                isEmptyList();
                break;

            default:
                break;
        }
    }

    private void initData() {
        getNewMessages(UserSingleton.USERINFO.getAccountID());
    }

    /**
     * Checks the adapter's own list rather than mDatas. It needs myAdapter to be set, and each
     * showData branch uses or builds the adapter before calling it.
     */
    private void isEmptyList() {
        if(myAdapter.getDatas().size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the subscriptions when the view goes, since the callbacks write to bound views.
        // clear, unlike unsubscribe, leaves the CompositeSubscription usable for requests made
        // after the view is recreated.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    // ===========================　 　接 口 联 网 　============================
    private void getNewMessages(int userId) {
        // This request sends only the estate and user IDs. totalCount from its response still
        // drives the load-more check, against the rows shown.
        Observable<BaseEntity<List<Xiaoxi>>> observable = RetrofitClient.createService(MessageAPI.class)
                .getNewMessages(UserSingleton.USERINFO.getEstateID(), userId);
        // IO scheduler for the request, main thread for the callbacks that touch views and the
        // adapter.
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
                        // Steps a load-more page back so a retry starts from the same index.
                        if (state == Enum.STATE_MORE) {
                            pageIndex--;
                        }
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Xiaoxi>> messageBaseEntity) {
                        if (messageBaseEntity.isSuccess()) {
                            // On success mDatas is replaced by the response list before showData
                            // merges it according to state.
                            totalCount = messageBaseEntity.getTotal();
                            mDatas = messageBaseEntity.getData();
                            showData();
                        } else {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishRefreshLoadMore();
                            if (state == Enum.STATE_MORE) {
                                pageIndex--;
                            }
                            // A server-side failure shows the error text from the response instead
                            // of the generic network message.
                            ToastUtils.showToast(mContext, messageBaseEntity.getError());
                        }
                    }
                }));
    }
}
