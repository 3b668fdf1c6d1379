/*
 * Creates Retrofit service proxies from one shared instance that uses RxJava call adapters and
 * Gson conversion. The instance is rebuilt only when the base URL changes. The method is
 * synchronized so the retrofit and baseUrl pair is always updated together.
 */
package com.brarivio.yuezhu.httpUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 所有接口共用一个 Retrofit。服务器地址取系统属性 yuezhu.api（以 "/" 结尾），没有时用默认地址；地址变了就重建。
 */
public class RetrofitClient {
    public static final String BASE_URL = "http://api.service.example/api/";
    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized <T> T createService(Class<T> service) {
        String url = System.getProperty("yuezhu.api", BASE_URL);
        // The first call builds with the property or the default. If yuezhu.api later changes, the
        // next call rebuilds, while services made earlier keep the old URL. Retrofit rejects a
        // base URL that does not end in "/".
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
