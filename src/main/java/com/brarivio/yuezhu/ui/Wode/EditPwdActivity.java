/*
 * Screen for changing the logged-in account's password. The three fields are read when save is
 * tapped and checked locally. They are then sent, with the account ID from UserSingleton.USERINFO,
 * to the modifyPassword endpoint. The request runs on the IO scheduler and its result is handled
 * on the main thread: success shows a toast and closes the screen, and failure shows the server's
 * error or a network error message. The back arrow closes the screen without sending anything.
 */
package com.brarivio.yuezhu.ui.Wode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.LoginAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改密码
 */
public class EditPwdActivity extends BaseActivity {

    private EditText et_oldPwd, et_newPwd, et_rePwd;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, EditPwdActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_pwd;
    }

    @Override
    protected String getTAG() {
        // Each instance reports its own toString as its tag.
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
        et_newPwd = (EditText) findViewById(R.id.et_newPwd);
        et_rePwd = (EditText) findViewById(R.id.et_rePwd);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    /**
     * Fields are compared exactly as typed, with no trimming, so a trailing space makes the new
     * and repeated passwords differ.
     */
    private void modifyPassword() {
        String oldPwd = et_oldPwd.getText().toString();
        String newPwd = et_newPwd.getText().toString();
        String rePwd = et_rePwd.getText().toString();
        // Empty fields are rejected before the match check, so two blank new-password fields
        // report that the form is incomplete instead of passing as equal.
        if (oldPwd.isEmpty() || newPwd.isEmpty() || rePwd.isEmpty()) {
            ToastUtils.showToast(mContext, "请填写完整");
            return;
        }
        if (!newPwd.equals(rePwd)) {
            ToastUtils.showToast(mContext, "两次输入的新密码不一致");
            return;
        }
        RetrofitClient.createService(LoginAPI.class)
                .modifyPassword(UserSingleton.USERINFO.getAccountID(), oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        // Logs only the calling class and method name through Logger.
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // Any transport or parse error ends here, and the screen stays open so the
                        // user can try again.
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // A response can arrive and still be rejected. Only isSuccess closes the
                        // screen; otherwise the server's error text is shown.
                        if (baseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext, "密码修改成功");
                            finish();
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }
}
