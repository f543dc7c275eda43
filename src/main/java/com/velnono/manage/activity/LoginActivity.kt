/*
 * Drives the login screen: the login button checks the agreement box, the phone field and the
 * password in that order, then calls APIRepository.login in a coroutine on the main thread and
 * passes any non-empty reply to requestSuccess. requestSuccess treats a reply containing an S as
 * success. It then stores the user through SpUtils, marks the session logged in and replaces the
 * task with MainActivity. Other replies are shown as a toast. Register and forgot-password open
 * the same screen, told apart by a type extra, and the two policy links open PrivacyActivity.
 */
package com.velnono.manage.activity

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.velnono.manage.MainActivity
import com.velnono.manage.R
import com.velnono.manage.base.BaseMvpActivity
import com.velnono.manage.mvp.contract.LoginContract
import com.velnono.manage.mvp.presenter.LoginPresenter
import com.velnono.manage.repository.APIRepository
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.util.VerificationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoginActivity : BaseMvpActivity<LoginPresenter>(), LoginContract.View {
    override fun createPresenter(): LoginPresenter = LoginPresenter()

    override fun getLayoutID(): Int = R.layout.activity_login

    override fun initView() {
        setTransparencyBar()
        /**登录*/
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.cb_agree).isChecked) {
                showToast("请先勾选页面下方的\"同意《用户协议》和《隐私政策》\"")
                return@setOnClickListener
            }

            if (!VerificationUtils.matcherAccount(getCount())) {
                showToast("请正确填写手机号码")
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                showToast("请填写密码")
                return@setOnClickListener
            }
            showLoading("登录中")
            // Runs on Dispatchers.Main so hideLoading, showToast and requestSuccess touch the
            // views on the UI thread while login suspends. A thrown exception and a null or empty
            // reply both end in the same failure toast with loading hidden.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val repository = APIRepository()
                    val result = repository.login(getCount(), password)
                    if (result.isNullOrEmpty()) {
                        hideLoading()
                        showToast("登录失败")
                    } else {
                        requestSuccess(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    hideLoading()
                    showToast("登录失败")
                }
            }
        }
        /**注册*/
        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            val bundle = Bundle()
            // Type 1 here and type 2 for forgot-password below are the only difference between the
            // two ways into RegisterActivity.
            bundle.putInt("type", 1)
            gotoActivity(RegisterActivity::class.java, bundle)
        }

        /**隐私政策*/
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            PrivacyActivity.startActivity(this, PrivacyActivity.TYPE_PRIVACY)
        }

        /**用户协议*/
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            PrivacyActivity.startActivity(this, PrivacyActivity.TYPE_AGREEMENT)
        }
        /**忘记密码*/
        findViewById<TextView>(R.id.tv_forget).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            gotoActivity(RegisterActivity::class.java, bundle)
        }
    }

    /**接口请求成功*/
    fun requestSuccess(msg: String) {
        // Success is recognised only by an S or s anywhere in the reply text; any other reply is
        // shown to the user as the error message itself.
        if (msg.contains("S") || msg.contains("s")) {
            try {
                val accounts = SpUtils.getAccount(this@LoginActivity)
                // The server has checked the password: a saved account of this phone is the same
                // user (its password may have been changed) and keeps its id and data.
                val info = accounts.find {
                    it.phone == findViewById<EditText>(R.id.et_count).text.toString()
                }
                if (info != null) {
                    info.password = password
                    SpUtils.saveUserInfo(this@LoginActivity, info)
                    SpUtils.saveAccount(this@LoginActivity, info)
                    // This return still runs the finally block, so a known account also saves the
                    // login state and opens MainActivity.
                    return
                } else {
                    val user = User()
                    // New ids count up from the saved list's size: with no saved accounts the
                    // first user gets 0, and with two saved the next gets 2.
                    user.id = SpUtils.getAccount(this@LoginActivity).size
                    user.phone = getCount()
                    // Masks the middle digits for the display name, e.g. 13812345678 becomes
                    // 138****5678; a number shorter than seven characters makes substring throw
                    // into the catch below.
                    user.nickName = getCount().substring(0, 3) + "****" + getCount().substring(7, getCount().length)
                    user.password = password
                    SpUtils.saveUserInfo(this@LoginActivity, user)
                    SpUtils.saveAccount(this@LoginActivity, user)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on every success path, including the early return and a caught exception,
                // so the user reaches MainActivity even if saving the account failed.
                SpUtils.saveLoginState(true, this@LoginActivity)
                hideLoading()
                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity does
                // not return to this login screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }

        } else {
            showToast(msg)
            hideLoading()
        }
    }

    /**
     * Reads the field afresh on each call, so it reflects the current text; the password getter
     * below does the same.
     */
    override fun getCount(): String = findViewById<EditText>(R.id.et_count).text.toString()

    override val code: String
        get() = ""

    override val password: String
        get() = findViewById<EditText>(R.id.et_password).text.toString()

    override fun getIsCheck(): Boolean = false

    override fun showToastView(msg: String) {
        showToast(msg)
    }

    override fun sendCode(data: BaseBean<*>) {
    }

    /**
     * Only hides the loading indicator; no message is shown for errors reported through the
     * contract.
     */
    override fun onError(e: ExceptBean) {
        hideLoading()
    }

    override fun login(data: BaseBean<User>) {
    }

}
