/*
 * Declares the registration and password-reset contract. The presenter methods take no arguments,
 * so an implementation has to read phone, code, both passwords, the agreement flag and mode from
 * the view properties and pass them to the model, whose Observables report back through the
 * matching view callbacks.
 */
package com.velnono.manage.mvp.contract

import com.velnono.manage.base.BaseView
import com.dalbetra.baselib.entity.BaseBean

import io.reactivex.Observable

interface RegisterContract {
    interface Model {
        fun register(
            phone: String //手机号
            , password: String  //密码
            , confirmPassword: String  //二次密码
            , code: String  //验证码
            , type: Int
            , project: String
        ): Observable<BaseBean<*>>

        /**
         * Unlike register, reset carries no type argument but still sends both password fields.
         */
        fun resetPassword(
            phone: String //手机号
            , password: String  //密码
            , confirmPassword: String  //二次密码
            , code: String  //验证码
            , project: String
        ): Observable<BaseBean<*>>

        //发送验证码
        fun sendCode(
            phone: String   //帐号
            , project: String
            , name: String
            , type: Int
        ): Observable<BaseBean<*>>
    }


    interface View : BaseView {
        fun resetPassword(data: BaseBean<*>)
        fun register(data: BaseBean<*>)
        fun sendCode(data: BaseBean<*>)
        fun showToastView(msg: String)
        val phone: String
        val code: String
        val password: String
        val password1: String
        val isCheck: Boolean
        val mode: Int
    }

    interface Presenter {
        //注册
        fun register()
        //忘记密码
        fun resetPassword()
        //发送验证码
        fun sendCode()
    }
}
