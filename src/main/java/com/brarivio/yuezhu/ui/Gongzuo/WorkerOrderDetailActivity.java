/*
 * Shows one work order to a logged-in estate worker and lets them accept it, ask to cancel it,
 * fill it in, call the people involved and browse its images. onCreate reads the order id and
 * calls getWorkOrder. Each successful response replaces myWorkOrder, and initWorkerView then
 * redraws every view from it. The accept, cancel and fill actions each send a request or open
 * another screen, and their results trigger a pull-to-refresh that runs getWorkOrder again.
 * myWorkOrder, progressDialog, description and subscriptions are shared between the click handlers
 * and the asynchronous callbacks, which all run on the main thread.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.WorkerOrderDetail;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.Adapter.WorkheetImageAdapter;
import com.brarivio.yuezhu.util.DateUtil;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;
import com.brarivio.yuezhu.util.Utils;
import com.brarivio.yuezhu.widget.StepsView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WorkerOrderDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_call)
    ImageView iv_call;
    @BindView(R.id.mRefreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.stepsView)
    StepsView stepsView;
    @BindView(R.id.tv_danhao)
    TextView tv_orderCode;
    @BindView(R.id.tv_orderTime)
    TextView tv_orderTime;
    @BindView(R.id.tv_orderStatus)
    TextView tv_orderStatus;//我的工单状态
    @BindView(R.id.tv_state)
    TextView tv_state;//工单状态
    @BindView(R.id.tv_kefu)
    TextView tv_kefu;
    @BindView(R.id.tv_order_type)
    TextView tv_order_type;
    @BindView(R.id.tv_reportName)
    TextView tv_reportName;
    @BindView(R.id.tv_distributeName)
    TextView tv_distributeName;
    @BindView(R.id.tv_receiverName)
    TextView tv_receiverName;
    @BindView(R.id.tv_Ender)
    TextView tv_Ender;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_cancelReason)
    TextView tv_cancelReason;
    @BindView(R.id.tv_serviceResult)
    TextView tv_serviceResult;
    @BindView(R.id.tv_serviceType)
    TextView tv_serviceType;
    @BindView(R.id.tv_serviceDescription)
    TextView tv_serviceDescription;
    @BindView(R.id.tv_commentContent)
    TextView tv_commentContent;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.ll_visitRecord)
    LinearLayout ll_visit;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.iv_rework)
    ImageView iv_rework;
    @BindView(R.id.tv_pingjia)
    TextView tv_pingjia;
    @BindView(R.id.tv_tiandan)
    TextView tv_tiandan;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.worker_recycler)
    RecyclerView worker_recycler;
    @BindView(R.id.comment_recycler)
    RecyclerView comment_recycler;
    @BindView(R.id.ll_cancelReason)
    LinearLayout ll_cancelReason;
    @BindView(R.id.btnDoit)
    TextView btnDoit;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.ll_serviceResult)
    LinearLayout ll_serviceResult;
    @BindView(R.id.ll_commnetResult)
    LinearLayout ll_commentResult;
    @BindView(R.id.labels_container)
    FrameLayout labels_container;
    @BindView(R.id.arrow1)
    ImageView arrow1;
    @BindView(R.id.arrow2)
    ImageView arrow2;
    @BindView(R.id.arrow3)
    ImageView arrow3;
    /**
     * The l_ labels pair with the tv_ name views above: reporter, distributor, receiver and
     * finisher. initWorkerView turns each pair orange once the server supplies that person's name.
     */
    @BindView(R.id.l_distributeName)
    TextView l_distributeName;
    @BindView(R.id.l_reportName)
    TextView l_reportName;
    @BindView(R.id.l_receiverName)
    TextView l_receiverName;
    @BindView(R.id.l_Ender)
    TextView l_Ender;

    private String[] stepsLabel;
    /**
     * Starts as an empty instance so it is non-null before the first response. getWorkOrder's
     * onNext then replaces the whole object, and every click listener reads this field at click
     * time, so they always see the latest data.
     */
    private WorkerOrderDetail myWorkOrder = new WorkerOrderDetail();
    private static final int WORK_ORDER_DETAIL = 1;
    /**
     * The three image lists and their adapters are set only when the matching list in the response
     * is non-null. The image click listeners read these fields, so a refresh that brings a new
     * list also changes what a later click opens.
     */
    private List<String> orderImageList;
    private List<String> workerImageList;
    private List<String> commentImageList;
    private WorkheetImageAdapter orderImageAdapter;
    private WorkheetImageAdapter workerImageAdapter;
    private WorkheetImageAdapter commentImageAdapter;
    /**
     * One dialog is shared by the initial load, pull-to-refresh, accept and cancel. Each flow
     * shows it before its request, and the request's callbacks or initWorkerView dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds every request's subscription, so onDestroy can drop them all at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private String description = "";
    /**
     * Filled only in onCreate from the "OrderId" extra and used only by getWorkOrder; the accept,
     * cancel and fill actions use myWorkOrder.getMyWorkOrderId() from the response instead.
     */
    private int myWorkOrderId;
    /**
     * Used both as the request code for FillWorkOrderActivity and as the result code this screen
     * returns. onActivityResult checks the result code against this value, 1, and ignores the
     * request code.
     */
    private static final int FILL_WOKER_ORDER = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_worker_order_detail;
    }

    /**
     * Object.toString gives the class name plus an identity hash, so each instance logs under its
     * own tag.
     */
    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * Puts the id under the "OrderId" key that onCreate reads back; callers should go through this
     * method so the key stays the same.
     */
    public static void launch(Activity activity, int orderId) {
        Intent intent = new Intent(activity, WorkerOrderDetailActivity.class);
        intent.putExtra("OrderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For any other role no request is sent, and the views keep their layout defaults.
        if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_ESTATE_WORKER) {
            // getExtras() is non-null only when the starting intent carried extras, as the one
            // built by launch does.
            myWorkOrderId = getIntent().getExtras().getInt("OrderId");
            getWorkOrder();
        }
        // The result code is set unconditionally, so however this screen finishes, the caller
        // receives FILL_WOKER_ORDER (value 1) as the result code.
        setResult(FILL_WOKER_ORDER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CompositeSubscription.clear unsubscribes all pending requests, so no callback touches
        // views or the dialog after the activity is gone.
        subscriptions.clear();
    }

    /**
     * Redraws the whole screen from myWorkOrder after each successful fetch. It first hides the
     * optional sections through blackOut, then shows only those that fit the two statuses, and it
     * reattaches every listener on each call. It ends by dismissing progressDialog.
     */
    private void initWorkerView() {
        stepsLabel = getResources().getStringArray(R.array.workflowstep);
        // The completed position comes from the server's step count, and the labels come from the
        // workflowstep array, so that array's order must match the step numbering the server uses.
        stepsView
                .setCompletedPosition(myWorkOrder.getSteps())
                .setLabels(stepsLabel)
                .setTimes(myWorkOrder.clearTime())
                .setTimes(myWorkOrder.getDateTime())
                .setBarColorIndicator(getResources().getColor(R.color.bg_Gray))
                .setProgressColorIndicator(getResources().getColor(R.color.lightblue))
                .setPreLabelColorIndicator(getResources().getColor(R.color.grey_800))
                .setLabelColorIndicator(getResources().getColor(R.color.lightblue))
                .drawView();
        tv_title.setText(R.string.detail_info);

        iv_call.setVisibility(View.VISIBLE);
        tv_kefu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_kefu.setText(myWorkOrder.getOrderTypeText());
        tv_order_type.setText(myWorkOrder.getOrderChildTypeText());
        tv_orderCode.setText(myWorkOrder.getOrderCode());
        tv_content.setText(myWorkOrder.getOrderContent());
        tv_reportName.setText(myWorkOrder.getReportName());
        tv_distributeName.setText(myWorkOrder.getDistributeUserName());
        tv_orderTime.setText(DateUtil.normalTime(myWorkOrder.getOrderTime()));
        tv_state.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_serviceResult.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_tiandan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_pingjia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_comment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Each participant block is highlighted only when that name is present. Nothing here sets
        // the default colours back, so a highlight stays through later refreshes.
        if (!Utils.checkNullOrEmpty(myWorkOrder.getReportName())) {
            l_reportName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.work_back1));
            l_reportName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_reportName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_reportName.setText(myWorkOrder.getReportName());
        }
        if (!Utils.checkNullOrEmpty(myWorkOrder.getDistributeUserName())) {
            // arrow1 to arrow3 sit between consecutive participants; each one turns to the
            // right-arrow image when the person after it is known (distributor, receiver,
            // finisher).
            arrow1.setImageResource(R.drawable.right);
            l_distributeName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.work_back1));
            l_distributeName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_distributeName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_distributeName.setText(myWorkOrder.getDistributeUserName());
        }
        if (!Utils.checkNullOrEmpty(myWorkOrder.getReceiveUserName())) {
            arrow2.setImageResource(R.drawable.right);
            l_receiverName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.work_back1));
            l_receiverName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_receiverName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_receiverName.setText(myWorkOrder.getReceiveUserName());
        }
        if (!Utils.checkNullOrEmpty(myWorkOrder.getEndWorkOrderUserName())) {
            arrow3.setImageResource(R.drawable.right);
            l_Ender.setBackground(ContextCompat.getDrawable(mContext, R.drawable.work_back1));
            l_Ender.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_Ender.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_Ender.setText(myWorkOrder.getEndWorkOrderUserName());
        }

        if (!Utils.checkNullOrEmpty(myWorkOrder.getAddress())) {
            ll_location.setVisibility(View.VISIBLE);
            tv_location.setText(myWorkOrder.getAddress());
        }
        // blackOut runs right after this and hides the reason row again. So only the text set here
        // lasts, and the row comes back only through the cancel cases of the status switch below.
        if (!Utils.checkNullOrEmpty(myWorkOrder.getRevokedReason())) {
            tv_cancelReason.setText(myWorkOrder.getRevokedReason());
            ll_cancelReason.setVisibility(View.VISIBLE);
        }
        if (Utils.checkNullOrEmpty(myWorkOrder.getAddress())) {
            ll_location.setVisibility(View.GONE);
        } else {
            tv_location.setText(myWorkOrder.getAddress());
        }
        //初始化
        blackOut();
        tv_state.setText(myWorkOrder.getOrderStatusText());
        tv_orderStatus.setText(myWorkOrder.getMyWorkOrderStatusText());
        //myWorkOrderStatus呈现和工单状态
        switch (myWorkOrder.getMyWorkOrderStatus()) {
            case Enum.WOKER_STATE_WAITRECEIVE:
                btnDoit.setVisibility(View.VISIBLE);
                btnDoit.setText(getString(R.string.order_accept));
                btnDoit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the logged-in account id together with the worker's own order id,
                        // not the base order id used by the visit and history screens.
                        initAcceptDialog(UserSingleton.USERINFO.getAccountID(), myWorkOrder.getMyWorkOrderId());
                    }
                });
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initCancelDialog();
                    }
                });
                break;
            case Enum.WOKER_STATE_CANCEL:
                ll_cancelReason.setVisibility(View.VISIBLE);
                tv_cancelReason.setText(myWorkOrder.getRevokedReason());
                break;
            case Enum.WOKER_STATE_PROCESS:
                //填写
                btnDoit.setVisibility(View.VISIBLE);
                btnDoit.setText(getString(R.string.fill_order));
                btnDoit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opened for result. When the fill screen returns result code 1,
                        // onActivityResult triggers a refresh, so the new status is shown.
                        Intent intent = new Intent(WorkerOrderDetailActivity.this, FillWorkOrderActivity.class);
                        intent.putExtra("myWorkOrderId", myWorkOrder.getMyWorkOrderId());
                        startActivityForResult(intent, FILL_WOKER_ORDER);
                    }
                });
                break;
            case Enum.WOKER_STATE_COMPLETE:
                ll_serviceResult.setVisibility(View.VISIBLE);
                // The comment section appears only when the overall order status is STATE_COMMENT
                // or STATE_COMPLETE; both branches fill the same views.
                if (myWorkOrder.getOrderStatus() == Enum.STATE_COMMENT) {
                    tv_comment.setText(myWorkOrder.getCommentResultText());
                    tv_commentContent.setText(myWorkOrder.getCommentContent());
                    ll_commentResult.setVisibility(View.VISIBLE);
                } else if (myWorkOrder.getOrderStatus() == Enum.STATE_COMPLETE) {
                    tv_comment.setText(myWorkOrder.getCommentResultText());
                    tv_commentContent.setText(myWorkOrder.getCommentContent());
                    ll_commentResult.setVisibility(View.VISIBLE);
                }
                break;
            case Enum.WOKER_STATE_CANCELED:
                ll_cancelReason.setVisibility(View.VISIBLE);
                tv_cancelReason.setText(myWorkOrder.getRevokedReason());
                break;
            default:
                break;
        }
        // A closed order overrides the first switch: blackOut hides any buttons or sections it
        // just showed, and the status text is set again.
        switch (myWorkOrder.getOrderStatus()) {
            case Enum.STATE_CLOSED:
                blackOut();
                tv_state.setText(myWorkOrder.getOrderStatusText());
                break;
            default:
                break;
        }
        //服务方式
        switch (myWorkOrder.getHandleMode()) {
            case 1:
                tv_serviceType.setText(R.string.home_service);
                break;
            case 2:
                tv_serviceType.setText(R.string.phone_service);
                break;
            default:
                break;
        }
        //服务结果
        switch (myWorkOrder.getHandleResult()) {
            case Enum.HANDLE_RESULT_UNRESOLVED:
                tv_serviceResult.setText(R.string.unsolved);
                break;
            case Enum.HANDLE_RESULT_RESOLVED:
                tv_serviceResult.setText(R.string.solved_wait_comment);
                break;
            default:
                break;
        }
        //是否是返单
        if (myWorkOrder.isIsDoubleOrder()) {
            iv_rework.setVisibility(View.VISIBLE);
        } else {
            iv_rework.setVisibility(View.GONE);
        }
        //服务内容
        if (myWorkOrder.getFillOrderContent() != null) {
            tv_serviceDescription.setText(myWorkOrder.getFillOrderContent());
        }
        //联系人对话框
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopup();
            }
        });
        //走访记录
        ll_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkerOrderDetailActivity.this, VisitRecordActivity.class);
                // The visit record screen gets the base order id from getOrderId() under the key
                // "WorkOrderId"; the history screen below uses the key "workOrderId".
                intent.putExtra("WorkOrderId", myWorkOrder.getOrderId());
                startActivity(intent);
            }
        });
        //工单变更
        ll_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkerOrderDetailActivity.this, WorkHistoryActivity.class);
                intent.putExtra("workOrderId", myWorkOrder.getOrderId());
                startActivity(intent);
            }
        });
        //刷新
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                progressDialog.setMessage("读取数据中");
                progressDialog.show();
                getWorkOrder();
                mRefreshLayout.finishRefresh();
            }
        });
        //工单图片
        if (myWorkOrder.getOrderImgs() != null) {
            orderImageList = myWorkOrder.getOrderImgs();
            orderImageAdapter = new WorkheetImageAdapter(orderImageList, mContext);
            orderImageAdapter.setOnImageClickListener(new WorkheetImageAdapter.OnImageClickListner() {
                @Override
                public void onImageClickListener(int pos) {
                    // The cast holds because mContext is this activity; ViewPagerActivity opens at
                    // the tapped position in the same list.
                    ViewPagerActivity.launch((Activity) mContext, orderImageList, pos);
                }
            });
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(orderImageAdapter);
        }
        //接单图片
        if (myWorkOrder.getMyWorkOrderImgs() != null) {
            workerImageList = myWorkOrder.getMyWorkOrderImgs();
            workerImageAdapter = new WorkheetImageAdapter(workerImageList, mContext);
            workerImageAdapter.setOnImageClickListener(new WorkheetImageAdapter.OnImageClickListner() {
                @Override
                public void onImageClickListener(int pos) {
                    ViewPagerActivity.launch((Activity) mContext, workerImageList, pos);
                }
            });
            GridLayoutManager lManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
            worker_recycler.setLayoutManager(lManager);
            worker_recycler.setAdapter(workerImageAdapter);
        }
        //评价图片
        if (myWorkOrder.getCommentImgs() != null) {
            commentImageList = myWorkOrder.getCommentImgs();
            commentImageAdapter = new WorkheetImageAdapter(commentImageList, mContext);
            commentImageAdapter.setOnImageClickListener(new WorkheetImageAdapter.OnImageClickListner() {
                @Override
                public void onImageClickListener(int pos) {
                    ViewPagerActivity.launch((Activity) mContext, commentImageList, pos);
                }
            });
            GridLayoutManager cManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
            comment_recycler.setLayoutManager(cManager);
            comment_recycler.setAdapter(commentImageAdapter);
        }
        // Closes the loading started by initResAndListener, a refresh or an action, now that the
        // data is on screen.
        progressDialog.dismiss();
    }
    @Override
    protected void initResAndListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("读取数据中");
        progressDialog.show();
    }

    /**
     * Hides every section and button that depends on status, so each redraw starts from a known
     * state and re-shows only what applies.
     */
    private void blackOut() {
        //服务结果
        ll_serviceResult.setVisibility(View.GONE);
        ll_commentResult.setVisibility(View.GONE);
        //撤单理由
        ll_cancelReason.setVisibility(View.GONE);
        //按钮组
        btnDoit.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
    }

    private void initCancelDialog() {
        // Inflates the cancel-request layout with the dialog view as root and shows it as an
        // AlertDialog at once; the views below are looked up in that inflated layout.
        View layout = getLayoutInflater().inflate(R.layout.dialog_apply_cancel_order, (ViewGroup) findViewById(R.id.dialog));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(layout).show();
        EditText et_reason = (EditText) layout.findViewById(R.id.et_reason);
        // The confirm handler reads the description field, not the EditText. The field starts
        // empty with each dialog, and this watcher keeps it equal to the latest text.
        description = "";
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                description = s.toString();
            }
        });
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        // An empty reason only shows a toast and leaves the dialog open. A non-empty one sends the
        // request with the current description and closes the dialog, while progressDialog waits
        // for the response.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (description.equals("") || description == null) {
                    ToastUtils.showToast(mContext, "请输入撤单理由！");
                } else {
                    progressDialog.setMessage("申请撤单中");
                    progressDialog.show();
                    ApplyCancelMyWorkOrder(myWorkOrder.getMyWorkOrderId(), UserSingleton.USERINFO.getAccountID(), description);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * userid and myWorkOderId are captured as final values when the dialog opens, so the confirm
     * button sends the ids current at that moment.
     */
    private void initAcceptDialog(final int userid, final int myWorkOderId) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_accept_order, (ViewGroup) findViewById(R.id.dialog));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(layout).show();
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until ReceiveWorkOrder's onNext or onError dismisses
                // it.
                progressDialog.setMessage("接单中");
                progressDialog.show();
                ReceiveWorkOrder(userid, myWorkOderId);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a contact sheet that slides up from the bottom. All three call rows start hidden, and
     * the order status decides which come back.
     */
    private void initPopup() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_order_contact, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //可获取焦点
        popupWindow.setFocusable(true);
        //可触摸
        popupWindow.setTouchable(true);
        //外部可点击
        popupWindow.setOutsideTouchable(true);
        // Dismissing the popup by any route undoes the 0.5 dimming applied just before it is
        // shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        LinearLayout call_reporter = (LinearLayout) view.findViewById(R.id.call_reporter);
        LinearLayout call_distributor = (LinearLayout) view.findViewById(R.id.call_distributor);
        LinearLayout call_receiver = (LinearLayout) view.findViewById(R.id.call_receiver);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // call_receiver stays hidden in every case below, and waiting-to-send shows only the
        // reporter. The sent status and every other status show both the reporter and the
        // distributor.
        call_reporter.setVisibility(View.GONE);
        call_receiver.setVisibility(View.GONE);
        call_distributor.setVisibility(View.GONE);
        switch (myWorkOrder.getOrderStatus()) {
            case Enum.STATE_WAITSEND:
                call_reporter.setVisibility(View.VISIBLE);
                break;
            case Enum.STATE_SEND:
                call_reporter.setVisibility(View.VISIBLE);
                call_distributor.setVisibility(View.VISIBLE);
                break;
            default:
                call_reporter.setVisibility(View.VISIBLE);
                call_distributor.setVisibility(View.VISIBLE);
                break;
        }
        call_reporter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDirectly(myWorkOrder.getPhone());
            }
        });
        call_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDirectly(myWorkOrder.getDistributePhone());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Consumes the back key by returning true after closing the popup, so the activity does
        // not also handle it.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isKey = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    isKey = true;
                }
                return isKey;
            }
        });
        // Dims the activity window before the popup opens; the popup is anchored at the bottom
        // centre with zero offsets.
        setBackgroundAlpha(0.5f);
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.activity_worksheet_detail, null);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * ACTION_CALL dials without a confirm step. From Android M on, CALL_PHONE must be granted at
     * runtime; if it is not, the permission is requested with code 100 and the method returns
     * without calling, so the call is not placed on this tap.
     */
    private void callDirectly(String phoneNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNo));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 100);
                return;
            } else {
                mContext.startActivity(intent);
            }
        } else {
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, so any child screen that finishes with result 1 causes
        // a pull-to-refresh, which the listener set in initWorkerView turns into getWorkOrder.
        switch (resultCode) {
            case FILL_WOKER_ORDER:
                mRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * --------------------------网络请求区-------------------------------------
     */
    private void getWorkOrder() {
        Observable<BaseEntity<WorkerOrderDetail>> observable = RetrofitClient.createService(MyWorkOrderAPI.class)
                .getMyWorkOrder(UserSingleton.USERINFO.getAccountID(), myWorkOrderId);
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<WorkerOrderDetail>>() {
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
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<WorkerOrderDetail> baseEntity) {
                        if (baseEntity.isSuccess()) {
                            // The new object replaces the old one entirely; initWorkerView then
                            // rebuilds everything from it.
                            myWorkOrder = baseEntity.getData();
                            initWorkerView();
                        } else {
                            progressDialog.dismiss();
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                        Logger.d();
                    }
                }));
    }

    /**
     * Sends the cancel request with the reason. The response always triggers a refresh, whether
     * the server accepted it or not, so the screen shows the server's current state; a toast then
     * reports the result.
     */
    private void ApplyCancelMyWorkOrder(int myWorkOrderId, int userId, String description) {
        Observable<BaseEntity<String>> observable = RetrofitClient.createService(MyWorkOrderAPI.class)
                .cancelMyWorkOrder(myWorkOrderId, userId, description);
        subscriptions.add(observable.subscribeOn(Schedulers.io())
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
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<String> stringBaseEntity) {
                        mRefreshLayout.autoRefresh();
                        progressDialog.dismiss();
                        if (stringBaseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext, "申请撤单成功！");
                        } else {
                            ToastUtils.showToast(mContext, stringBaseEntity.getError());
                        }
                    }
                }));
    }

    /**
     * Sends the accept request for this account and the worker's own order id, following the same
     * pattern as ApplyCancelMyWorkOrder: it refreshes on any response, dismisses progressDialog,
     * and shows the result in a toast.
     */
    private void ReceiveWorkOrder(int userId, int myWorkOrderId) {
        Observable<BaseEntity<String>> observable = RetrofitClient.createService(MyWorkOrderAPI.class)
                .receiveWorkOrder(userId, myWorkOrderId);
        subscriptions.add(observable.subscribeOn(Schedulers.io())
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
                        // A network failure does not refresh the screen; the worker keeps seeing
                        // the state from before the accept attempt.
                        Logger.d(e.toString());
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<String> stringBaseEntity) {
                        mRefreshLayout.autoRefresh();
                        progressDialog.dismiss();
                        if (stringBaseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext, "接单成功！");
                        } else {
                            ToastUtils.showToast(mContext, stringBaseEntity.getError());
                        }
                    }
                }));
    }


}
