/*
 * Tests the login, register and splash presenters against a fake view: their form checks by the
 * toasts they raise, and their requests by the callbacks that come back from the test server or
 * from an unreachable port. FakeView implements all three view contracts, answers their getters
 * from mutable fields and appends each callback to calls. reply runs a request, waits until calls
 * grows and returns the newest entry's data. refuses resets the form with valid before each case,
 * so every case differs from the valid form in one change. withServer moves the manage.server
 * property to another address and calls initRetrofit again, both on entry and in its finally
 * block.
 */
package com.velnono.manage

import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.entity.WebURLCXX
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.uber.autodispose.AutoDisposeConverter
import com.velnono.manage.activity.LoginActivity
import com.velnono.manage.base.BaseView
import com.velnono.manage.mvp.contract.LoginContract
import com.velnono.manage.mvp.contract.RegisterContract
import com.velnono.manage.mvp.contract.SplashContract
import com.velnono.manage.mvp.presenter.LoginPresenter
import com.velnono.manage.mvp.presenter.RegisterPresenter
import com.velnono.manage.mvp.presenter.SplashPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.StubServer
import java.net.ServerSocket

/** The presenters' input checks, and their requests through RetrofitUtil to the server stand-in. */
class PresenterTest : AppTest() {

    /** One view for all three contracts: records toasts and every callback as (name, data). */
    private class FakeView(private val host: BaseView) :
        LoginContract.View, RegisterContract.View, SplashContract.View {
        /**
         * number backs both getCount and phone, so the login and register contracts read the same
         * field.
         */
        var number = ""
        override var code = ""
        override var password = ""
        override var password1 = ""
        override var mode = 1
        /**
         * ticked backs both getIsCheck and isCheck.
         */
        var ticked = true
        val toasts = mutableListOf<String>()
        /**
         * reply waits on the size of this list until a new entry appears.
         */
        val calls = mutableListOf<Pair<String, Any>>()

        fun valid() {
            // The valid form is an 11-digit phone starting with 1, a 6-digit code, matching
            // passwords, mode 1 and a ticked box. calls is not cleared, so earlier replies stay in
            // the list.
            number = "13822220000"; code = "123456"; password = "pw"; password1 = "pw"; mode = 1; ticked = true
            toasts.clear()
        }

        override fun getCount() = number
        override val phone get() = number
        override fun getIsCheck() = ticked
        override val isCheck get() = ticked
        override fun showToastView(msg: String) { toasts += msg }
        override fun login(data: BaseBean<User>) { calls += "login" to data }
        override fun sendCode(data: BaseBean<*>) { calls += "sendCode" to data }
        override fun register(data: BaseBean<*>) { calls += "register" to data }
        override fun resetPassword(data: BaseBean<*>) { calls += "resetPassword" to data }
        override fun setWebURL(data: String) { calls += "setWebURL" to data }
        override fun setWebURL1(data: WebURLCXX) { calls += "setWebURL1" to data }
        override fun onError(e: ExceptBean) { calls += "onError" to e }
        /**
         * The converter comes from a launched LoginActivity, so the presenters' requests are bound
         * to a live activity.
         */
        override fun <T> bindAutoDispose(): AutoDisposeConverter<T> = host.bindAutoDispose()
    }

    private fun view() = FakeView(launch(LoginActivity::class.java)).apply { valid() }

    /** Runs request; the callback it brings must be name; returns its data. */
    @Suppress("UNCHECKED_CAST")
    private fun <R> FakeView.reply(name: String, request: () -> Unit): R {
        // Counting from before the request keeps an older callback from ending the wait. Only the
        // last entry is checked, so a request that produced two callbacks is judged by its second.
        val before = calls.size
        request()
        waitFor { calls.size > before }
        assertEquals(name, calls.last().first)
        return calls.last().second as R
    }

    /** The valid form passes; each change from it alone is refused with exactly its message. */
    private fun FakeView.refuses(check: () -> Boolean, vararg cases: Pair<FakeView.() -> Unit, String>) {
        valid()
        // The valid form must pass with no toast, or the refusals below would prove nothing.
        assertTrue(check())
        assertEquals(emptyList<String>(), toasts)
        for ((change, message) in cases) {
            valid()
            change()
            assertFalse(message, check())
            // Each refusal must show exactly its own message, once and alone.
            assertEquals(listOf(message), toasts)
        }
    }

    private fun case(message: String, change: FakeView.() -> Unit) = change to message

    /**
     * Ten digits are too short, and an 11-digit number starting with 2 is also refused, so length
     * alone does not make a phone pass.
     */
    private val badPhones = arrayOf(
        case("请输入手机号") { number = "" },
        case("手机号格式不正确") { number = "1382222000" },
        case("手机号格式不正确") { number = "23822220000" })

    @Test
    fun phoneChecksRefuseEmptyShortAndMalformedPhones() {
        // With no view attached, both checks return false instead of throwing.
        assertFalse(LoginPresenter().checkPhone())
        assertFalse(RegisterPresenter().checkPhone())
        val v = view()
        v.refuses(LoginPresenter().apply { attachView(v) }::checkPhone, *badPhones)
        v.refuses(RegisterPresenter().apply { attachView(v) }::checkPhone, *badPhones)
    }

    @Test
    fun loginCheckRefusesBadAccountEmptyPasswordAndUntickedBox() {
        assertFalse(LoginPresenter().checkLogin())
        val v = view()
        v.refuses(LoginPresenter().apply { attachView(v) }::checkLogin,
            case("请输入账号") { number = "" },
            case("账号格式不正确") { number = "1382222000" },
            case("账号格式不正确") { number = "23822220000" },
            case("请输入密码") { password = "" },
            case("请先阅读同意用户协议与隐私政策") { ticked = false })
    }

