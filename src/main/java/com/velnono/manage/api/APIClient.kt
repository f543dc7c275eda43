/*
 * Builds Retrofit service proxies over one base address, with Gson for bodies and RxJava2 as the
 * call adapter. myApply runs a block on any receiver and returns that receiver, which lets the
 * OkHttp builder be configured inline. APIClient is reached through getInstance, and each
 * instanceRetrofit call builds a fresh OkHttpClient and Retrofit.
 */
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
const val BASE_URL_ABI="https://www.api-host.example/"

/// 可以给任意对象添加一个fun myApply的方法，主要是为了方便链式调用，
/// 不通过return返回对象，直接调用其get、set方法。可以理解为是一种简化，让代码更精简美观。
/// 在Kotlin中这种对象方法调用叫做Extension，实际上和OC中的Category还是有些类似的
fun <T> T.myApply(mm: T.() -> Unit): T {
    mm(this)
    return this
}

/**
 * api客户端
 */
class APIClient {
    fun <T> instanceRetrofit(apiInterface: Class<T>): T {
        val client = OkHttpClient().newBuilder().myApply {
            readTimeout(10000, TimeUnit.SECONDS)
            connectTimeout(10000, TimeUnit.SECONDS)
            writeTimeout(10000, TimeUnit.SECONDS)
            // The setting manage.server (e.g. http://127.0.0.1:8089/) sends every request, the
            // absolute appconfig address included, to that server instead.
            System.getProperty("manage.server")?.let { HttpUrl.get(it) }?.let { server ->
                addInterceptor { chain ->
                    val url = chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()
                    // Only the scheme, host and port change; the path and query stay. A call to
                    // new_war_exploded/bysj/getLogin therefore keeps that path and only the server
                    // part is swapped.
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
        // The proxy resolves the relative paths in ApiService against BASE_URL_ABI, which ends in
        // a slash as Retrofit's baseUrl requires.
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
