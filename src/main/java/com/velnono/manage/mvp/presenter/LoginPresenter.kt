/*
 * Validates login input read from the attached view and runs login and verification-code requests
 * through LoginModel, sending results to the view's callbacks and failures to onError. checkPhone,
 * checkLogin and checkLoginCode each show a toast and return false at the first rule that fails.
 * They are separate from the requests, so sendCode and login themselves do no validation. Every
 * entry point does nothing when no view is attached, and requests are bound to the view through
 * bindAutoDispose.
 */
package com.velnono.manage.mvp.presenter

import android.text.TextUtils

import com.velnono.manage.base.BasePresenter
import com.velnono.manage.constant.Constant
import com.velnono.manage.mvp.contract.LoginContract
import com.velnono.manage.mvp.model.LoginModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.VerificationUtils

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {
    private val model = LoginModel()
    /**
     * Sends a code to the entered account with the fixed project and key constants and type 1; the
     * account is not checked here, so checkPhone is what guards against malformed numbers.
     */
    override fun sendCode() {
        if (isViewAttached()) {
            model.sendCode(
                mView?.getCount()!!, Constant.CODE_PROJECT, Constant.CODE_KEY, 1
            )
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>() {
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.sendCode(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    /**
     * Checks run in order: empty, then exactly 11 characters, then
     * VerificationUtils.matcherAccount. For example, "1380013800" has 10 digits and fails the
     * length check before the pattern runs. With no view attached it returns false without a
     * toast.
     */
    fun checkPhone(): Boolean {
        if (isViewAttached()) {
            val account = mView?.getCount()
            if (TextUtils.isEmpty(account)) {
                mView?.showToastView("请输入手机号")
                return false
            }
            // After the empty check the account cannot be null, because TextUtils.isEmpty treats
            // null as empty, so the safe call only satisfies the compiler.
            if (account?.length != 11) {
                mView?.showToastView("手机号格式不正确")
                return false
            }
            if (!VerificationUtils.matcherAccount(account)) {
                mView?.showToastView("手机号格式不正确")
                return false
            }
            return true
        }
        return false
    }

    /**
     * Applies the same account rules as checkPhone with account-worded messages, then requires a
     * non-empty password and the agreement checkbox; password length and content are not checked.
     */
    fun checkLogin(): Boolean {
        if (isViewAttached()) {
            val account = mView?.getCount()
            val password = mView?.password
            if (TextUtils.isEmpty(account)) {
                mView?.showToastView("请输入账号")
                return false
            }
            if (account?.length != 11) {
                mView?.showToastView("账号格式不正确")
                return false
            }
            if (!VerificationUtils.matcherAccount(account)) {
                mView?.showToastView("账号格式不正确")
                return false
            }
            if (TextUtils.isEmpty(password)) {
                mView?.showToastView("请输入密码")
                return false
            }

            // Agreement is checked last, so bad input shows its own error before the agreement
            // prompt.
            if (!mView!!.getIsCheck()) {
                mView?.showToastView("请先阅读同意用户协议与隐私政策")
                return false
            }
            return true
        }
        return false
    }
    /**
     * Code-login variant: the local named password actually holds the verification code, which
     * must be exactly 6 characters, so "12345" fails with the format toast.
     */
    fun checkLoginCode(): Boolean {
        if (isViewAttached()) {
            val account = mView?.getCount()
            val password = mView?.code
            if (TextUtils.isEmpty(account)) {
                mView?.showToastView("请输入手机号")
                return false
            }
            if (account?.length != 11) {
                mView?.showToastView("手机号格式不正确")
                return false
            }
            if (!VerificationUtils.matcherAccount(account)) {
                mView?.showToastView("手机号格式不正确")
                return false
            }
            if (TextUtils.isEmpty(password)) {
                mView?.showToastView("请输入验证码")
                return false
            }
            if (password?.length != 6) {
                mView?.showToastView("验证码格式不正确")
                return false
            }

            if (!mView!!.getIsCheck()) {
                mView?.showToastView("请先阅读同意用户协议与隐私政策")
                return false
            }
            return true
        }
        return false
    }

    override fun login(
        count: String   //帐号
        , password: String    //密码
        , type: Int
        , project: String
        , code: String    //验证码
    ) {
        // Uses the arguments exactly as passed and reads nothing from the view, so callers run a
        // check method first.
        if (isViewAttached()) {
            model.login(count, password, type, project, code)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<User>>() {
                    override fun onRequestSuccess(response: BaseBean<User>) {
                        mView?.login(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }
}
