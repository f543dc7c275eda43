package com.dalbetra.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbetra.baselib.entity.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 存取：首次启动、登录状态、当前用户和账号列表（对象用 Gson 存成 JSON）。
 */
public class SpUtils {
    private static final String SP_NAME = "baselib_sp";
    private static final String KEY_FIRST = "is_first";
    private static final String KEY_LOGIN = "login_state";
    private static final String KEY_USER = "user_info";
    private static final String KEY_ACCOUNT = "account_list";

    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 是否首次启动，saveIsFirst(false) 之前一直为 true */
    public static boolean getFirst(Context context) {
        return sp(context).getBoolean(KEY_FIRST, true);
    }

    public static void saveIsFirst(boolean isFirst, Context context) {
        sp(context).edit().putBoolean(KEY_FIRST, isFirst).apply();
    }

    public static boolean getLoginState(Context context) {
        return sp(context).getBoolean(KEY_LOGIN, false);
    }

    public static void saveLoginState(boolean login, Context context) {
        sp(context).edit().putBoolean(KEY_LOGIN, login).apply();
    }

    /** 当前用户；没有保存时返回空的 User（id 为 0） */
    public static User getUserInfo(Context context) {
        String json = sp(context).getString(KEY_USER, null);
        if (json != null) {
            try {
                User user = GSON.fromJson(json, User.class);
                if (user != null) {
                    return user;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return new User();
    }

    /** 保存当前用户；传 null 清除 */
    public static void saveUserInfo(Context context, User user) {
        if (user == null) {
            sp(context).edit().remove(KEY_USER).apply();
        } else {
            sp(context).edit().putString(KEY_USER, GSON.toJson(user)).apply();
        }
    }

    /** 已登录过的账号列表，没有时为空列表 */
    public static List<User> getAccount(Context context) {
        String json = sp(context).getString(KEY_ACCOUNT, null);
        if (json != null) {
            try {
                List<User> list = GSON.fromJson(json, new TypeToken<ArrayList<User>>() {
                }.getType());
                if (list != null) {
                    return list;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /** 保存账号：放到列表最前面，并替换 id 相同的旧记录 */
    public static void saveAccount(Context context, User user) {
        if (user == null) {
            return;
        }
        List<User> list = getAccount(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == null || list.get(i).getId() == user.getId()) {
                list.remove(i);
            }
        }
        list.add(0, user);
        sp(context).edit().putString(KEY_ACCOUNT, GSON.toJson(list)).apply();
    }
}
