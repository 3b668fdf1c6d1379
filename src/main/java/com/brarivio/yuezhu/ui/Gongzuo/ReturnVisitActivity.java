/*
 * Lets customer service record a visit for a work order, with a type, a result and text. The user
 * either saves it or saves it and ends the order. Both buttons share saveVisit, which checks the
 * text, maps the radio buttons to codes and sends one of two requests. On success it sets
 * RESULT_OK and closes. On failure it shows a message and stays open, so the user can retry.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 客服填写回访：保存，或保存并结单
 */
public class ReturnVisitActivity extends BaseActivity {
    private RadioButton rb_door;
    private RadioButton rb_forget;
    private EditText et_content;
    private int workOrderId;
    private int myWorkOrderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_return_visit;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        // Both ids come from the starting Intent; a missing extra gives 0, which is sent
        // unchanged.
        workOrderId = getIntent().getIntExtra("WorkOrderId", 0);
        myWorkOrderId = getIntent().getIntExtra("MyWorkOrderId", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.fill_return_visit);
        rb_door = (RadioButton) findViewById(R.id.rb_door);
        rb_forget = (RadioButton) findViewById(R.id.rb_forget);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVisit(false);
            }
        });
        findViewById(R.id.btnSaveEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVisit(true);
            }
        });
    }

    private void saveVisit(boolean endWorkOrder) {
        String content = et_content.getText().toString().trim();
        // Trimming first means text made only of spaces is rejected, and nothing is sent.
        if (content.equals("")) {
            ToastUtils.showToast(mContext, "请输入回访内容");
            return;
        }
        // Anything other than rb_door checked, including no choice, is sent as a phone visit;
        // likewise the result falls back to the not-forget code.
        int type = rb_door.isChecked() ? Enum.VISIT_DOOR_TO_DOOR : Enum.VISIT_BY_CALL;
        int result = rb_forget.isChecked() ? Enum.VISIT_RESULT_FORGET : Enum.VISIT_RESULT_NOT_FORGET;
        // Taken from the shared user at send time; after clear() this is 0.
        int userId = UserSingleton.USERINFO.getAccountID();
        CustomerServiceAPI api = RetrofitClient.createService(CustomerServiceAPI.class);
        // The two calls take the same arguments and differ only in whether the server also ends
        // the order.
        Observable<BaseEntity> observable = endWorkOrder
                ? api.saveVisitAndEndWorkOrder(workOrderId, myWorkOrderId, type, result, content, userId)
                : api.saveVisit(workOrderId, myWorkOrderId, type, result, content, userId);
        // The request runs on an IO thread and results come back on the main thread, where toasts
        // and finish may run.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext, "保存成功");
                            // RESULT_OK is set before finish so a caller that started this screen
                            // for a result can tell that the visit was saved.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The server's error text is shown and the screen stays open with the
                            // input kept.
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }
}
