/*
 * Shows the signed-in user's work orders as a paged, pull-to-refresh list filtered by one of four
 * status tabs, fetching estate-worker or customer-service orders according to USERINFO's role
 * type. Every list load goes through initData, with pageIndex and state set first: onResume and
 * refreshData ask for page 1, loadMore asks for the next page, and the tab clicks change status
 * before starting a refresh. The RxJava callbacks store the returned page and total on the main
 * thread, then showData uses state to build, replace or append to the role's adapter. Tapping a
 * row or one of its buttons opens another screen for a result or, for accepting, a confirm dialog
 * that posts the acceptance and then refreshes.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.base.BaseFragment;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerOrder;
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkOrder;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.Adapter.CustomerOrderAdapter;
import com.brarivio.yuezhu.ui.Gongzuo.Adapter.GongzuoAdapter;
import com.brarivio.yuezhu.ui.Tongxunlu.TongxunluActivity;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import static com.brarivio.yuezhu.UserSingleton.USERINFO;

/**
 * pageIndex, state, status and totalCount are shared between the click and refresh handlers and
 * the network callbacks; all of them are touched on the main thread, because results are observed
 * on AndroidSchedulers.mainThread().
 */
public class fragment_gongzuo extends BaseFragment implements View.OnClickListener {

    /**
     * These hold only the most recent page, not the whole list: each successful response replaces
     * the field with that page's data, which showData then hands to the adapter.
     */
    private List<MyWorkOrder> myWorkOrders = new ArrayList<>();
    private List<CustomerOrder> customerOrders = new ArrayList<>();

    /**
     * Request codes passed to startActivityForResult from the row and button callbacks in
     * setAdapter.
     */
    private static final int WORK_ORDER_DETAIL = 1;
    private static final int WORK_SEND_ORDER = 2;
    private static final int WORK_FILL_ORDER = 3;

    private LocalBroadcastManager broadcastManager;

    /**
     * pageIndex is 1-based and sent to the server unchanged; totalCount is the server's total for
     * the current filter and is used only by the load-more check.
     */
    int pageIndex = 1;
    int pageSize = 10;
    int totalCount = 0;
    /**
     * state=0  首次加载
     * state=1  刷新
     * state=2  加载更多
     */
    private  int  state=Enum.STATE_NORMAL;
    /**
     * Collects the list-request subscriptions so onDestroyView can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * status=0  全部
     * status=1  待接和待派
     * status=2  处理中
     * status=3  已完成状态
     */
    private   int status =Enum.STATE_ALL_SEARCH;

