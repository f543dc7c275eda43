package com.dalbetra.baselib.util;

import com.google.gson.Gson;

/**
 * 对象转 JSON 文本。
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String setJson(Object object) {
        return GSON.toJson(object);
    }
}
