/*
 * Fetches URL data for the splash screen through two independent requests. getWebURL1 sends
 * channelValue1 and returns a WebURLCXX to setWebURL1. getWebURL posts a JSON body and returns a
 * plain String to setWebURL. Errors from both requests go to onError. Both are skipped when no
 * view is attached, and neither uses the other's result.
 */
package com.velnono.manage.mvp.presenter

import com.velnono.manage.base.BasePresenter
import com.velnono.manage.base.MyApplication
import com.velnono.manage.constant.Constant
import com.velnono.manage.mvp.contract.SplashContract
import com.velnono.manage.mvp.model.SplashModel
import com.dalbetra.baselib.entity.UrlParams
import com.dalbetra.baselib.entity.WebURLCXX
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {
    private val model = SplashModel()

    override fun getWebURL1() {
        if (isViewAttached()) {
            // channelValue1!! throws before any subscription is made if the value is still null.
            model.getWebURL1(MyApplication.channelValue1!!).`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<WebURLCXX>() {
                    override fun onRequestSuccess(response: WebURLCXX) {
                        mView?.setWebURL1(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    override fun getWebURL() {
        if (isViewAttached()) {
            // The body is serialized to JSON from channelValue and CODE_PROJECT and sent with an
            // application/json media type.
            val requestBody = RequestBody.create(MediaType.parse("application/json"), JsonUtils.setJson(UrlParams(MyApplication.channelValue, Constant.CODE_PROJECT)))
            // The response is typed as String, so any parsing of it is left to the view's
            // setWebURL.
            model.getWebURL(requestBody).`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<String>() {
                    override fun onRequestSuccess(response: String) {
                        mView?.setWebURL(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }
}