    /**
     * Set to the customer-service order last opened or sent from the callbacks in setAdapter.
     */
    private int orderId = 0;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.lv_work)
    ListView lv_work;
    @BindView(R.id.mRefreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_all)
    RelativeLayout rl_all;
    @BindView(R.id.rl_idle)
    RelativeLayout rl_idle;
    @BindView(R.id.rl_processing)
    RelativeLayout rl_processing;
    @BindView(R.id.rl_complete)
    RelativeLayout rl_complete;

    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_idle)
    TextView tv_idle;
    @BindView(R.id.tv_processing)
    TextView tv_processing;
    @BindView(R.id.tv_complete)
    TextView tv_complete;

    @BindView(R.id.v_all)
    View v_all;
    @BindView(R.id.v_idle)
    View v_idle;
    @BindView(R.id.v_processing)
    View v_processing;
    @BindView(R.id.v_complete)
    View v_complete;
    @BindView( R.id.status_bar )
    View status_bar;



    private GongzuoAdapter workerAdapter;   //普通员工工单adapter
    private CustomerOrderAdapter customerOrderAdapter;  //客服工单adapter



    @Override
    public int getContentViewId() {
        return R.layout.fragment_work_copy;
    }

    @Override
    protected String getTAG() {
        // The fragment's own toString() text serves as its tag.
        return toString();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is taken here, once the fragment is attached, and is later used by the adapters,
        // toasts and dialogs; the progress dialog built from it is reused for every accept
        // request.
        context = getActivity();
       progressDialog=new ProgressDialog(context);

    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the detail, fill or send screens, reloads page 1 in
        // STATE_NORMAL, so showData builds a new adapter rather than appending.
        pageIndex = 1;
        state=Enum.STATE_NORMAL;
       initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the pending list requests so their callbacks cannot reach views
        // that are going away, and it keeps the composite usable when the view is recreated; after
        // unsubscribe(), every later add() would be unsubscribed at once.
        subscriptions.clear();
    }

    private void initView() {
        tv_title.setText(getString(R.string.work_page));
        tv_title.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.GONE);

        // Both branches size the spacer to the status bar height; below Android M the spacer also
        // gets a gray background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            status_bar.setBackgroundResource(R.color.transparent_gray);
            status_bar.getLayoutParams().height = getStatusBarHeight();
        }else {
            status_bar.getLayoutParams().height = getStatusBarHeight();
        }
    }

    @Override
    protected void initResAndListener() {
        rl_all.setOnClickListener(this);
        rl_idle.setOnClickListener(this);
        rl_processing.setOnClickListener(this);
        rl_complete.setOnClickListener(this);

        // Enables the pull-up gesture; its callback is gated by the page check below.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down always restarts from page 1 with the current status filter.
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Pages run out once the pages loaded cover the total. With pageSize 10 and
                // totalCount 25: page 1 gives 10 < 25 and loads page 2; page 2 gives 20 < 25 and
                // loads page 3; page 3 gives 30 > 25 and shows the no-more toast.
                if (pageIndex * pageSize < totalCount)
                    loadMore();
                else {
                    ToastUtils.showToast(context, getString(R.string.nomore));
                    // The load-more indicator has to be stopped here because no request runs that
                    // would stop it.
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab case clears every tab's highlight, sets status before autoRefresh so that the
        // refresh it starts carries the new filter, highlights its own tab and scrolls the list
        // back to the top.
        switch (v.getId()) {
            case R.id.rl_all:
                blackOut();
                status=Enum.STATE_ALL_SEARCH;

                tv_all.setTextColor(getResources().getColor(R.color.text_select));
                v_all.setVisibility(View.VISIBLE);
                mRefreshLayout.autoRefresh();
                lv_work.setSelection(0);
                break;

            case R.id.rl_idle:
                blackOut();
                status=Enum.STATE_IDLE_SEARCH;

                tv_idle.setTextColor(getResources().getColor(R.color.text_select));
                v_idle.setVisibility(View.VISIBLE);
                mRefreshLayout.autoRefresh();
                lv_work.setSelection(0);
                break;
            case R.id.rl_processing:
                blackOut();
                status=Enum.STATE_PROCESS_SEARCH;

                tv_processing.setTextColor(getResources().getColor(R.color.text_select));
                v_processing.setVisibility(View.VISIBLE);
                mRefreshLayout.autoRefresh();
                lv_work.setSelection(0);
                break;
            case R.id.rl_complete:
                blackOut();
                status=Enum.STATE_COMPLETE_SEARCH;
                tv_complete.setTextColor(getResources().getColor(R.color.text_select));
                v_complete.setVisibility(View.VISIBLE);
                mRefreshLayout.autoRefresh();
                lv_work.setSelection(0);
                break;
        }
    }
    /**
     * Resets all four tabs to the normal text color and hides their underline views; INVISIBLE,
     * unlike GONE, keeps each underline's space in the layout.
     */
    private void blackOut(){
        tv_all.setTextColor(getResources().getColor(R.color.text_normal));
        tv_idle.setTextColor(getResources().getColor(R.color.text_normal));
        tv_processing.setTextColor(getResources().getColor(R.color.text_normal));
        tv_complete.setTextColor(getResources().getColor(R.color.text_normal));

        v_all.setVisibility(View.INVISIBLE);
        v_idle.setVisibility(View.INVISIBLE);
        v_processing.setVisibility(View.INVISIBLE);
        v_complete.setVisibility(View.INVISIBLE);
    }

    /**
     * Public entry point that reloads page 1 as a refresh; it is also called after a successful
     * accept so the list shows the accepted order's new state.
     */
    public void refreshData() {
        pageIndex = 1;
        state=Enum.STATE_REFRESH;
        initData();
    }


    /**
     * pageIndex moves forward before the request, and the failure paths in both fetch methods move
     * it back. For example, if loading page 3 fails, pageIndex returns to 2 and the next pull asks
     * for page 3 again.
     */
    private void loadMore() {
        pageIndex++;
state=Enum.STATE_MORE;
       initData();
    }


    /**
     * Runs on the main thread after the role's list field holds the new page; state chooses which
     * of three ways that page is applied.
     */
    private void showData() {
        switch (state){
            // First load: always builds a fresh adapter over the current page and installs it on
            // the list; this case stops no indicator.
            case Enum.STATE_NORMAL:
                setAdapter(USERINFO.getRoleType());
                break;
            case Enum.STATE_REFRESH:
                // A refresh reuses the role's adapter if it exists and replaces its rows with page
                // 1; it builds an adapter only when none exists yet for this role.
                if (USERINFO.getRoleType() == Enum.ROLE_CUSTOMER_SERVICE) {
                    if (customerOrderAdapter == null) {
                        setAdapter(USERINFO.getRoleType());
                    } else {
                        customerOrderAdapter.clearData();
                        customerOrderAdapter.addData(customerOrders);
                    }
                    mRefreshLayout.finishRefresh();

                } else if (USERINFO.getRoleType() == Enum.ROLE_ESTATE_WORKER) {
                    if (workerAdapter == null) {
                        setAdapter(USERINFO.getRoleType());
                    } else {
                        workerAdapter.clearData();
                        workerAdapter.addData(myWorkOrders);
                    }
                    mRefreshLayout.finishRefresh();
                }
                break;

            case Enum.STATE_MORE:
                if (USERINFO.getRoleType() == Enum.ROLE_CUSTOMER_SERVICE) {

                    // Appends the new page after the rows the adapter already holds; this case
                    // relies on the adapter built by an earlier load.
                    customerOrderAdapter.addData(customerOrderAdapter.getDatas().size(), customerOrders);
                } else if (USERINFO.getRoleType() == Enum.ROLE_ESTATE_WORKER) {
                    workerAdapter.addData(workerAdapter.getDatas().size(), myWorkOrders);

                }
                mRefreshLayout.finishRefreshLoadMore();

                break;
        }
    }


    /**
     * Builds the role's adapter over the current list field, wires its callbacks and installs it
     * on the list; any other role type leaves the list untouched.
     */
    private void setAdapter(int roleType) {
        switch (roleType) {
            case Enum.ROLE_ESTATE_WORKER:
                workerAdapter = new GongzuoAdapter(context, myWorkOrders);
                workerAdapter.setListener(new GongzuoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int myWorkOrderId) {
                        // A row tap opens the worker detail screen, passing the order id under the
                        // "OrderId" extra.
                        Intent intent = new Intent(getActivity(), WorkerOrderDetailActivity.class);
                        intent.putExtra("OrderId", myWorkOrderId);
                        startActivityForResult(intent, WORK_ORDER_DETAIL);
                    }

                    @Override
                    public void onAcceptClick(int myWorkOrderId) {
                       // Accepting asks for confirmation first; the request is sent only from the
                       // dialog's confirm button.
                       initAcceptDialog(myWorkOrderId);
                    }

                    @Override
                    public void onFillClick(int myWorkOrderId) {
                        // The fill screen reads the id under "myWorkOrderId", a different key from
                        // the detail screens' "OrderId".
                        Intent intent = new Intent(context, FillWorkOrderActivity.class);
                        intent.putExtra("myWorkOrderId", myWorkOrderId);
                        startActivityForResult(intent, WORK_FILL_ORDER);
                    }
                });
                lv_work.setAdapter(workerAdapter);
                break;
            case Enum.ROLE_CUSTOMER_SERVICE:
                customerOrderAdapter = new CustomerOrderAdapter(context, customerOrders);
                customerOrderAdapter.setListener(new CustomerOrderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int orderid) {
                        Intent intent = new Intent(getActivity(), WorksheetDetailActivity.class);
                        orderId = orderid;
                        intent.putExtra("OrderId", orderid);
                        startActivityForResult(intent, WORK_ORDER_DETAIL);
                    }

                    @Override
                    public void onSendClick(int orderid) {
                        // Opens TongxunluActivity with SendType 1 and the order id, under request
                        // code WORK_SEND_ORDER.
                        Intent intent = new Intent(getActivity(), TongxunluActivity.class);
                        orderId = orderid;
                        intent.putExtra("SendType", 1);
                        intent.putExtra("OrderId", orderid);
                        startActivityForResult(intent, WORK_SEND_ORDER);
                    }
                });
                lv_work.setAdapter(customerOrderAdapter);
                break;
        }
    }

    private void initData() {
        // Picks the request by role; both requests read status, pageIndex and pageSize when they
        // are called, so these must be set before initData runs.
        switch (USERINFO.getRoleType()) {
            case Enum.ROLE_ESTATE_WORKER:
                getMyWorkOrder();
                break;
            case Enum.ROLE_CUSTOMER_SERVICE:
                getCustomerServiceWorkOrder();
                break;
            default:
                // Any other role makes no request and only stops the pull-down indicator.
                mRefreshLayout.finishRefresh();
                break;
        }
    }
    private ProgressDialog progressDialog;
    /**
     * @description 初始化 接单弹窗
     */
    private void initAcceptDialog(int myWorkOderId) {
        // Inflates the custom layout with no parent and shows it in an AlertDialog; both buttons
        // are looked up inside that layout.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_accept_order, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(layout).show();

        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until ReceiveWorkOrder's onNext or onError
                // dismisses it, while the confirm dialog closes right away.
                progressDialog.setMessage("接单中");
                progressDialog.show();
                ReceiveWorkOrder(myWorkOderId);
                dialog.cancel();
            }

        });
    }


    //获取客服工单
    private void getCustomerServiceWorkOrder() {
        // The customer-service list is filtered by the user's estate ID, whereas getMyWorkOrder
        // filters by account ID; both pass status, pageIndex and pageSize.
        Observable<BaseEntity<List<CustomerOrder>>> observable = RetrofitClient.createService(CustomerServiceAPI.class)
                .getCustomerWorks(USERINFO.getEstateID(), status, pageIndex, pageSize);
        // The network call runs on the IO scheduler and the callbacks run on the main thread, so
        // they can update views and shared fields directly; the subscription is kept so
        // onDestroyView can cancel it.
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<CustomerOrder>>>() {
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

                                   // A failed request stops the pull-to-refresh and load-more
                                   // indicators, steps back a failed load-more's page and shows
                                   // the generic network error.
                                   mRefreshLayout.finishRefresh();
                                   mRefreshLayout.finishRefreshLoadMore();
                                   if (state == Enum.STATE_MORE) pageIndex--;
                                   ToastUtils.showToast(context, getString(R.string.snack_message_net_error));

                               }

                               @Override
                               public void onNext(BaseEntity<List<CustomerOrder>> baseEntity) {
                                   if (baseEntity.isSuccess()) {
                                       // The total is refreshed from every successful page and
                                       // feeds the load-more check.
                                       totalCount = baseEntity.getTotal();
                                       // On success the field is replaced by this page only;
                                       // showData then decides to build, replace or append. A
                                       // failed result ends the indicators like onError, shows the
                                       // server's error text and leaves the list as it was.
                                       customerOrders = baseEntity.getData();
                                       showData();
                                   } else {
                                       mRefreshLayout.finishRefresh();
                                       mRefreshLayout.finishRefreshLoadMore();
                                       if (state == Enum.STATE_MORE) pageIndex--;
                                       ToastUtils.showToast(context, baseEntity.getError());
                                   }
                                   Logger.d();

                               }
                           }
                ));

    }
