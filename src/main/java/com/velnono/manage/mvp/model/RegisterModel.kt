/*
 * Backs registration, password reset and verification-code sending by passing each argument list,
 * in the same order, to the matching endpoint on RetrofitUtil's API and applying RxThreadUtil's
 * scheduler helper. It holds no state, does not compare the two passwords and does not check code
 * length.
 */
package com.velnono.manage.mvp.model

import com.velnono.manage.mvp.contract.RegisterContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class RegisterModel : RegisterContract.Model {
    override fun resetPassword(
        phone: String,
        password: String,
        confirmPassword: String,
        code: String,
        project: String
    ): Observable<BaseBean<*>> {
        // Both password fields are forwarded, so the request carries the confirmation as well as
        // the new password.
        return RetrofitUtil.getInstance().Api()
            .resetPassword(
                phone,
                password,
                confirmPassword,
                code,
                project
            )
            .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun register(
        phone: String,
        password: String,
        confirmPassword: String,
        code: String,
        type: Int,
        project: String
    ): Observable<BaseBean<*>> {
        // Argument order here, with type before project, has to match the API method's parameter
        // order, since they are passed positionally.
        return RetrofitUtil.getInstance().Api()
            .register(
                phone,
                password,
                confirmPassword,
                code,
                type,
                project
            )
            .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun sendCode(
        phone: String,
        project: String,
        name: String,
        type: Int
    ): Observable<BaseBean<*>> {
        // Same sendCodeNew endpoint that LoginModel uses, so registration and login share one
        // code-sending request.
        return RetrofitUtil.getInstance().Api()
            .sendCodeNew(
                phone,
                project,
                name,
                type
            )
            .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }


}
