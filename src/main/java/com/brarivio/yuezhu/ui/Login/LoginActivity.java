/*
 * Signs the user in by phone and password, or skips the form when a user was saved earlier.
 * onCreate restores a saved user into UserSingleton.USERINFO and opens MainActivity at once;
 * otherwise the button runs login. login posts the credentials through LoginAPI on an io thread
 * and handles the reply on the main thread. A successful reply becomes USERINFO and is saved
 * through SPUtils, so the next start takes the shortcut, and then MainActivity opens.
 */
package com.brarivio.yuezhu.ui.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brarivio.yuezhu.MainActivity;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.LoginAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.SPUtils;
import com.brarivio.yuezhu.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录。已保存的用户直接进入主界面。
 */
public class LoginActivity extends BaseActivity {

    private EditText et_phone, et_password;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result means no saved user, so the login form stays.
        UserSingleton user = SPUtils.getUser(mContext);
        if (user != null) {
            UserSingleton.USERINFO = user;
            openMain();
        }
    }

    @Override
    protected void initResAndListener() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    private void login() {
        // The phone is trimmed, but the password is sent exactly as typed, spaces included; an
        // empty value in either stops before any request is made.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        if (phone.isEmpty() || password.isEmpty()) {
            ToastUtils.showToast(mContext, "请输入手机号和密码");
            return;
        }
        RetrofitClient.createService(LoginAPI.class).login(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<UserSingleton>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // A failed request only logs and shows a toast; the form keeps its input
                        // for another try.
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<UserSingleton> baseEntity) {
                        if (baseEntity.isSuccess()) {
                            UserSingleton.USERINFO = baseEntity.getData();
                            SPUtils.saveUser(mContext, baseEntity.getData());
                            openMain();
                        } else {
                            // A reply that the server marks as unsuccessful shows its error text
                            // and keeps the user on this screen.
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }
}
