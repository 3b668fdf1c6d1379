/*
 * Retrofit declarations for staff login and password change. Each sends a form-encoded body with
 * the field names shown and returns an RxJava Observable of the BaseEntity envelope.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.bean.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

/**
 * 登录与修改密码
 */
public interface LoginAPI {
    /**
     * 用手机号和密码登录，Data 为登录的员工
     */
    @FormUrlEncoded
    @POST("PropertyStaff/Login/")
    Observable<BaseEntity<UserSingleton>> login(@Field("Phone") String phone,
                                                @Field("Password") String password);

    /**
     * Uses PUT with form fields. The reply is a raw BaseEntity with no Data type, so callers can
     * rely only on Success and Error.
     */
    @FormUrlEncoded
    @PUT("PropertyStaff/ModifyPassword/")
    Observable<BaseEntity> modifyPassword(@Field("UserId") int userId,
                                          @Field("OldPassword") String oldPassword,
                                          @Field("NewPassword") String newPassword);
}
