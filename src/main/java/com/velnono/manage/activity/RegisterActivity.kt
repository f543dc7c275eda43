/*
 * Runs a screen that either registers an account or changes a password, chosen by the "type"
 * extra. initView sets the mode and its label, then routes the three text clicks to one shared
 * listener. On submit, the listener checks the agreement box, the phone format and the two
 * password fields, then calls the repository on the main dispatcher. mode and modeStr are state
 * shared by the loading text, the endpoint choice and the success check. The view getters read the
 * input fields each time they are accessed.
 */
package com.velnono.manage.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velnono.manage.R
import com.velnono.manage.base.BaseMvpActivity
import com.velnono.manage.mvp.contract.RegisterContract
import com.velnono.manage.mvp.presenter.RegisterPresenter
import com.velnono.manage.repository.APIRepository
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.net.ExceptionHandle
import com.dalbetra.baselib.util.VerificationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RegisterActivity : BaseMvpActivity<RegisterPresenter>(), RegisterContract.View {


    override fun createPresenter(): RegisterPresenter {
        return RegisterPresenter()
    }

    override fun initView() {
        // The extras are asserted non-null, so starting without any extras throws; a missing
        // "type" falls back to 1.
        val bundle = intent.extras!!
        mode = bundle.getInt("type", 1)
        // Only mode 2 relabels the screen and sets modeStr to the password-change text.
        if (mode == 2) {
            modeStr = "修改密码"
            findViewById<TextView>(R.id.tv_mode).text = "修改密码"
            findViewById<TextView>(R.id.tv_register).text = "确认修改"

        }
        setTransparencyBar()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_register).setOnClickListener(clickListener)

    }

    /**
     * Checks run in order: agreement box, phone, then passwords. The first failure shows its toast
     * and returns before any request is made.
     */
    private val clickListener = View.OnClickListener {
        when(it.id){
            R.id.tv_privacy -> PrivacyActivity.startActivity(this,PrivacyActivity.TYPE_PRIVACY)
            R.id.tv_agree -> PrivacyActivity.startActivity(this,PrivacyActivity.TYPE_AGREEMENT)
            R.id.tv_register ->{
                if (!findViewById<CheckBox>(R.id.cb_agree).isChecked) {
                    showToast("请先勾选页面下方的\"同意《用户协议》和《隐私政策》\"")
                    return@OnClickListener
                }
                if (!VerificationUtils.matcherAccount(phone)) {
                    showToast("请正确填写手机号码")
                    return@OnClickListener
                }
                // Both fields must be non-empty and equal, for example "abc" and "abc" pass while
                // "abc" and "abd" fail.
                if (password.isEmpty() || password1.isEmpty() || password != password1) {
                    showToast("请正确填写并确认密码")
                    return@OnClickListener
                }

                showLoading("${modeStr}中")

                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val account = phone
                        val pwd = password
                        // Mode 1 registers; any other mode value resets the password.
                        val t = if (mode == 1) {
                            APIRepository().register(account, pwd)
                        } else {
                            APIRepository().resetPassword(account, pwd)
                        }
                        hideLoading()
                        showToast(t)
                        // Success means the returned message contains modeStr followed by the
                        // success word. A null message, or one without that text, leaves the
                        // screen open.
                        if (t?.contains("${modeStr}成功") == true) {
                            finish()
                        }
                    } catch (e: Exception) {
                        // Any exception is handed to ExceptionHandle, then loading is hidden and a
                        // generic failure toast is shown.
                        ExceptionHandle.handleException(e)
                        hideLoading()
                        showToast("${modeStr}失败")
                    }
                }

            }
        }
    }

    override var mode = 1//1 注册 2 修改密码

    /**
     * This is the label for the current mode, reused in the loading text and in the success match.
     */
    private var modeStr = "注册"

    override val password: String
        get() = findViewById<EditText>(R.id.et_password).text.toString()

    override val password1: String
        get() = findViewById<EditText>(R.id.et_password1).text.toString()

    /**
     * Hides loading, then finishes on success or otherwise shows the message from the bean.
     */
    override fun register(data: BaseBean<*>) {
        hideLoading()
        if (data.isSuccess) {
            showToast("注册成功")
            finish()
        } else {
            showToast(data.getMsg())
        }
    }

    override fun resetPassword(data: BaseBean<*>) {
    }

    override fun sendCode(data: BaseBean<*>) {
    }




    override fun showToastView(msg: String) {
        showToast(msg)
    }


    /**
     * Always empty.
     */
    override val code: String
        get() = ""
    override val phone: String
        get() = findViewById<EditText>(R.id.et_count).text.toString()

    override val isCheck: Boolean
        get() = findViewById<CheckBox>(R.id.cb_agree).isChecked

    override fun getLayoutID() = R.layout.activity_register

    /**
     * Only hides loading; no message is shown here.
     */
    override fun onError(e: ExceptBean) {
        hideLoading()
    }
}
