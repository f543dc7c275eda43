/*
 * Shows a web page whose address comes from the url extra, hosting an AgentWeb view inside
 * web_view with the default loading indicator. The back key is first offered to AgentWeb, and only
 * if it declines does a two-press rule apply. Pause, resume and destroy are forwarded to the web
 * view's lifecycle before the activity's own handling.
 */
package com.velnono.manage.activity

import android.view.KeyEvent
import android.widget.LinearLayout
import com.velnono.manage.R
import com.velnono.manage.base.BaseActivity
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.activity_agent_web.*

class AgentWebActivity : BaseActivity() {

    // Assigned in initView and used by every later override.
    private lateinit var agentWeb: AgentWeb
    private var lastTime: Long = 0

    override fun getLayoutID(): Int {
        return R.layout.activity_agent_web
    }

    override fun initView() {
        setBarTextColorIsDark(true)
        val bundle = intent.extras
        val url = bundle?.getString("url")
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(web_view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (agentWeb.handleKeyEvent(keyCode, event)) {
            true
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
                // The first unconsumed back press stores the time and shows a hint; a second one
                // within 2000 ms finishes this screen, and both are reported as handled.
                if (System.currentTimeMillis() - lastTime > 2000) {
                    showToast("再按一次退出")
                    lastTime = System.currentTimeMillis()
                } else {
                    finish()
                }
                return true
            }
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()

    }

    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }
}
