package com.dalbetra.baselib.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验。
 */
public class VerificationUtils {
    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean matcherAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        return MOBILE.matcher(account).matches();
    }
}
