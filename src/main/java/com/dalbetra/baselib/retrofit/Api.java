package com.dalbetra.baselib.retrofit;

import com.dalbetra.baselib.entity.BaseBean;
import com.dalbetra.baselib.entity.User;
import com.dalbetra.baselib.entity.WebURLCXX;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 服务端接口，路径相对于 RetrofitUtil 的 base URL。
 */
public interface Api {

    /** 发送验证码 */
    @FormUrlEncoded
    @POST("api/sendCode")
    Observable<BaseBean<Object>> sendCodeNew(@Field("phone") String phone,
                                             @Field("project") String project,
                                             @Field("name") String name,
                                             @Field("type") int type);

    /** 登录 */
    @FormUrlEncoded
    @POST("api/login")
    Observable<BaseBean<User>> login(@Field("phone") String phone,
                                     @Field("pwd") String password,
                                     @Field("type") int type,
                                     @Field("project") String project,
                                     @Field("code") String code);

    /** 注册 */
    @FormUrlEncoded
    @POST("api/register")
    Observable<BaseBean<Object>> register(@Field("phone") String phone,
                                          @Field("pwd") String password,
                                          @Field("pwd1") String confirmPassword,
                                          @Field("code") String code,
                                          @Field("type") int type,
                                          @Field("project") String project);

    /** 重置密码 */
    @FormUrlEncoded
    @POST("api/resetPassword")
    Observable<BaseBean<Object>> resetPassword(@Field("phone") String phone,
                                               @Field("pwd") String password,
                                               @Field("pwd1") String confirmPassword,
                                               @Field("code") String code,
                                               @Field("project") String project);

    /** 获取配置地址，返回体是 JSON 字符串 */
    @POST("api/webUrl")
    Observable<String> getWebURLCxx(@Body RequestBody body);

    /** 按渠道获取配置 */
    @GET("api/webUrl1")
    Observable<WebURLCXX> getWebURLCxx1(@Query("channel") String channel);
}
