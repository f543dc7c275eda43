package com.dalbetra.baselib.entity;

/**
 * 应用配置：url 非空时表示要打开该网页。
 */
public class WebURLCXX {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
