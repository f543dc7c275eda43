/*
 * Drives the account screens through Robolectric-built activities and checks the toasts, started
 * intents and SpUtils state they leave behind. register and logIn fill fields by view id, tick the
 * agreement box and submit, then return the screen still open, so each test decides whether to
 * read a toast at once or wait for a server reply with waitFor. onServer creates an account
 * through APIRepository directly, so login tests start from a known password. The StubServer from
 * AppTest is kept between tests, and each test uses its own phone number.
 */
package com.velnono.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.dalbetra.baselib.util.SpUtils
import com.velnono.manage.activity.LoginActivity
import com.velnono.manage.activity.PrivacyActivity
import com.velnono.manage.activity.RegisterActivity
import com.velnono.manage.repository.APIRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Register, change password, log in, and the agreement pages, driven through the screens. */
class AccountTest : AppTest() {

    /**
     * passwords needs at least one entry; a second one goes to the confirm field et_password1, so
     * logIn passes one password and register two.
     */
    private fun Activity.fill(phone: String, vararg passwords: String) {
        findViewById<EditText>(R.id.et_count).setText(phone)
        findViewById<EditText>(R.id.et_password).setText(passwords[0])
        if (passwords.size > 1) findViewById<EditText>(R.id.et_password1).setText(passwords[1])
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * type goes in the "type" extra: the tests pass 1 to register and 2 to change a password,
     * which the screen then shows in tv_mode.
     */
    private fun register(type: Int, phone: String, vararg passwords: String): RegisterActivity {
        val screen = launch(RegisterActivity::class.java, Bundle().apply { putInt("type", type) })
        screen.fill(phone, *passwords)
        screen.click(R.id.cb_agree)
        screen.click(R.id.tv_register)
        return screen
    }

    /**
     * tick = false leaves the agreement box clear so the refusal can be checked.
     */
    private fun logIn(phone: String, password: String, tick: Boolean = true): LoginActivity {
        val screen = launch(LoginActivity::class.java)
        screen.fill(phone, password)
        if (tick) screen.click(R.id.cb_agree)
        screen.click(R.id.tv_login)
        return screen
    }

    /**
     * Creates the account on the server with no screen involved; register runs inside runBlocking
     * and must return the success text.
     */
    private fun onServer(phone: String, password: String) =
        assertEquals("注册成功", runBlocking { APIRepository().register(phone, password) })

    /**
     * Passes only if the screen finishes and the intent it started opens MainActivity with
     * FLAG_ACTIVITY_CLEAR_TASK set; next(screen)!! throws if nothing was started.
     */
    private fun assertStartsMain(screen: Activity) {
        waitFor { screen.isFinishing }
        val next = next(screen)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun registerRefusesMismatchThenSucceedsThenRefusesTakenPhone() {
        val phone = "13911110003"
        val screen = register(1, phone, "pw3", "other")
        // Read without waitFor: this refusal is raised during the click itself, and the screen
        // stays open.
        assertEquals("请正确填写并确认密码", toast())
        assertFalse(screen.isFinishing)

        // Only the confirm field is corrected and tv_register tapped; clicking cb_agree again
        // would toggle the box back off.
        screen.findViewById<EditText>(R.id.et_password1).setText("pw3")
        screen.click(R.id.tv_register)
        waitFor { screen.isFinishing }
        assertEquals("注册成功", toast())

        val again = register(1, phone, "pw3", "pw3")
        // The taken-phone refusal comes back from the server, so it is awaited rather than read at
        // once.
        waitFor { toast() == "该手机号已注册" }
        assertFalse(again.isFinishing)
    }

    @Test
    fun changePasswordThenLogInWithTheNewOne() {
        val phone = "13911110004"
        onServer(phone, "old4")
        assertStartsMain(logIn(phone, "old4"))
        // Id of the account before the change, compared after logging in with the new password.
        val id = SpUtils.getUserInfo(app).id
        val screen = register(2, phone, "new4", "new4")
        assertEquals("修改密码", screen.findViewById<TextView>(R.id.tv_mode).text.toString())
        waitFor { screen.isFinishing }
        assertEquals("修改密码成功", toast())

        assertStartsMain(logIn(phone, "new4"))
        // Still the same account: its houses are kept under its id, and it is listed once.
        assertEquals(id, SpUtils.getUserInfo(app).id)
        assertEquals(listOf(phone), SpUtils.getAccount(app).map { it.phone })
    }

    @Test
    fun logInRefusesUntickedBoxAndWrongPasswordThenStoresTheAccount() {
        val phone = "13911110005"
        onServer(phone, "pw5")
        val unticked = logIn(phone, "pw5", tick = false)
        // With the box unticked the toast is there at once, and no activity starts, as checked
        // below.
        assertEquals("请先勾选页面下方的\"同意《用户协议》和《隐私政策》\"", toast())

        val wrong = logIn(phone, "bad")
        waitFor { toast() == "密码错误" }
        assertFalse(wrong.isFinishing)
        assertNull(next(wrong))
        assertNull(next(unticked))
        assertFalse(SpUtils.getLoginState(app))

        assertStartsMain(logIn(phone, "pw5"))
        assertTrue(SpUtils.getLoginState(app))
        val user = SpUtils.getUserInfo(app)
        assertEquals(phone, user.phone)
        // The nickname masks the middle four digits: 13911110005 keeps 139 and 0005.
        assertEquals("139****0005", user.nickName)
        assertEquals(listOf(phone), SpUtils.getAccount(app).map { it.phone })

        // Logging in again with the same account keeps one saved entry.
        assertStartsMain(logIn(phone, "pw5"))
        assertEquals(listOf(phone), SpUtils.getAccount(app).map { it.phone })
    }

    @Test
    fun privacyAndAgreementLinksLoadTheirPages() {
        val screens = listOf(launch(LoginActivity::class.java),
            launch(RegisterActivity::class.java, Bundle().apply { putInt("type", 1) }))
        for (screen in screens) {
            for ((link, page) in listOf(R.id.tv_privacy to "privacy", R.id.tv_agree to "agreement")) {
                screen.click(link)
                val intent = next(screen)!!
                assertEquals(PrivacyActivity::class.java.name, intent.component!!.className)
                // Built from the started intent, so PrivacyActivity receives whatever the link put
                // in it.
                val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
                val web = privacy.findViewById<WebView>(R.id.web_view)
                assertEquals("file:///android_asset/$page.html", shadowOf(web).lastLoadedUrl)
                // the page is in the app: the running activity's own assets hold it
                assertTrue(privacy.assets.open("$page.html").use { it.readBytes() }.isNotEmpty())
            }
        }
    }
}
