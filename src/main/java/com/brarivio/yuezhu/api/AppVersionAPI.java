/*
 * Fetches the newest app version info through a Retrofit Call; its leading-slash path resolves
 * from the host root, not under the base URL's path.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.PhoneAppVersion.AppVersionInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppVersionAPI {
    @GET("/AppVersion/GetNewsetAppVersion")
    Call<BaseEntity<AppVersionInfo>> getNewsetAppVersion();
}
