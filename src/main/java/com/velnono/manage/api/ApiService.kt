/*
 * Declares the app's HTTP calls as suspend functions for Retrofit. One GET reads a JSON config
 * from an absolute address. Four form-encoded POSTs send the phone under the field name phone, and
 * all but logout also send a password under pwd.
 */
package com.velnono.manage.api

import com.google.gson.JsonObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    //获取不同服务器地址 ,网页地址
    @GET("https://mockapi.eolink.com/YOUR_MOCK_PROJECT_ID/appconfig")
    suspend fun webURL(): JsonObject


    //登录
    @POST("new_war_exploded/bysj/getLogin")
    @FormUrlEncoded
    suspend fun loginNew(@Field("phone") phone: String, @Field("pwd") password: String): String

    //修改登录密码
    @POST("new_war_exploded/bysj/getForgetPwd")
    @FormUrlEncoded
    suspend fun resetPassword(@Field("phone") phone: String, @Field("pwd") newPassword: String): String

    //注册
    @POST("new_war_exploded/bysj/getRegister")
    @FormUrlEncoded
    suspend fun register(@Field("phone") phone: String, @Field("pwd") password: String): String

    //注销当前用户
    @POST("new_war_exploded/bysj/getCancellation")
    @FormUrlEncoded
    suspend fun logout(@Field("phone") phone: String): String


}
