package com.dalbetra.baselib.entity;

/**
 * 获取配置地址时提交的参数（以 JSON 发送）。
 */
public class UrlParams {
    private String channel;
    private String project;

    public UrlParams(String channel, String project) {
        this.channel = channel;
        this.project = project;
    }

    public String getChannel() {
        return channel;
    }

    public String getProject() {
        return project;
    }
}
