/*
 * Drives SplashActivity from launch to the screen it finishes into, and tests back-key handling in
 * AgentWebActivity, against a test server whose config decides the target. withServer starts a
 * fresh StubServer on a free port with the given config, points manage.server at it, and
 * afterwards stops it and calls startServer. finishesInto waits until the splash is finishing and
 * returns the intent it started. findText searches a dialog's view tree depth-first for a TextView
 * with exactly the given text.
 */
package com.velnono.manage

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dalbetra.baselib.util.SpUtils
import com.velnono.manage.activity.AgentWebActivity
import com.velnono.manage.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StubServer

class SplashTest : AppTest() {

    private fun withServer(config: String, body: () -> Unit) {
        val own = StubServer(0, config)
        System.setProperty("manage.server", "http://127.0.0.1:${own.port()}/")
        try {
            body()
        } finally {
            own.stop()
            startServer()
        }
    }

    private fun finishesInto(splash: SplashActivity): android.content.Intent {
        waitFor { splash.isFinishing }
        return next(splash)!!
    }

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        // Children are searched in order, so the first match in the tree is returned.
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun firstRunAsksConsentOnceThenGoesToMain() {
        val splash = launch(SplashActivity::class.java)
        // On first run the consent dialog appears, and confirming it clears the first-run flag.
        confirm()
        assertFalse(SpUtils.getFirst(app))
        assertEquals(MainActivity::class.java.name, finishesInto(splash).component!!.className)

        // The reset keeps a dialog from the first launch from being mistaken for one from the
        // second.
        ShadowAlertDialog.reset()
        val again = launch(SplashActivity::class.java)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(MainActivity::class.java.name, finishesInto(again).component!!.className)
    }

    @Test
    fun consentDialogLinksOpenTheirPages() {
        val splash = launch(SplashActivity::class.java)
        val content = dialog().window!!.decorView
        // Each link starts an activity whose type extra is the link text, and the dialog stays
        // open after both.
        findText(content, "用户协议")!!.performClick()
        assertEquals("用户协议", next(splash)!!.getStringExtra("type"))
        findText(content, "隐私政策")!!.performClick()
        assertEquals("隐私政策", next(splash)!!.getStringExtra("type"))
        assertTrue(dialog().isShowing)
    }

    @Test
    fun configNamingAPageOpensItAndBackTwiceLeaves() = withServer("{\"url\":\"http://127.0.0.1:1/page\"}") {
        SpUtils.saveIsFirst(false, app)
        val web = finishesInto(launch(SplashActivity::class.java))
        assertEquals(AgentWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1:1/page", web.getStringExtra("url"))

        val page = Robolectric.buildActivity(AgentWebActivity::class.java, web).setup().get()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // web_view holds AgentWeb's frame, and the WebView is the frame's first child.
        val webView = ((page.findViewById<ViewGroup>(R.id.web_view).getChildAt(0)) as ViewGroup).getChildAt(0) as WebView
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/page")
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/page/2")
        // With two history entries, the first back goes to the earlier page and is consumed
        // without a toast.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertFalse(webView.canGoBack())
        assertNull(toast())
        // With no history left, the second back only shows 再按一次退出, and the third back finishes the
        // page.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertFalse(page.isFinishing)
        assertEquals("再按一次退出", toast())
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(page.isFinishing)

        // opened with no page named: a blank page that resumes and closes like any other
        val blank = Robolectric.buildActivity(AgentWebActivity::class.java).setup()
        // With no url extra there is still exactly one child, AgentWeb's frame.
        assertEquals(1, blank.get().findViewById<ViewGroup>(R.id.web_view).childCount)
        blank.pause().stop().destroy()
    }

    @Test
    fun unreachableServerStillGoesToMain() {
        // A config request to port 1 is expected to fail, and the splash must still go to Main.
        System.setProperty("manage.server", "http://127.0.0.1:1/")
        try {
            SpUtils.saveIsFirst(false, app)
            assertEquals(MainActivity::class.java.name, finishesInto(launch(SplashActivity::class.java)).component!!.className)
        } finally {
            startServer()
        }
    }
}
