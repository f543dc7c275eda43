package com.example.qm.web1

import android.app.Activity
import android.content.Intent
import com.dalbetra.baselib.entity.WebURLCXX
import com.google.gson.Gson
import com.velnono.manage.activity.AgentWebActivity

/**
 * Decides where the splash goes from the app config the server hands out: a config that names a
 * web address opens it in AgentWebActivity and closes the splash; any other config goes on to
 * the app's own main screen through onMain.
 */
object SplashRequest {
    fun init(activity: Activity, config: String, onMain: () -> Unit) {
        val url = try {
            Gson().fromJson(config, WebURLCXX::class.java)?.url
        } catch (e: Exception) {
            null
        }
        if (url.isNullOrBlank()) {
            onMain()
            return
        }
        val intent = Intent(activity, AgentWebActivity::class.java)
        intent.putExtra("url", url)
        activity.startActivity(intent)
        activity.finish()
    }
}
