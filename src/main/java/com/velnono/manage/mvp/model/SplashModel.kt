/*
 * Fetches the splash web address through two endpoints on RetrofitUtil's API, one posting a
 * prebuilt request body and returning a String, one keyed by channel and returning a WebURLCXX.
 * Both are composed with RxThreadUtil's scheduler helper.
 */
package com.velnono.manage.mvp.model

import com.velnono.manage.mvp.contract.SplashContract
import com.dalbetra.baselib.entity.WebURLCXX
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

import okhttp3.RequestBody

class SplashModel : SplashContract.Model {
    /**
     * The caller builds the body; this method only forwards it.
     */
    override fun getWebURL(body: RequestBody): Observable<String> {
        return RetrofitUtil.getInstance().Api()
            .getWebURLCxx(body)
            .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getWebURL1(channel: String): Observable<WebURLCXX> {
        return RetrofitUtil.getInstance().Api()
            .getWebURLCxx1(channel)
            .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

}