    @Test
    fun codeLoginCheckRefusesBadPhoneBadCodeAndUntickedBox() {
        assertFalse(LoginPresenter().checkLoginCode())
        val v = view()
        // A 6-digit code passes while 5 and 7 digits fail.
        v.refuses(LoginPresenter().apply { attachView(v) }::checkLoginCode, *badPhones,
            case("请输入验证码") { code = "" },
            case("验证码格式不正确") { code = "12345" },
            case("验证码格式不正确") { code = "1234567" },
            case("请先阅读同意用户协议与隐私政策") { ticked = false })
    }

    @Test
    fun registerCheckRefusesEachBadFieldAndNeedsTheTickOnlyToRegister() {
        assertFalse(RegisterPresenter().checkLogin())
        val v = view()
        val presenter = RegisterPresenter().apply { attachView(v) }
        v.refuses(presenter::checkLogin, *badPhones,
            case("请输入密码") { password = "" },
            case("请再次输入密码") { password1 = "" },
            case("两次输入密码不同") { password1 = "other" },
            case("请输入验证码") { code = "" },
            case("验证码格式不正确") { code = "12345" },
            case("请先阅读同意用户协议与隐私政策") { ticked = false })
        // In mode 2 an unticked box no longer blocks the check, so the tick is needed only in mode
        // 1.
        v.ticked = false
        v.mode = 2
        assertTrue(presenter.checkLogin())
    }

    @Test
    fun registerResetAndLoginRequestsHandTheServerRepliesToTheView() {
        val v = view()
        v.number = "13822220001"
        val register = RegisterPresenter().apply { attachView(v) }
        val login = LoginPresenter().apply { attachView(v) }

        v.password1 = "other"
        // Mismatched passwords still arrive through the register callback, with msg 两次输入密码不同.
        assertEquals("两次输入密码不同", v.reply<BaseBean<*>>("register") { register.register() }.msg)
        v.password1 = "pw"
        val ok = v.reply<BaseBean<*>>("register") { register.register() }
        assertTrue(ok.isSuccess)
        assertEquals("注册成功", ok.msg)
        // Registering the same phone a second time fails, and the first account is kept.
        val taken = v.reply<BaseBean<*>>("register") { register.register() }
        assertFalse(taken.isSuccess)
        assertEquals("该手机号已注册", taken.msg)

        v.password = "new"; v.password1 = "new"
        assertTrue(v.reply<BaseBean<*>>("resetPassword") { register.resetPassword() }.isSuccess)
        // After the reset, the old password pw gets code 400 and the new one logs in. nickName
        // hides digits 4 to 7, so 13822220001 becomes 138****0001.
        val refused = v.reply<BaseBean<User>>("login") { login.login(v.number, "pw", 1, "SD", "") }
        assertEquals(400, refused.code)
        assertEquals("密码错误", refused.msg)
        val user = v.reply<BaseBean<User>>("login") { login.login(v.number, "new", 1, "SD", "") }.data
        assertEquals("13822220001", user.phone)
        assertEquals("138****0001", user.nickName)

        assertTrue(v.reply<BaseBean<*>>("sendCode") { login.sendCode() }.isSuccess)
        v.number = "123"
        // A 3-digit phone comes back as a failed sendCode reply, not as onError.
        assertFalse(v.reply<BaseBean<*>>("sendCode") { register.sendCode() }.isSuccess)
    }

    /** Points RetrofitUtil at url during body. */
    private fun withServer(url: String, body: () -> Unit) {
        // The address is saved so that the finally block can put it back for the other tests.
        val shared = System.getProperty("manage.server")
        System.setProperty("manage.server", url)
        try {
            RetrofitUtil.getInstance().initRetrofit()
            body()
        } finally {
            System.setProperty("manage.server", shared)
            RetrofitUtil.getInstance().initRetrofit()
        }
    }

    @Test
    fun splashRequestsHandTheConfigToTheView() {
        // Port 1 appears only as text inside the config, and nothing here connects to it.
        val config = "{\"url\":\"http://127.0.0.1:1/page\"}"
        // Port 0 lets the system choose a free port, which is read back with port().
        val own = StubServer(0, config)
        try {
            withServer("http://127.0.0.1:${own.port()}/") {
                val v = view()
                val splash = SplashPresenter().apply { attachView(v) }
                // getWebURL returns the config as a raw string, while getWebURL1 parses it into
                // WebURLCXX.
                assertEquals(config, v.reply<String>("setWebURL") { splash.getWebURL() })
                assertEquals("http://127.0.0.1:1/page", v.reply<WebURLCXX>("setWebURL1") { splash.getWebURL1() }.url)
            }
        } finally {
            own.stop()
        }
    }

    @Test
    fun everyRequestReportsAnUnreachableServerAsNetworkError() {
        // A free port is bound and closed at once, so connections to it are almost surely refused.
        val port = ServerSocket(0).use { it.localPort }
        withServer("http://127.0.0.1:$port/") {
            val v = view()
            val login = LoginPresenter().apply { attachView(v) }
            val register = RegisterPresenter().apply { attachView(v) }
            val splash = SplashPresenter().apply { attachView(v) }
            val requests = listOf({ login.login(v.number, "pw", 1, "SD", "") }, login::sendCode,
                register::register, register::resetPassword, register::sendCode, splash::getWebURL, splash::getWebURL1)
            for (request in requests) {
                // Every request, including the two splash fetches, must report the refused
                // connection as code 1001 with the message 网络连接失败.
                val error = v.reply<ExceptBean>("onError") { request() }
                assertEquals(1001, error.code)
                assertEquals("网络连接失败", error.message)
            }
        }
    }
}
