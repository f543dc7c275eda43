package com.dalbetra.baselib.net;

/**
 * 请求失败的错误码和提示文字。
 */
public class ExceptBean {
    private int code;
    private String message;

    public ExceptBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
