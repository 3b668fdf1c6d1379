/*
 * Shows one work order to a customer-service user and offers the actions its current state allows.
 * The order id comes from the "OrderId" intent extra, and getCustomerOrder fetches the detail over
 * Retrofit with RxJava, working on the io scheduler and delivering results on the main thread.
 * Each successful fetch replaces customerOrder and rebuilds the screen in initCustomerView, where
 * the order status and the personal work-order status decide the buttons, labels and sections
 * shown. The close, end, cancel-handling and redistribute actions each show the one shared
 * progressDialog, call the server, and then call mRefreshLayout.autoRefresh, whose listener
 * fetches the order again. A redistribution target arrives by local broadcast, and returning from
 * the picker or return-visit screens also triggers a refresh.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerOrderDetail;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.Adapter.WorkheetImageAdapter;
import com.brarivio.yuezhu.ui.Tongxunlu.TongxunluActivity;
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

public class WorksheetDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_call)
    ImageView iv_call;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_rework)
    ImageView iv_rework;
    @BindView(R.id.stepsView)
    StepsView stepsView;
    @BindView(R.id.tv_record)
    TextView tv_record;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_kefu)
    TextView tv_kefu;
    @BindView(R.id.tv_order_type)
    TextView tv_order_type;
    @BindView(R.id.tv_reporttime)
    TextView tv_reporttime;
    @BindView(R.id.tv_danhao)
    TextView tv_orderCode;
    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.l_reportName)
    TextView l_reportName;
    @BindView(R.id.tv_reportName)
    TextView tv_reportName;
    @BindView(R.id.l_distributeName)
    TextView l_distributeName;
    @BindView(R.id.tv_distributeName)
    TextView tv_distributeName;
    @BindView(R.id.l_receiverName)
    TextView l_receiverName;
    @BindView(R.id.tv_receiverName)
    TextView tv_receiverName;
    @BindView(R.id.l_Ender)
    TextView l_Ender;
    @BindView(R.id.tv_Ender)
    TextView tv_Ender;

    @BindView(R.id.tv_serviceType)
    TextView tv_serviceType;
    @BindView(R.id.tv_serviceResult)
    TextView tv_serviceResult;
    @BindView(R.id.tv_serviceDescription)
    TextView tv_worker_content;
    @BindView(R.id.worker_recycler)
    RecyclerView worker_recycler;
    @BindView(R.id.comment_recycler)
    RecyclerView comment_recycler;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_commentContent)
    TextView tv_commentContent;
    @BindView(R.id.ll_commnetResult)
    LinearLayout ll_commentResult;

    @BindView(R.id.tv_doit)
    TextView tv_doit;

    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnDoit)
    TextView btnDoit;

    @BindView(R.id.ll_serviceResult)
    LinearLayout ll_serviceResult;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;

    @BindView(R.id.tv_tiandan)
    TextView tv_tiandan;
    @BindView(R.id.tv_pingjia)
    TextView tv_pingjia;

    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.arrow1)
    ImageView arrow1;
    @BindView(R.id.arrow2)
    ImageView arrow2;
    @BindView(R.id.arrow3)
    ImageView arrow3;

    @BindView(R.id.tv_cancelReason)
    TextView tv_cancelReason;
    @BindView(R.id.tv_order_state)
    TextView tv_order_state;
    @BindView(R.id.ll_cancelReason)
    LinearLayout ll_cancelReason;
    @BindView(R.id.labels_container)
    FrameLayout labels_container;

    @BindView(R.id.mRefreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_visitRecord)
    LinearLayout ll_visitRecord;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    /**
     * Labels for the step indicator, loaded from the workflowstep string array each time the view
     * is rebuilt.
     */
    private String[] stepsLabel;
    private String description;
    /**
     * Image URLs or paths for the three grids, taken from the latest order detail; the click
     * listeners pass these same lists to the viewer.
     */
    private List<String> imageList;
    private List<String> workerImageList;
    private List<String> commentImageList;
    private WorkheetImageAdapter workheetImageAdapter;
    private WorkheetImageAdapter workerImageAdapter;
    private WorkheetImageAdapter commentImageAdapter;
    /**
     * Starts as an empty detail object so the fields exist before the first fetch; each successful
     * fetch replaces it, and the popups and dialogs read whatever value it holds when they are
     * opened.
     */
    private CustomerOrderDetail customerOrder = new CustomerOrderDetail();
    /**
     * Read from the launching intent (0 when the extra is absent) and overwritten by the
     * redistribution broadcast; every order-level request and screen launch uses the current
     * value.
     */
    private int orderId = 0;
    /**
     * One dialog serves all requests: each caller sets a message and shows it, and the matching
     * success or error path dismisses it.
     */
    private ProgressDialog progressDialog;

    private LocalBroadcastManager broadcastManager;//本地广播管理者
    /**
     * Result code handed back to the caller in onCreate, before any request has run.
     */
    private static final int WORK_ORDER_DETAIL = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_worksheet_detail;
    }

    @Override
    protected String getTAG() {
        // Object.toString gives the class name plus an identity hash, so each instance logs under
        // its own tag.
        return this.toString();
    }

    /**
     * This launcher adds no "OrderId" extra, so an activity started this way reads an orderId of
     * 0.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WorksheetDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // Falls back to 0 when the caller passed no id.
        orderId = data.getIntExtra("OrderId", 0);
        // Starts the detail fetch first, then listens for redistribution broadcasts; the result
        // code is fixed at WORK_ORDER_DETAIL whatever happens afterwards.
        getCustomerOrder();
        registerReceiver();
        setResult(WORK_ORDER_DETAIL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mReciiver);
        }
    }

    @Override
    protected void initResAndListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initContactPopup();
            }
        });

        ll_visitRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorksheetDetailActivity.this, VisitRecordActivity.class);
                // The two target screens read the id under different extra keys, "WorkOrderId" and
                // "workOrderId"; each key must match what its screen expects.
                intent.putExtra("WorkOrderId", orderId);
                startActivity(intent);
            }
        });

        ll_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorksheetDetailActivity.this, WorkHistoryActivity.class);
                intent.putExtra("workOrderId", orderId);
                startActivity(intent);
            }
        });
        // Every autoRefresh call elsewhere ends up here; the refresh spinner closes at once
        // because getCustomerOrder only starts an asynchronous request, and the progress dialog
        // covers the wait instead.
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                progressDialog.setMessage("读取数据中");
                progressDialog.show();
                getCustomerOrder();
                mRefreshLayout.finishRefresh();
            }
        });
        // The dialog shown here stays up until initCustomerView finishes or the fetch reports an
        // error.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("读取数据中");
        progressDialog.show();
    }

    /**
     * Rebuilds the whole screen from customerOrder after each successful fetch. Both action
     * buttons are hidden first, so a refresh that lands in a different state does not keep the
     * previous state's buttons. The outer switch is on the order status, and some cases then check
     * the personal work-order status or the comment result. For example, STATE_SEND shows
     * btnCancel as "apply close" and btnDoit as "resend".
     */
    private void initCustomerView() {
        tv_title.setText(R.string.detail_info);
        //设置按钮是否可见
        iv_call.setVisibility(View.VISIBLE);
        btnDoit.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        switch (customerOrder.getOrderStatus()) {
            // Not yet distributed: btnDoit opens the contact picker with SendType 1 and btnCancel
            // asks for a close reason.
            case Enum.STATE_WAITSEND:
                //未分单的任务，客服能够手动分单或者申请结单
                btnDoit.setVisibility(View.VISIBLE);
                btnDoit.setText(R.string.send_order);
                btnDoit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, TongxunluActivity.class);
                        // SendType 1 is used only here for the first distribution; every resend
                        // path passes 2. Request code 101 makes onActivityResult refresh the order
                        // when the picker returns.
                        intent.putExtra("SendType", 1);
                        intent.putExtra("OrderId", orderId);
                        startActivityForResult(intent, 101);
                    }
                });
                //可以申请结单
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(getString(R.string.form_apply_close));
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initCloseDialog();
                    }
                });
                break;
            // Already sent: the same close option as above, but btnDoit resends with SendType 2.
            case Enum.STATE_SEND:
                //客服仍可以申请结单或重新派单
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(getString(R.string.form_apply_close));
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initCloseDialog();
                    }
                });

                btnDoit.setVisibility(View.VISIBLE);
                btnDoit.setText(R.string.resend_bill);
                btnDoit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, TongxunluActivity.class);
                        intent.putExtra("SendType", 2);
                        intent.putExtra("OrderId", orderId);
                        startActivityForResult(intent, 101);
                    }
                });
                break;
            // The three checks below are independent ifs on the personal status; when none
            // matches, both buttons stay hidden. A worker waiting to accept gets close and resend,
            // a pending cancel request gets only the handling dialog, and a completed but
            // unresolved job gets resend on btnCancel.
            case Enum.STATE_PROCESS:
                //已分单
                if (customerOrder.getMyWorkOrderStatus() == Enum.WOKER_STATE_WAITRECEIVE) {
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setText(getString(R.string.form_apply_close));
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initCloseDialog();
                        }
                    });
                    btnDoit.setVisibility(View.VISIBLE);
                    btnDoit.setText(R.string.resend_bill);
                    btnDoit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, TongxunluActivity.class);
                            intent.putExtra("SendType", 2);
                            intent.putExtra("OrderId", orderId);
                            startActivityForResult(intent, 101);
                        }
                    });

                }
                if (customerOrder.getMyWorkOrderStatus() == Enum.WOKER_STATE_CANCEL) {
                    //申请撤单
                    btnDoit.setVisibility(View.VISIBLE);
                    btnDoit.setText(R.string.form_cancel_agree);
                    btnDoit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initHandleCancelDialog();
                        }
                    });
                }
                // Both conditions must hold: a completed personal order with a resolved result
                // shows no button.
                if (customerOrder.getMyWorkOrderStatus() == Enum.WOKER_STATE_COMPLETE && customerOrder.getHandleResult() == Enum.HANDLE_RESULT_UNRESOLVED) {
                    //未解决，可以重新派单
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setText(R.string.resend_bill);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, TongxunluActivity.class);
                            intent.putExtra("SendType", 2);
                            intent.putExtra("OrderId", orderId);
                            startActivityForResult(intent, 101);
                        }
                    });
                }
                break;
            case Enum.STATE_COMMENT:
                //已完成
                switch (customerOrder.getCommentResult()) {
                    case Enum.COMMENT_BAD:
                    case Enum.COMMENT_MIDDLE:
                        //可以重新派单或填写回访
                        btnCancel.setVisibility(View.VISIBLE);
                        btnCancel.setText(R.string.resend_bill);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, TongxunluActivity.class);
                                intent.putExtra("SendType", 2);
                                intent.putExtra("OrderId", orderId);
                                startActivityForResult(intent, 101);
                            }
                        });
                        btnDoit.setText(getString(R.string.fill_return_visit));
                        btnDoit.setVisibility(View.VISIBLE);
                        btnDoit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The return-visit screen needs both the order id and the personal
                                // work-order id from the detail; request code 102 also refreshes
                                // on return.
                                Intent intent = new Intent(mContext, ReturnVisitActivity.class);
                                intent.putExtra("WorkOrderId", customerOrder.getOrderId());
                                intent.putExtra("MyWorkOrderId", customerOrder.getMyWorkOrderId());
                                startActivityForResult(intent, 102);
                            }
                        });
                        break;
                    case Enum.COMMENT_GOOD:
                        //可以结单
                        btnDoit.setText(getString(R.string.close_order));
                        btnDoit.setVisibility(View.VISIBLE);
                        btnDoit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initEndDialog();
                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
            // Both buttons were already hidden by the reset at the top, so these states leave
            // nothing actionable.
            case Enum.STATE_COMPLETE:
            case Enum.STATE_CLOSED:
                //客服没有办法操作
                tv_doit.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //数据绑定
        tv_order_state.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_doit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_state.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_kefu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_serviceResult.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_tiandan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_pingjia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_comment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The display texts come ready-made from the detail object, so no status-to-text mapping
        // happens here.
        tv_kefu.setText(customerOrder.getOrderParentTypeText());
        tv_order_state.setText(customerOrder.getOrderStatusText());
        tv_state.setText(customerOrder.getMyWorkOrderStatusText());
        tv_order_type.setText(customerOrder.getOrderChildTypeText());
        tv_reporttime.setText(DateUtil.cutCharAfterPoint(customerOrder.getOrderTime()));
        tv_orderCode.setText(customerOrder.getOrderCode());
        tv_content.setText(customerOrder.getOrderContent());
        // Each of the four participant rows is restyled with an orange label and the work_back1
        // background only when its name is non-empty; otherwise the row keeps its layout defaults.
        if (!Utils.checkNullOrEmpty(customerOrder.getContacts())) {
            l_reportName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.work_back1));
            l_reportName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_reportName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_reportName.setText(customerOrder.getContacts());
        }
        if (!Utils.checkNullOrEmpty(customerOrder.getDistributeUserName())) {
            // The arrow before a participant turns to the right-pointing image once that stage has
            // a named person.
            arrow1.setImageResource(R.drawable.right);
            l_distributeName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.work_back1));
            l_distributeName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_distributeName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_distributeName.setText(customerOrder.getDistributeUserName());
        }

        if (!Utils.checkNullOrEmpty(customerOrder.getReceiveUserName())) {
            arrow2.setImageResource(R.drawable.right);
            l_receiverName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.work_back1));
            l_receiverName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_receiverName.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_receiverName.setText(customerOrder.getReceiveUserName());
        }

        if (!Utils.checkNullOrEmpty(customerOrder.getEndWorkUserName())) {
            arrow3.setImageResource(R.drawable.right);
            l_Ender.setBackground(ContextCompat.getDrawable(mContext, R.drawable.work_back1));
            l_Ender.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_Ender.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tv_Ender.setText(customerOrder.getEndWorkUserName());
        }

        // The address and revoke-reason sections are only made visible here, when the detail has
        // text for them.
        if (!Utils.checkNullOrEmpty(customerOrder.getAddress())) {
            ll_location.setVisibility(View.VISIBLE);
            tv_location.setText(customerOrder.getAddress());
        }

        if (!Utils.checkNullOrEmpty(customerOrder.getRevokedReason())) {
            tv_cancelReason.setText(customerOrder.getRevokedReason());
            ll_cancelReason.setVisibility(View.VISIBLE);
        }

        //设置stepview
        stepsLabel = getResources().getStringArray(R.array.workflowstep);
        stepsView.setCompletedPosition(customerOrder.getSteps())
                .setLabels(stepsLabel)
                .setTimes(customerOrder.getDateTime())
                .setBarColorIndicator(getResources().getColor(R.color.bg_Gray))
                .setProgressColorIndicator(getResources().getColor(R.color.lightblue))
                .setPreLabelColorIndicator(getResources().getColor(R.color.grey_800))
                .setLabelColorIndicator(getResources().getColor(R.color.lightblue))
                .drawView();

        //初始化recycle
        imageList = customerOrder.getOrderImgs();
        workheetImageAdapter = new WorkheetImageAdapter(imageList, mContext);
        workheetImageAdapter.setOnImageClickListener(new WorkheetImageAdapter.OnImageClickListner() {
            @Override
            public void onImageClickListener(int pos) {
                // Casting mContext to Activity requires mContext to be an Activity instance.
                ViewPagerActivity.launch((Activity) mContext, imageList, pos);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(workheetImageAdapter);

        //设置服务方式和服务结果
        switch (customerOrder.getHandleMode()) {
            case 0:
                ll_serviceResult.setVisibility(View.GONE);
                break;
            case 1:
                tv_serviceType.setText(R.string.home_service);
                ll_serviceResult.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_serviceType.setText(R.string.phone_service);
                ll_serviceResult.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Only the unresolved and resolved results set a text; other values keep the previous
        // text.
        switch (customerOrder.getHandleResult()) {
            case Enum.HANDLE_RESULT_UNRESOLVED:
                tv_serviceResult.setText(R.string.unsolved);
                break;
            case Enum.HANDLE_RESULT_RESOLVED:
                tv_serviceResult.setText(R.string.solved_wait_comment);
                break;
            default:
                break;
        }

        //是否隐藏重单标签
        if (customerOrder.isIsDoubleOrder()) {
            iv_rework.setVisibility(View.VISIBLE);
        } else {
            iv_rework.setVisibility(View.GONE);
        }

        //工人回复界面设置
        tv_worker_content.setText(customerOrder.getFillOrderContent());
        workerImageList = customerOrder.getMyWorkOrderImgs();
        workerImageAdapter = new WorkheetImageAdapter(workerImageList, mContext);
        workerImageAdapter.setOnImageClickListener(new WorkheetImageAdapter.OnImageClickListner() {
            @Override
            public void onImageClickListener(int pos) {
                ViewPagerActivity.launch((Activity) mContext, workerImageList, pos);
            }
        });
        GridLayoutManager lManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        worker_recycler.setLayoutManager(lManager);
        worker_recycler.setAdapter(workerImageAdapter);

        //设置评价回复界面
        if (customerOrder.getCommentResult() > 0) {
            tv_comment.setText(customerOrder.getCommentResultText());
            tv_commentContent.setText(customerOrder.getCommentContent());
            ll_commentResult.setVisibility(View.VISIBLE);
        }

        commentImageList = customerOrder.getCommentImgs();
        commentImageAdapter = new WorkheetImageAdapter(commentImageList, mContext);
        commentImageAdapter.setOnImageClickListener(new WorkheetImageAdapter.OnImageClickListner() {
            @Override
            public void onImageClickListener(int pos) {
                ViewPagerActivity.launch((Activity) mContext, commentImageList, pos);
            }
        });
        GridLayoutManager cManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        comment_recycler.setLayoutManager(cManager);
        comment_recycler.setAdapter(commentImageAdapter);
        // Ends the loading state begun by the first load or by a refresh; this is the success-path
        // dismissal for getCustomerOrder.
        progressDialog.dismiss();

    }

    /**
     * Dims the whole activity window by changing its alpha; the popups set 0.5 when shown and
     * restore 1.0 when dismissed.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Builds a bottom popup with one contact's name and phone, chosen by the order status, plus a
     * one-key call, a resend option and cancel.
     */
    private void initPopup() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_inprocess_state, null);
        // Full width, content height; focusable together with outside-touchable lets a tap outside
        // or the back key close it, and the dismiss listener then restores the window alpha.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });

        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_call);
        TextView onekey_call = (TextView) view.findViewById(R.id.onekey_call);
        LinearLayout layoutReturnVisit = (LinearLayout) view.findViewById(R.id.ll_returnVisit);
        TextView tv_reSend = (TextView) view.findViewById(R.id.tv_reSend);
        LinearLayout ll_reSend = (LinearLayout) view.findViewById(R.id.ll_reSend);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Before distribution the reporter is shown; after sending or distributing, the receiving
        // worker is shown, and the resend row is hidden in those three states.
        switch (customerOrder.getOrderStatus()) {
            case Enum.STATE_WAITSEND:
                //客服未分单，电话联系客户
                tv_name.setText(customerOrder.getContacts());
                tv_phone.setText(customerOrder.getPhone());
                onekey_call.setText(getString(R.string.call_onekey));
                ll_reSend.setVisibility(View.GONE);
                break;
            case Enum.STATE_SEND:
                //电话联系技术员
                tv_name.setText(customerOrder.getReceiveUserName());
                tv_phone.setText(customerOrder.getReceivePhone());
                onekey_call.setText(getString(R.string.call_onekey));
                ll_reSend.setVisibility(View.GONE);
                break;
            case Enum.STATE_PROCESS:
                //已分单，电话联系技术员
                tv_name.setText(customerOrder.getReceiveUserName());
                tv_phone.setText(customerOrder.getReceivePhone());
                onekey_call.setText(getString(R.string.call_onekey));
                ll_reSend.setVisibility(View.GONE);
                break;
            case Enum.STATE_COMMENT:
                //已完成，电话联系客户
                tv_name.setText(customerOrder.getContacts());
                tv_phone.setText(customerOrder.getPhone());
                onekey_call.setText(getString(R.string.call_return_visit));
            default:
                //其他情形联系接单人
                tv_name.setText(customerOrder.getReceiveUserName());
                tv_phone.setText(customerOrder.getReceivePhone());
                onekey_call.setText(getString(R.string.call_onekey));
                break;
        }
        onekey_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Dials the number currently displayed in tv_phone, so the number always matches
                // the shown contact.
                callDirectly(tv_phone.getText().toString());
            }
        });

        tv_reSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TongxunluActivity.class);
                intent.putExtra("SendType", 2);
                intent.putExtra("OrderId", orderId);
                // Uses the same SendType 2 and request code 101 as the resend buttons, so the
                // order refreshes when the picker returns.
                startActivityForResult(intent, 101);
                popupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Back on the popup's content dismisses it and consumes the event; other keys pass on.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        setBackgroundAlpha(0.5f);
        // Positioned bottom-centre with zero offsets, anchored to a freshly inflated copy of the
        // activity layout rather than to the views on screen.
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.activity_worksheet_detail, null);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the call popup behind the phone icon, with up to three call options: reporter,
     * distributor and receiver. All three start hidden and the status switch reveals the allowed
     * ones. For example, STATE_CLOSED with a personal status of WOKER_STATE_WAITRECEIVE shows
     * reporter and distributor, while any order status not listed shows all three.
     */
    private void initContactPopup() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_order_contact, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        LinearLayout call_reporter = (LinearLayout) view.findViewById(R.id.call_reporter);
        LinearLayout call_distributor = (LinearLayout) view.findViewById(R.id.call_distributor);
        LinearLayout call_receiver = (LinearLayout) view.findViewById(R.id.call_receiver);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        call_reporter.setVisibility(View.GONE);
        call_receiver.setVisibility(View.GONE);
        call_distributor.setVisibility(View.GONE);
        switch (customerOrder.getOrderStatus()) {
            case Enum.STATE_WAITSEND:
                //客服未分单，电话联系客户
                call_reporter.setVisibility(View.VISIBLE);
                break;
            case Enum.STATE_SEND:
                //电话联系客户或派单人
                call_reporter.setVisibility(View.VISIBLE);
                call_distributor.setVisibility(View.VISIBLE);
                break;
            case Enum.STATE_CLOSED:
                //按个人工单状态决定能联系的人
                switch (customerOrder.getMyWorkOrderStatus()) {
                    case Enum.WOKER_STATE_IDLE:
                        call_reporter.setVisibility(View.VISIBLE);
                        break;
                    case Enum.WOKER_STATE_WAITRECEIVE:
                        call_reporter.setVisibility(View.VISIBLE);
                        call_distributor.setVisibility(View.VISIBLE);
                        break;
                    default:
                        call_distributor.setVisibility(View.VISIBLE);
                        call_receiver.setVisibility(View.VISIBLE);
                        call_reporter.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            default:
                //其他状况能联系三端人
                call_reporter.setVisibility(View.VISIBLE);
                call_distributor.setVisibility(View.VISIBLE);
                call_receiver.setVisibility(View.VISIBLE);
                break;
        }
        // Each option reads its number from customerOrder at tap time, so a refresh while the
        // popup is open changes the number dialled. Tapping an option does not close the popup;
        // only cancel, back or an outside touch do.
        call_reporter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDirectly(customerOrder.getPhone());
            }
        });
        call_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDirectly(customerOrder.getDistributePhone());
            }
        });
        call_receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDirectly(customerOrder.getReceivePhone());
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        setBackgroundAlpha(0.5f);
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.activity_worksheet_detail, null);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //申请结单
    private void initCloseDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_cancel_order_confirm, (ViewGroup) findViewById(R.id.dialog));
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).show();
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
        final EditText et_reason = (EditText) layout.findViewById(R.id.et_reason);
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
                //关闭工单
                if (et_reason.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(mContext, "请简单叙述关闭订单原因");
                } else {
                    // The dialog is closed before the request starts; the shared progress dialog
                    // covers the call, and colseWorkOrder's callbacks dismiss it.
                    dialog.cancel();
                    progressDialog.setMessage("关闭订单中");
                    progressDialog.show();
                    colseWorkOrder(et_reason.getText().toString().trim());
                }
            }
        });
    }

    //确认结单
    private void initEndDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_end_order, (ViewGroup) findViewById(R.id.dialog));
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).show();
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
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
                //结单
                dialog.dismiss();
                progressDialog.setMessage("结单中");
                progressDialog.show();
                endWorkOrder();
            }
        });
    }

    //同意（拒绝）争议单
    private void initHandleCancelDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_handle_cancel_order, (ViewGroup) findViewById(R.id.dialog));
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).show();
        TextView tv_cancelReason = (TextView) layout.findViewById(R.id.tv_cancelReason);
        tv_cancelReason.setText(customerOrder.getRevokedReason());
        final EditText et_reason = (EditText) layout.findViewById(R.id.et_reason);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_reason.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(mContext, "请简单叙述你的理由");
                } else {
                    dialog.dismiss();
                    progressDialog.setMessage("处理撤单中");
                    progressDialog.show();
                    handleApplyCancekMyWorkOrder(false, et_reason.getText().toString().trim());
                }

            }
        });
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_reason.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(mContext, "请简单叙述你的理由");
                } else {
                    dialog.dismiss();
                    progressDialog.setMessage("处理撤单中");
                    progressDialog.show();
                    handleApplyCancekMyWorkOrder(true, et_reason.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 获取工单详情
     */
    private void getCustomerOrder() {
        Observable<BaseEntity<CustomerOrderDetail>> observable =
                RetrofitClient.createService(CustomerServiceAPI.class).getWorkOrderDetail(orderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<BaseEntity<CustomerOrderDetail>>() {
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
                            public void onNext(BaseEntity<CustomerOrderDetail> baseEntity) {
                                if (baseEntity.isSuccess()) {
                                    // The returned detail replaces the old object wholesale; views
                                    // are rebuilt only after this assignment because
                                    // initCustomerView reads the field.
                                    customerOrder = baseEntity.getData();
                                    initCustomerView();
                                } else {
                                    progressDialog.dismiss();
                                    ToastUtils.showToast(mContext, baseEntity.getError());
                                }
                                Logger.d();
                            }
                        }
                );
    }

    /**
     * 提交结单
     */
    private void endWorkOrder() {
        Observable<BaseEntity> observable =
                RetrofitClient.createService(CustomerServiceAPI.class)
                        .endWorkOrder(orderId, "", UserSingleton.USERINFO.getAccountID());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<BaseEntity>() {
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
                            public void onNext(BaseEntity baseEntity) {
                                // Every response, whatever its success flag, starts a refresh and
                                // toasts the entity's error text.
                                mRefreshLayout.autoRefresh();
                                progressDialog.dismiss();
                                ToastUtils.showToast(mContext, baseEntity.getError());
                            }
                        }
                );
    }

    /**
     * 关闭工单
     */
    private void colseWorkOrder(String reason) {
        Observable<BaseEntity> observable =
                RetrofitClient.createService(CustomerServiceAPI.class)
                        .colseWorkOrder(orderId, reason, UserSingleton.USERINFO.getAccountID());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<BaseEntity>() {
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
                            public void onNext(BaseEntity baseEntity) {
                                mRefreshLayout.autoRefresh();
                                progressDialog.dismiss();
                                ToastUtils.showToast(mContext, baseEntity.getError());
                            }
                        }
                );
    }

    /**
     * 重新派单
     */
    private void redistributeWorkOrder(int userId) {
        Observable<BaseEntity> observable =
                RetrofitClient.createService(CustomerServiceAPI.class)
                        .redistributeWorkOrder(UserSingleton.USERINFO.getAccountID(), userId,orderId,"");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<BaseEntity>() {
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
                            public void onNext(BaseEntity baseEntity) {
                                mRefreshLayout.autoRefresh();
                                progressDialog.dismiss();
                                ToastUtils.showToast(mContext, baseEntity.getError());
                            }
                        }
                );
    }

    /**
     * 同意（拒绝）争议单
     */
    private void handleApplyCancekMyWorkOrder(boolean result, String reason) {
        Observable<BaseEntity> observable =
                RetrofitClient.createService(CustomerServiceAPI.class)
                        .handleApplyCancekMyWorkOrder(customerOrder.getMyWorkOrderId(),
                                UserSingleton.USERINFO.getAccountID(),
                                result,
                                reason);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<BaseEntity>() {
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
                            public void onNext(BaseEntity baseEntity) {
                                // The dialog is dismissed before the check, and a refresh runs
                                // only when the server reports success; a failure toasts the
                                // server's error text.
                                progressDialog.dismiss();
                                if (baseEntity.isSuccess()) {
                                    mRefreshLayout.autoRefresh();
                                    ToastUtils.showToast(mContext, "处理成功");
                                } else {
                                    ToastUtils.showToast(mContext, baseEntity.getError());
                                }
                            }
                        }
                );
    }

    //电话直接拔号
    private void callDirectly(String phoneNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The number is appended to the tel: scheme as given, so a null number becomes the text
        // "null".
        intent.setData(Uri.parse("tel:" + phoneNo));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // The cast requires mContext to be this activity instance.
                ActivityCompat.requestPermissions((WorksheetDetailActivity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                mContext.startActivity(intent);
            }
        } else {
            mContext.startActivity(intent);
        }
    }

    //广播接收器
    BroadcastReceiver mReciiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int userId = intent.getIntExtra("UserId", 0);
            // Replacing orderId here means later fetches and actions use the id carried by the
            // broadcast.
            orderId=intent.getIntExtra("OrderId",0);
            progressDialog.setMessage("重新派单中");
            progressDialog.show();
            redistributeWorkOrder(userId);
        }
    };

    //注册广播
    private void registerReceiver() {
        // Listens only for the single custom resend action, through the in-process
        // LocalBroadcastManager; onDestroy removes the registration.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.RESEND_USERID");
        broadcastManager.registerReceiver(mReciiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
            case 102:
                try {
                    Thread.sleep(500);
                } catch (Exception e) {

                }
                mRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }
}
