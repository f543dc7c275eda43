package com.dalbetra.baselib.retrofit;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例。initRetrofit 只构建对象，不发起网络请求。
 */
public class RetrofitUtil {
    /** 系统属性：服务地址（如本机的测试服务），未设置时用默认地址 */
    private static final String SERVER_PROPERTY = "manage.server";
    private static final String DEFAULT_BASE_URL = "https://www.api-host.example/";
    private static final long TIMEOUT_SECONDS = 15;

    private static volatile RetrofitUtil instance;

    private Api api;

    private RetrofitUtil() {
    }

    public static RetrofitUtil getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                if (instance == null) {
                    instance = new RetrofitUtil();
                }
            }
        }
        return instance;
    }

    public void initRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(Api.class);
    }

    public Api Api() {
        if (api == null) {
            initRetrofit();
        }
        return api;
    }

    private static String baseUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return DEFAULT_BASE_URL;
        }
        // Retrofit 要求 base URL 以 / 结尾
        return url.endsWith("/") ? url : url + "/";
    }
}
