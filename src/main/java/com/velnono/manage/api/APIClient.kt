package com.velnono.manage.api

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * api客户端
 */
class APIClient {
    /**
     * Builds a new OkHttpClient and Retrofit on every call, so callers should keep the returned
     * service.
     */
    fun <T> instanceRetrofit(apiInterface: Class<T>): T {
        val client = OkHttpClient().newBuilder().myApply {
            // Timeouts are in seconds, so 10000 here is close to three hours per phase.
            readTimeout(10000, TimeUnit.SECONDS)
            connectTimeout(10000, TimeUnit.SECONDS)
            writeTimeout(10000, TimeUnit.SECONDS)
            // The setting manage.server (e.g. http://127.0.0.1:8089/) sends every request, the
            // absolute appconfig address included, to that server instead.
            System.getProperty("manage.server")?.let { HttpUrl.get(it) }?.let { server ->
                addInterceptor { chain ->
                    val url = chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
        }.build()
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL_ABI)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(apiInterface)
    }

    // 静态内部类（单例模式）
    private object Holder {
        val INSTANCE = APIClient()
    }

    /**
     * The holder object defers creating the APIClient until getInstance is first called.
     */
    companion object {
        fun getInstance(): APIClient = Holder.INSTANCE
    }
}
