/*
 * Runs the register, reset-password and send-code requests. Each one reads the form fields from
 * the attached view, calls the matching RegisterModel method and binds the subscription to the
 * view through bindAutoDispose. It then hands either the BaseBean response or the ExceptBean error
 * back to the view. The request methods do no validation and send whatever the view holds, so
 * checkPhone or checkLogin has to run first. Those two checks show a toast for the first field
 * that fails and return false. The only state is model and mView.
 */
package com.velnono.manage.mvp.presenter

import android.text.TextUtils
import com.velnono.manage.base.BasePresenter
import com.velnono.manage.constant.Constant
import com.velnono.manage.mvp.contract.RegisterContract
import com.velnono.manage.mvp.model.RegisterModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.VerificationUtils

class RegisterPresenter : BasePresenter<RegisterContract.View>(), RegisterContract.Presenter {
    /**
     * A single model instance is created with the presenter and reused for every request.
     */
    private val model = RegisterModel()

    override fun register() {
        // With no view attached, the call returns without sending anything; the mView!! reads
        // below depend on this check.
        if (isViewAttached()) {
            // The fields are read from the view at call time, with password1 passed as the
            // confirmation value next to password.
            model.register(
                mView!!.phone, mView!!.password, mView!!.password1, mView!!.code, 1, Constant.PROJECT_NAME
            ).`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>() {
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        // The ?. call skips delivery if mView is null when the response arrives.
                        mView?.register(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    override fun resetPassword() {
        if (isViewAttached()) {
            // This sends the same fields as register but without the numeric argument, so the two
            // endpoints take different parameter lists.
            model.resetPassword(
                mView!!.phone,
                mView!!.password,
                mView!!.password1,
                mView!!.code,
                Constant.PROJECT_NAME
            ).`as`(mView!!.bindAutoDispose())
                .subscribe(object : RequestSubscribe<BaseBean<*>>() {
                    override fun onRequestSuccess(response: BaseBean<*>) {
                        mView?.resetPassword(response)
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
        }
    }

    override fun sendCode() {
        if (isViewAttached()) {
            // Only the phone comes from the view; the other arguments are fixed constants.
            model.sendCode(mView!!.phone, Constant.CODE_PROJECT, Constant.CODE_KEY, 1)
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
     * The checks run in order: empty, then length, then matcherAccount. For example, "1380000"
     * stops at the length check with the format toast, and the pattern is never tried.
     */
    fun checkPhone(): Boolean {
        if (isViewAttached()) {
            val phone = mView?.phone
            if (TextUtils.isEmpty(phone)) {
                mView?.showToastView("请输入手机号")
                return false
            } else if (phone?.length != 11) {
                mView?.showToastView("手机号格式不正确")
                return false
            } else if (!VerificationUtils.matcherAccount(phone)) {
                mView?.showToastView("手机号格式不正确")
                return false
            }

            return true
        }

        return false
    }

    /**
     * The fields are checked in order: phone, password, confirmation, equality, code, then
     * agreement. Only the first failure is shown.
     */
    fun checkLogin(): Boolean {
        if (isViewAttached()) {
            val phone = mView?.phone
            val code = mView?.code

            if (TextUtils.isEmpty(phone)) {
                mView?.showToastView("请输入手机号")
                return false
            } else if (phone?.length != 11) {
                mView?.showToastView("手机号格式不正确")
                return false
            } else if (!VerificationUtils.matcherAccount(phone)) {
                mView?.showToastView("手机号格式不正确")
                return false
            } else if (TextUtils.isEmpty(mView?.password)) {
                mView?.showToastView("请输入密码")
                return false
            } else if (TextUtils.isEmpty(mView?.password1)) {
                mView?.showToastView("请再次输入密码")
                return false
            } else if (mView?.password != mView?.password1) {
                mView?.showToastView("两次输入密码不同")
                return false
            } else if (TextUtils.isEmpty(code)) {
                mView?.showToastView("请输入验证码")
                return false
            } else if (code?.length!= 6) {
                mView?.showToastView("验证码格式不正确")
                return false
            } else if (!mView!!.isCheck && mView!!.mode == 1) {
                mView?.showToastView("请先阅读同意用户协议与隐私政策")
                return false
            }

            return true
        }

        // A detached view counts as a failed check, so the caller does not go on.
        return false
    }
}
