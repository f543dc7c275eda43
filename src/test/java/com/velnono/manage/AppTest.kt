/*
 * Gives every subclass one StubServer whose address goes into the manage.server property before
 * tests run, resets the database singleton after each test, and adds helpers to launch activities,
 * pump the main looper, seed a logged-in user and read the latest dialog, toast and started
 * intent.
 */
package com.velnono.manage

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.util.SpUtils
import com.velnono.manage.base.MyApplication
import com.velnono.manage.db.AppDatabase
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/** Base of the app's tests: the server stand-in on this machine, and the app's fresh state. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Kept in the companion, so later test classes in the same JVM reuse the server; the
            // property is still set on every call.
            if (!::server.isInitialized) {
                server = StubServer(0, "{}")
            }
            System.setProperty("manage.server", "http://127.0.0.1:${server.port()}/")
        }
    }

    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    @After
    fun closeDatabase() {
        // Closes the private static instance through reflection and nulls it, so the next
        // getInstance opens a fresh database.
        val field = AppDatabase::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    fun <T : Activity> launch(cls: Class<T>, extras: Bundle? = null): T {
        val intent = Intent(app, cls)
        if (extras != null) intent.putExtras(extras)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper until cond holds: network replies arrive on other threads. */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            // Throws IllegalStateException once 10 s pass without cond holding.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Seeds SpUtils with user info, a saved account and the logged-in flag, with no server call;
     * the nickname is the phone.
     */
    fun login(phone: String = "13800000000", id: Int = 0): User {
        val user = User()
        user.id = id
        user.phone = phone
        user.nickName = phone
        user.password = "pw"
        SpUtils.saveUserInfo(app, user)
        SpUtils.saveAccount(app, user)
        SpUtils.saveLoginState(true, app)
        return user
    }

    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets work posted by the button's handler run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Each call takes a started intent off the activity's queue, so asking again gives another one
     * or null.
     */
    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