//获取普通工单
    private void getMyWorkOrder() {
        // Works like getCustomerServiceWorkOrder for the worker list, keyed by account ID, with
        // the same success and failure handling applied to myWorkOrders.
        Observable<BaseEntity<List<MyWorkOrder>>> observable = RetrofitClient.createService(MyWorkOrderAPI.class)
                .getMyWorkOrders(USERINFO.getAccountID(), status, pageIndex, pageSize);
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<MyWorkOrder>>>() {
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
                                   // As on the customer path, a failed load-more leaves pageIndex
                                   // on the last page that loaded.
                                   if (state == Enum.STATE_MORE) pageIndex--;
                                   ToastUtils.showToast(context, getString(R.string.snack_message_net_error));

                               }

                               @Override
                               public void onNext(BaseEntity<List<MyWorkOrder>> baseEntity) {
                                   if (baseEntity.isSuccess()) {
                                       totalCount = baseEntity.getTotal();
                                       myWorkOrders = baseEntity.getData();
                                       showData();
                                   } else {
                                       mRefreshLayout.finishRefresh();
                                       mRefreshLayout.finishRefreshLoadMore();
                                       if (state == Enum.STATE_MORE) pageIndex--;
                                       ToastUtils.showToast(context, baseEntity.getError());
                                   }
                                   Logger.d();

                               }
                           }
                ));

    }


    //接单
    private void ReceiveWorkOrder(int myWorkOrderId) {
        // Posts the acceptance for this account and order.
        Observable<BaseEntity<String>> observable = RetrofitClient.createService(MyWorkOrderAPI.class)
                .receiveWorkOrder(USERINFO.getAccountID(), myWorkOrderId);
        // This request is not added to subscriptions, so onDestroyView does not cancel it.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<String>>() {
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
                                   // Both outcomes dismiss the progress dialog that the confirm
                                   // button showed.
                                   progressDialog.dismiss();
                                   ToastUtils.showToast(context, getString(R.string.snack_message_net_error));

                               }

                               @Override
                               public void onNext(BaseEntity<String> stringBaseEntity) {
                                   progressDialog.dismiss();
                                   if (stringBaseEntity.isSuccess()) {
                                       ToastUtils.showToast(context, "接单成功！");
                                       // Success reloads page 1 so the list reflects the accepted
                                       // order.
                                       refreshData();
                                   } else {
                                       ToastUtils.showToast(context, stringBaseEntity.getError());
                                   }
                               }
                           }
                );

    }


}
