package com.dalbetra.baselib.net;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * 把请求中的异常转换成错误码和可读的提示。
 */
public class ExceptionHandle {
    private static final String TAG = "ExceptionHandle";

    /** 未知错误 */
    private static final int UNKNOWN = 1000;
    /** 网络连接失败 */
    private static final int NETWORK_ERROR = 1001;
    /** 网络连接超时 */
    private static final int TIMEOUT_ERROR = 1002;
    /** 数据解析错误 */
    private static final int PARSE_ERROR = 1003;

    public static ExceptBean handleException(Throwable e) {
        Log.e(TAG, "request failed", e);
        ExceptBean bean;
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            bean = new ExceptBean(code, "服务器错误" + code);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof MalformedJsonException
                || e instanceof IllegalStateException) {
            // MalformedJsonException 也是 IOException，所以要先于网络异常判断
            bean = new ExceptBean(PARSE_ERROR, "数据解析错误");
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            bean = new ExceptBean(TIMEOUT_ERROR, "网络连接超时");
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException
                || e instanceof SocketException) {
            bean = new ExceptBean(NETWORK_ERROR, "网络连接失败");
        } else {
            bean = new ExceptBean(UNKNOWN, "未知错误");
        }
        return bean;
    }
}
