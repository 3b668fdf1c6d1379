/*
 * Shows a home screen with a rotating strip of notice headlines and a paged to-do list of work
 * orders, whose request and adapter depend on whether the logged-in account is customer service or
 * an estate worker. initDatas starts one of two Retrofit requests, run on the io scheduler and
 * observed on the main thread. On success they hand the page to changeByState, which reads the
 * shared state and pageIndex fields to rebuild, replace or append adapter data. onResume and
 * pull-to-refresh reload page 1, and scrolling to the bottom asks for the next page. A local
 * broadcast carrying a user id and order id dispatches that order and then refreshes the list.
 */
package com.brarivio.yuezhu.ui.Shouye;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.api.HotlineAPI;
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.base.BaseFragment;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerToOrder;
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkToOrder;
import com.brarivio.yuezhu.bean.YueHeadline.Notice;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.WorkerOrderDetailActivity;
import com.brarivio.yuezhu.ui.Gongzuo.WorksheetDetailActivity;
import com.brarivio.yuezhu.ui.Hotline.HotlineActivity;
import com.brarivio.yuezhu.ui.Hotline.WebviewActivity;
import com.brarivio.yuezhu.ui.MenJin.DoorListActivity;
import com.brarivio.yuezhu.ui.Shouye.Adapter.CSTodoListAdapter;
import com.brarivio.yuezhu.ui.Shouye.Adapter.WTodoListAdapter;
import com.brarivio.yuezhu.ui.Tongxunlu.TongxunluActivity;
import com.brarivio.yuezhu.ui.Wode.MyReportActivity;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.StatusBarUtil;
import com.brarivio.yuezhu.util.ToastUtils;
import com.brarivio.yuezhu.widget.NoScrollListView;
import com.brarivio.yuezhu.widget.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class fragment_shouye extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapse;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;


    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_head_title)
    UPMarqueeView tv_head_title;
    @BindView(R.id.right_arrow)
    ImageView right_arrow;
    @BindView(R.id.ll_directory)
    LinearLayout ll_directory;
    @BindView(R.id.ll_myReport)
    LinearLayout ll_myReport;

    @BindView(R.id.iv_door)
    ImageView iv_door;

    @BindView(R.id.mRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.listView)
    NoScrollListView listView;
    @BindView(R.id.emptyView)
    TextView emptyView;
    @BindView(R.id.backdrop)
    ImageView backdrop;


    /**
     * Set in onViewCreated from the singleton's role type and left at the int default 0 when the
     * role is neither type. The scroll listener and changeByState read this field, while initDatas
     * reads the singleton directly.
     */
    private int accRole;
    /**
     * 判断状态0为初次运行，1为下拉刷新，2为上拉加载更多
     */
    public int state = Enum.STATE_NORMAL;
    /**
     * One-based page number sent with each list request. pageIndex * pageSize is compared with
     * totalCount to decide whether more pages exist.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Replaced by getTotal() on each successful list response and used only by the
     * bottom-of-scroll check.
     */
    int totalCount = 0;
    private WTodoListAdapter WAdapter;
    private CSTodoListAdapter CSAdapter;
    /**
     * Written by the broadcast receiver just before it calls distributeWorkOrder, which reads it,
     * so the assignment must stay ahead of that call.
     */
    private int orderId = 0;
    /**
     * Each of these two lists holds only the latest page returned, because a success replaces the
     * list rather than adding to it. Pages build up only inside the adapter in STATE_MORE.
     */
    private List<MyWorkToOrder> workerOrder = new ArrayList<>();
    private List<CustomerToOrder> customerServiceOrder = new ArrayList<>();
    private List<Notice> list_headline = new ArrayList<>();
    /**
     * Rebuilt from scratch on each successful notice response, with one inflated row per notice,
     * and handed to the marquee.
     */
    private List<View> views = new ArrayList<>();
    private LocalBroadcastManager broadcastManager;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Extras missing from the broadcast read as 0 for both the user id and the order id.
     */
    private BroadcastReceiver mReciiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int userId = intent.getIntExtra("UserId", 0);
            orderId = intent.getIntExtra("OrderId", 0);
            distributeWorkOrder(userId);
        }
    };

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main;
    }


    /**
     * The role is resolved before anything reads accRole. The notice request and the receiver are
     * started here once per view creation, unlike the to-do list, which reloads in onResume.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_ESTATE_WORKER) {
            accRole = Enum.ROLE_ESTATE_WORKER;
        }
        if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_CUSTOMER_SERVICE) {
            accRole = Enum.ROLE_CUSTOMER_SERVICE;
        }
        inithotlineView();
        registerReceiver();
        StatusBarUtil.transparencyBar((Activity) context);
        // On KitKat only, the toolbar height and the top padding of the location text each grow by
        // the status bar height, so both leave room for the status bar above them.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            backdrop.setFitsSystemWindows(false);
            toolbar.getLayoutParams().height += getStatusBarHeight();
            tv_location.setPadding(0, getStatusBarHeight(), 0, 0);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * clear() unsubscribes pending list and notice requests but, unlike unsubscribe(), leaves the
     * composite usable if the view is created again. The receiver is removed only if
     * registerReceiver has run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mReciiver);
        }

    }

    /**
     * Each resume reloads page 1 in STATE_NORMAL, so changeByState builds a fresh adapter, and
     * earlier appended pages are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        state = Enum.STATE_NORMAL;
        initDatas();
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        ll_directory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongxunluActivity.launch((Activity) context);
            }
        });
        right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotlineActivity.launch((Activity) context);
            }
        });
        iv_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorListActivity.launch((Activity) context);
            }
        });

        ll_myReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyReportActivity.launch((Activity) context);
            }
        });

        //解决appbar滑动后继续刷新问题
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
    }


    @Override
    protected void initResAndListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                refreshData();
            }
        });


        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (accRole == Enum.ROLE_ESTATE_WORKER) {

                } else if (accRole == Enum.ROLE_CUSTOMER_SERVICE) {

                }
                // The bottom counts as reached only when scrollY exactly equals the content height
                // minus the viewport height. For example, with content 2000 and viewport 800, this
                // fires at scrollY 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // More pages exist while the rows already requested are fewer than the total.
                    // For example, pageIndex 2 with pageSize 10 gives 20 < 25, so page 3 loads. At
                    // 30 ≥ 25 the footer shows no more data.
                    if (pageIndex * pageSize < totalCount) {
                        //底部
                        listView.onLoading();
                        loadMore();
                    } else {
                        Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
                        listView.NoMoreData();
                    }
                }

            }
        });
        tv_location.setText(UserSingleton.USERINFO.getEstateName());

        // Tapping the estate name scrolls the content back to the top.
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNestedScrollView.smoothScrollTo(0, 0);
                mCollapse.scrollTo(0, 0);
            }
        });
    }

    /**
     * Restarts at page 1 in STATE_REFRESH, so changeByState swaps the data inside the existing
     * adapter and stops the spinner. distributeWorkOrder also calls this after a successful
     * dispatch.
     */
    public void refreshData() {
        pageIndex = 1;
        state = Enum.STATE_REFRESH;
        initDatas();
    }

    /**
     * pageIndex is raised before the request. Both failure paths lower it again, so the next
     * bottom scroll asks for the same page.
     */
    private void loadMore() {
        pageIndex += 1;
        state = Enum.STATE_MORE;
        initDatas();
    }

    /**
     * STATE_NORMAL always wraps the current page in a new adapter and attaches the empty view.
     * STATE_REFRESH creates an adapter only if none exists, and otherwise clears it and adds the
     * new page. STATE_MORE expects an adapter from an earlier load and appends at its current
     * count. If the role matches neither type, no adapter is touched, but the spinner or footer is
     * still ended.
     */
    private void changeByState() {
        switch (state) {
            case Enum.STATE_NORMAL:
                if (accRole == Enum.ROLE_CUSTOMER_SERVICE) {
                    CSAdapter = new CSTodoListAdapter(context, customerServiceOrder);
                    setCSAdapterListener();
                    listView.setAdapter(CSAdapter);
                } else if (accRole == Enum.ROLE_ESTATE_WORKER) {
                    WAdapter = new WTodoListAdapter(context, workerOrder);
                    setWAdapterListener();
                    listView.setAdapter(WAdapter);
                }
                listView.setEmptyView(emptyView);
                break;
            case Enum.STATE_REFRESH:
                if (accRole == Enum.ROLE_CUSTOMER_SERVICE) {
                    if (CSAdapter == null) {
                        CSAdapter = new CSTodoListAdapter(context, customerServiceOrder);
                        setCSAdapterListener();
                        listView.setAdapter(CSAdapter);
                    } else {
                        CSAdapter.clearData();
                        CSAdapter.addData(customerServiceOrder);
                    }
                } else if (accRole == Enum.ROLE_ESTATE_WORKER) {
                    if (WAdapter == null) {
                        WAdapter = new WTodoListAdapter(context, workerOrder);
                        setWAdapterListener();
                        listView.setAdapter(WAdapter);
                    } else {
                        WAdapter.clearData();
                        WAdapter.addData(workerOrder);
                    }
                }
                mRefreshLayout.setRefreshing(false);
                break;
            case Enum.STATE_MORE:
                if (accRole == Enum.ROLE_CUSTOMER_SERVICE) {
                    CSAdapter.addData(CSAdapter.getCount(), customerServiceOrder);
                } else if (accRole == Enum.ROLE_ESTATE_WORKER) {
                    WAdapter.addData(WAdapter.getCount(), workerOrder);
                }
                listView.LoadingComplete();
                break;
        }
    }

    /**
     * A tap reads the row from the adapter at that position and opens the worksheet detail screen
     * with its work order id under "OrderId".
     */
    private void setCSAdapterListener() {
        CSAdapter.setOnOrderClickListener(new CSTodoListAdapter.OnOrderClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), WorksheetDetailActivity.class);
                intent.putExtra("OrderId", ((CustomerToOrder) CSAdapter.getItem(position)).getWorkOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * The worker version does the same with the worker order id and opens the worker order detail
     * screen.
     */
    private void setWAdapterListener() {
        WAdapter.setOnOrderClickListener(new WTodoListAdapter.OnOrderClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), WorkerOrderDetailActivity.class);
                intent.putExtra("OrderId", ((MyWorkToOrder) WAdapter.getItem(position)).getMyWorkOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the first page of up to 10 notices for the user's estate. On success, each notice
     * gets its own inflated row whose title view carries the Notice as its tag. A click therefore
     * reads the tapped notice from the view rather than from a captured index. A failed response
     * leaves the marquee as it was.
     */
    private void inithotlineView() {
        Observable<BaseEntity<List<Notice>>> observable =
                RetrofitClient.createService(HotlineAPI.class).getHotlines
                        (UserSingleton.USERINFO.getEstateID(), 1, 10);

        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Notice>>>() {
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
                        // This error path also stops the refresh spinner, even though the spinner
                        // is not started by this request.
                        mRefreshLayout.setRefreshing(false);
                        ToastUtils.showToast(context, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Notice>> noticeList) {
                        if (noticeList.isSuccess()) {
                            list_headline = noticeList.getData();
                            views.clear();
                            for (int i = 0; i < list_headline.size(); i++) {
                                LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate
                                        (R.layout.item_hotline_view, null);
                                TextView tv_hottitle = (TextView) moreView.findViewById(R.id.tv_hottitle);
                                tv_hottitle.setText(list_headline.get(i).getTitle());
                                tv_hottitle.setTag(list_headline.get(i));
                                tv_hottitle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, WebviewActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The Notice is passed whole as a Serializable extra under
                                        // "NOTICEINFO" for the web view screen.
                                        bundle.putSerializable("NOTICEINFO", (Notice) view.getTag());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                views.add(moreView);
                            }
                            tv_head_title.setViews(views);
                        }
                    }
                }));
    }

    /**
     * Customer service lists to-do orders by estate id, and estate workers list their own orders
     * by account id. Any other role sends no request, so the list stays as it was.
     */
    private void initDatas() {
        if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_CUSTOMER_SERVICE) {
            initCustomerServiceData(UserSingleton.USERINFO.getEstateID(), pageIndex, pageSize);
        } else if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_ESTATE_WORKER) {
            initWorkerData(UserSingleton.USERINFO.getAccountID(), pageIndex, pageSize);
        }
    }

    /**
     * The parameters shadow the fields of the same name, which is why the callbacks write
     * fragment_shouye.this.pageIndex to reach the field.
     */
    private void initCustomerServiceData(final int EstateId, final int pageIndex, final int pageSize) {
        subscriptions.add(RetrofitClient.createService(CustomerServiceAPI.class).
                getTodoLists(EstateId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<CustomerToOrder>>>() {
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
                        mRefreshLayout.setRefreshing(false);
                        // Only a failed load-more has a footer to end and a page to step back. For
                        // example, if page 3 fails, pageIndex returns to 2, so the next bottom
                        // scroll retries page 3. Normal and refresh loads keep page 1.
                        if (state == Enum.STATE_MORE) {
                            listView.LoadingComplete();
                            fragment_shouye.this.pageIndex--;
                        }
                        ToastUtils.showToast(context, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<CustomerToOrder>> listBaseEntity) {
                        Logger.d();
                        if (listBaseEntity.isSuccess()) {
                            totalCount = listBaseEntity.getTotal();
                            customerServiceOrder = listBaseEntity.getData();
                            // Runs only on a successful response. A server-side error ends the
                            // spinner and footer, steps back a failed load-more's page, shows its
                            // message and leaves the list as it was.
                            changeByState();
                        } else {
                            mRefreshLayout.setRefreshing(false);
                            if (state == Enum.STATE_MORE) {
                                listView.LoadingComplete();
                                fragment_shouye.this.pageIndex--;
                            }
                            ToastUtils.showToast(context, listBaseEntity.getError());
                        }
                    }
                }));

    }

    /**
     * Mirrors the customer service request, but sends the account id and fills workerOrder. The
     * same success and failure handling applies, so changeByState sees only successful worker
     * pages.
     */
    private void initWorkerData(final int userId, final int pageIndex, final int pageSize) {
        subscriptions.add(RetrofitClient.createService(MyWorkOrderAPI.class)
                .getMyTodoLists(userId, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<MyWorkToOrder>>>() {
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
                        mRefreshLayout.setRefreshing(false);
                        if (state == Enum.STATE_MORE) {
                            listView.LoadingComplete();
                            fragment_shouye.this.pageIndex--;
                        }
                        ToastUtils.showToast(context, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<MyWorkToOrder>> listBaseEntity) {
                        Logger.d();
                        if (listBaseEntity.isSuccess()) {
                            totalCount = listBaseEntity.getTotal();
                            // totalCount is set before changeByState runs, so the next bottom
                            // check uses the new total.
                            workerOrder = listBaseEntity.getData();
                            changeByState();
                        } else {
                            // A server-side failure is handled like a network error, except that
                            // the toast shows the server's error text.
                            mRefreshLayout.setRefreshing(false);
                            if (state == Enum.STATE_MORE) {
                                listView.LoadingComplete();
                                fragment_shouye.this.pageIndex--;
                            }
                            ToastUtils.showToast(context, listBaseEntity.getError());
                        }
                    }
                }));

    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Local broadcasts stay within this app's process. The receiver is removed in onDestroyView.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Senders must broadcast this exact action string through the same LocalBroadcastManager
        // to reach mReciiver.
        intentFilter.addAction("android.intent.action.SEND_USERID");
        broadcastManager.registerReceiver(mReciiver, intentFilter);
    }

    /**
     * Sends the current account id, the chosen user id, the order id last set by the receiver and
     * an empty string as the fourth argument. On success, a toast confirms the dispatch and
     * refreshData reloads page 1. On failure, the server's error or a network message is shown.
     * This request is not added to subscriptions, so it is not cleared in onDestroyView.
     */
    public void distributeWorkOrder(int userId) {
        Observable<BaseEntity> observable = RetrofitClient.createService(CustomerServiceAPI.class).
                distributeWorkOrder(UserSingleton.USERINFO.getAccountID(), userId, orderId, "");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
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
                        ToastUtils.showToast(context, "网络错误，请检查网络设置");
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            ToastUtils.showToast(context, "派单成功");
                            refreshData();
                        } else {
                            ToastUtils.showToast(context, baseEntity.getError());
                        }

                    }
                });
    }
}
