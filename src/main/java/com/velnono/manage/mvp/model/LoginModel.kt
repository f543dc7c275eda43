/*
 * Implements the login model by forwarding every argument unchanged to the matching call on
 * RetrofitUtil's shared API and composing the result with RxThreadUtil's scheduler helper. It
 * holds no state and does no validation.
 */
package com.velnono.manage.mvp.model

import com.velnono.manage.mvp.contract.LoginContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class LoginModel : LoginContract.Model {

    override fun sendCode(
        phone: String, project: String, name: String, type: Int
    ): Observable<BaseBean<*>> {
        // Uses the sendCodeNew endpoint; name and type go through exactly as the presenter
        // supplies them.
        return RetrofitUtil.getInstance().Api()
            .sendCodeNew(
                phone, project, name, type
            )
            .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun login(
        count: String, password: String, type: Int, project: String, code: String
    ): Observable<BaseBean<User>> {
        return RetrofitUtil.getInstance().Api()
            .login(count, password, type, project, code)
            .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }


}
