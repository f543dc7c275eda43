/*
 * Declares the splash contract for fetching a web address two ways: from a request body, giving a
 * raw String, or from a channel, giving a WebURLCXX, each with its own view setter.
 */
package com.velnono.manage.mvp.contract

import com.velnono.manage.base.BaseView
import com.dalbetra.baselib.entity.WebURLCXX

import io.reactivex.Observable

import okhttp3.RequestBody

interface SplashContract {
    interface Model {
        /**
         * 获取地址
         */
        fun getWebURL(body: RequestBody): Observable<String>
        fun getWebURL1(channel: String): Observable<WebURLCXX>
    }

    interface View : BaseView {
        fun setWebURL(data: String)
        fun setWebURL1(data: WebURLCXX)
    }

    interface Presenter {
        fun getWebURL()
        fun getWebURL1()
    }
}
