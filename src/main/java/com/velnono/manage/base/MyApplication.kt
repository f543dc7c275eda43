/*
 * Sets up process-wide state at application start: it publishes itself as instance, reads two
 * channel strings from the manifest meta-data, then initializes the shared Retrofit client, so the
 * channel values are set before that call.
 */
package com.velnono.manage.base

import android.app.Application
import android.content.pm.PackageManager
import com.velnono.manage.constant.Constant
import com.dalbetra.baselib.retrofit.RetrofitUtil

class MyApplication : Application() {

    companion object {
        var instance: MyApplication? = null
            private set
        var channelValue: String? = null
        var channelValue1: String? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this;
        getMetaData()
        initRetrofit()
    }

    private fun initRetrofit() {
        RetrofitUtil.getInstance().initRetrofit()
    }

    private fun getMetaData() {
        try {
            val applicationInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            val channel = applicationInfo.metaData.getString("CHANNEL")
            val channel1 = applicationInfo.metaData.getString("CHANNEL1")
            // A missing CHANNEL or CHANNEL1 key gives null, which falls back to the Constant
            // value; on NameNotFoundException both stay null.
            channelValue = channel ?: Constant.URL_XM
            channelValue1 = channel1?:Constant.URL_XM1
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
