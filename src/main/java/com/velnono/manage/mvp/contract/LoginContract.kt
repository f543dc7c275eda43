/*
 * Declares the login contract: the model returns login and verification-code requests as RxJava
 * Observables of BaseBean, the presenter drives them, and the view supplies the entered account,
 * password, code and agreement checkbox and receives results or toast messages.
 */
package com.velnono.manage.mvp.contract

import com.velnono.manage.base.BaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.User

import io.reactivex.Observable

interface LoginContract {
    interface Model {
        fun login(count: String  //帐号
                , password: String    //密码
                , type: Int
                , project: String
                , code: String //验证码
        ): Observable<BaseBean<User>>

        fun sendCode(
            phone: String   //帐号
            , project: String
            , name: String
            , type: Int
        ): Observable<BaseBean<*>>
    }


    interface View : BaseView {
        fun login(data: BaseBean<User>)
        fun sendCode(data: BaseBean<*>)
        fun showToastView(msg: String)
        fun getCount(): String
        val code: String
        val password: String
        fun getIsCheck(): Boolean
    }

    interface Presenter {
        /**
         * Login takes every value as an argument, so the presenter does not read them from the
         * view for this call.
         */
        fun login(
            count: String  //帐号
            , password: String    //密码
            , type: Int
            , project: String
            , code: String  //验证码
        )

        /**
         * Takes no arguments; the implementation reads the account from the view itself.
         */
        fun sendCode()
    }
}
