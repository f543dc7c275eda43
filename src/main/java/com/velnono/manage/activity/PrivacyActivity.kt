/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by a type string
 * passed through startActivity. The same string becomes the header title, so callers pass one of
 * the two label constants or a URL. initView must set type before setWebViewSetting runs, because
 * the loader reads it to pick the page.
 */
package com.velnono.manage.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.velnono.manage.R
import com.velnono.manage.base.BaseActivity

class PrivacyActivity : BaseActivity() {
    override fun getLayoutID(): Int = R.layout.activity_privacy
    private lateinit var type: String

    override fun initView() {
        setTransparencyBar()
        intent.extras?.apply {
            // The template turns a missing extra into the text "null", which later falls through
            // to the privacy page.
            type = "${getString(KEY_TYPE)}"
            findViewById<TextView>(R.id.tv_head_title).apply {
                text = type
            }
        }

        findViewById<ImageView>(R.id.iv_head_back).setOnClickListener { finish() }
        setWebViewSetting()

    }

    /**设置网络设置*/
    fun setWebViewSetting() {
        // Both clients are attached before loadUrl so the progress and errors of the first load
        // are reported.
        findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (findViewById<ProgressBar>(R.id.progressbar) != null) {
                    // At 100 the bar is hidden; any smaller value shows it with that progress.
                    if (newProgress == 100) {
                        findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    } else {
                        findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar).progress = newProgress
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                showToast("网络不给力，加载失败")
                // On a failed load the WebView is replaced by the tv_null view so no broken page
                // stays visible.
                findViewById<WebView>(R.id.web_view).visibility = View.GONE
                findViewById<TextView>(R.id.tv_null).visibility = View.VISIBLE
            }
        }

        // Any type containing http is loaded as a remote URL. Otherwise only an exact
        // TYPE_AGREEMENT match gets the agreement asset, and every other value gets the privacy
        // asset.
        if (type.contains("http")) {
            findViewById<WebView>(R.id.web_view).loadUrl(type)
        } else {
            if (TYPE_AGREEMENT == type) {
                findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/agreement.html")
            } else {
                findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/privacy.html")
            }
        }
    }

    companion object {
        const val TYPE_PRIVACY = "隐私政策"
        const val TYPE_AGREEMENT = "用户协议"
        private const val KEY_TYPE = "type"
        /**
         * Stores type under KEY_TYPE, the key initView reads back.
         */
        fun startActivity(context: Context, type: String) {
            val ins = Intent(context, PrivacyActivity::class.java)
            ins.putExtra(KEY_TYPE, type)
            context.startActivity(ins)
        }
    }
}
