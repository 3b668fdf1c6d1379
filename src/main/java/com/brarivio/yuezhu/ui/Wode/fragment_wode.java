/*
 * Fills the account page with the user's name, the app version and the notification status, and
 * shows per-role counters fetched from the server. The role type in UserSingleton decides which
 * sections are visible and which count request runs: getCustomerTotal for customer service,
 * getMyWorkTotal for estate workers. Both the view setup and every resume make that request. Rows
 * open other screens, and help and about open a web view on a fixed page. Logout goes through a
 * confirm dialog to quit, which resets account state and returns to login. Requests are held in
 * one CompositeSubscription that is cleared when the view is destroyed.
 */
package com.brarivio.yuezhu.ui.Wode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.base.BaseFragment;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerCount;
import com.brarivio.yuezhu.bean.Gongzuo.WorkerCount;
import com.brarivio.yuezhu.bean.YueHeadline.Notice;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Hotline.HotlineActivity;
import com.brarivio.yuezhu.ui.Hotline.WebviewActivity;
import com.brarivio.yuezhu.ui.Login.LoginActivity;
import com.brarivio.yuezhu.ui.Update.GetAppInfo;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.NotificationUtil;
import com.brarivio.yuezhu.util.SPUtils;
import com.brarivio.yuezhu.util.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class fragment_wode extends BaseFragment {

    @BindView(R.id.l_about)
    RelativeLayout l_about;
    @BindView(R.id.l_help)
    RelativeLayout l_help;

    @BindView(R.id.ll_good_comment)
    LinearLayout ll_good_comment;
    @BindView(R.id.ll_visit_count)
    LinearLayout ll_visit_count;
    @BindView(R.id.ll_hotline)
    LinearLayout ll_hotline;
    @BindView(R.id.ll_myVisit)
    LinearLayout ll_myVisit;

    @BindView(R.id.ll_myReport)
    LinearLayout ll_myReport;
    @BindView(R.id.ll_editPwd)
    LinearLayout ll_edit_Pwd;
    @BindView(R.id.ll_wurao)
    LinearLayout ll_wurao;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_workOrderCount)
    TextView tv_workOrderCount;
    @BindView(R.id.tv_reportCount)
    TextView tv_reportCount;
    @BindView(R.id.tv_visitCount)
    TextView tv_visitCount;
    @BindView(R.id.tv_rating)
    TextView tv_rating;

    @BindView(R.id.l_OrderCount)
    TextView l_OrderCount;
    @BindView(R.id.tv_visit)
    TextView tv_visit;

    @BindView(R.id.tv_wode_quit)
    TextView tv_wode_quit;

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_wurao)
    TextView tv_wurao;

    /**
     * Last successful counts for the respective role; each is read only inside the callback that
     * sets it.
     */
    private WorkerCount workerCount;
    private CustomerCount customerCount;
    /**
     * Collects the count requests so onDestroyView can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_wode;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context holds the host activity, and the click handlers cast it to Activity to launch
        // screens.
        context = getActivity();
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tv_version.setText(GetAppInfo.getAppVersionName(context));

        // A role matching neither constant leaves the sections at their layout defaults and
        // fetches no counts.
        if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_CUSTOMER_SERVICE) {
            ll_good_comment.setVisibility(View.GONE);
            ll_visit_count.setVisibility(View.VISIBLE);
            ll_hotline.setVisibility(View.GONE);
            ll_myVisit.setVisibility(View.VISIBLE);


            // Counts are requested here and again in onResume.
            getCustomerTotal();
        } else if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_ESTATE_WORKER) {
            ll_good_comment.setVisibility(View.VISIBLE);
            ll_visit_count.setVisibility(View.GONE);
            ll_hotline.setVisibility(View.VISIBLE);
            ll_myVisit.setVisibility(View.GONE);

            getMyWorkTotal();
        }
        tv_wode_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLogoutDialog();
            }
        });

        ll_myReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyReportActivity.launch((Activity) context);
            }
        });
        ll_edit_Pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPwdActivity.launch((Activity) context);
            }
        });

        ll_myVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVisitActivity.launch((Activity) context);
            }
        });
        ll_hotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotlineActivity.launch((Activity) context);
            }
        });

        // Name comes from the user singleton at setup and is not refreshed on resume.
        tv_name.setText(UserSingleton.USERINFO.getTrueName());

        ll_wurao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system notification settings; checkWurao in onResume updates the label
                // when the fragment resumes.
                NotificationUtil.goToSet(context);
            }
        });

        l_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help and about both pass WebviewActivity a Notice that carries only a URL,
                // together with ISSHARED set to false, under the keys ISSHARED and NOTICEINFO.
                Intent intent = new Intent(context, WebviewActivity.class);
                Notice noticeInfo = new Notice();
                noticeInfo.setUrl("http://api.service.example/htmlpage/helper/1");
                Bundle bundle = new Bundle();
                bundle.putSerializable("ISSHARED",false);
                bundle.putSerializable("NOTICEINFO", noticeInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        l_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebviewActivity.class);
                Notice noticeInfo = new Notice();
                noticeInfo.setUrl("http://api.service.example/htmlpage/about/1");
                Bundle bundle = new Bundle();
                bundle.putSerializable("ISSHARED",false);
                bundle.putSerializable("NOTICEINFO", noticeInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Sets the notification label once at setup; onResume keeps it current afterwards.
        checkWurao();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched again on every resume, for example after coming back from a launched
        // screen. The roles are checked in the reverse order from initAllMembersView, with the
        // same outcome for each role.
        if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_ESTATE_WORKER) {
            getMyWorkTotal();
        } else if (UserSingleton.USERINFO.getRoleType() == Enum.ROLE_CUSTOMER_SERVICE) {
            getCustomerTotal();
        }
        checkWurao();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending count requests are dropped with the view so their callbacks don't write to
        // unbound fields.
        subscriptions.clear();
    }

    public void quit() {
        // Logout order: push alias and tags are reset with null arguments, then stored preferences
        // and the user singleton are cleared, then the host activity finishes and login opens.
        // getActivity is used for the launch, so the fragment must still be attached.
        JPushInterface.setAliasAndTags(context, null, null, null);
        SPUtils.clear(getActivity());
        UserSingleton.getInstance().clear();
        ((Activity) context).finish();
        LoginActivity.launch(getActivity());
    }

    private void initLogoutDialog() {
        // Inflated with a null parent because the dialog supplies its own container; show()
        // returns the dialog so both buttons can dismiss it.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).show();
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
                // quit finishes the host activity first, and the dialog is then dismissed as the
                // screen goes away.
                quit();
                dialog.dismiss();

            }
        });

    }

    /**
     * Asks the customer-service count endpoint for this account and fills the dispatch, report and
     * visit counters. Network errors and unsuccessful responses only show a toast and leave the
     * old numbers in place.
     */
    private void getCustomerTotal() {
        Observable<BaseEntity<CustomerCount>> observable =
                RetrofitClient.createService(CustomerServiceAPI.class)
                        .getWorkTotal(UserSingleton.USERINFO.getAccountID());
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<CustomerCount>>() {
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

                        ToastUtils.showToast(context, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<CustomerCount> baseEntity) {

                        if (baseEntity.isSuccess()) {
                            customerCount = baseEntity.getData();

                            // Only this role relabels the order-count field; the worker path
                            // leaves the layout's own text.
                            l_OrderCount.setText("派单:");
                            tv_workOrderCount.setText(String.valueOf(customerCount.getDistributeWorkOrders()));
                            tv_reportCount.setText(String.valueOf(customerCount.getReports()));
                            tv_visitCount.setText(String.valueOf(customerCount.getVisits()));

                        } else {
                            ToastUtils.showToast(context, baseEntity.getError());
                        }
                    }
                }));
    }

    /**
     * Worker counterpart of getCustomerTotal: fills the work-order, report and favourable-rate
     * fields, and shows a toast on failure while keeping the previous values.
     */
    private void getMyWorkTotal() {
        Observable<BaseEntity<WorkerCount>> observable =
                RetrofitClient.createService(MyWorkOrderAPI.class)
                        .getMyWorkTotal(UserSingleton.USERINFO.getAccountID());
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<WorkerCount>>() {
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

                        ToastUtils.showToast(context, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<WorkerCount> baseEntity) {

                        if (baseEntity.isSuccess()) {
                            workerCount = baseEntity.getData();

                            tv_workOrderCount.setText(String.valueOf(workerCount.getWorkOrders()));
                            tv_reportCount.setText(String.valueOf(workerCount.getReports()));
                            // String.valueOf applies no formatting, so the rate appears in
                            // whatever numeric form getFavorableRate returns.
                            tv_rating.setText(String.valueOf(workerCount.getFavorableRate()));
                        } else {
                            ToastUtils.showToast(context, baseEntity.getError());
                        }
                    }
                }));
    }

    /**
     * Reads the notification state at the moment of the call. Running at setup and on each resume
     * lets it follow changes made in system settings.
     */
    private void checkWurao() {
        if (NotificationUtil.isNotificationEnabled(context)) {
            tv_wurao.setText("通知已开启");
        } else {
            tv_wurao.setText("通知已关闭");
        }
    }

}
