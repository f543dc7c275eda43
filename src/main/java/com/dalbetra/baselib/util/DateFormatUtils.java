package com.dalbetra.baselib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。
 */
public class DateFormatUtils {

    /** 日期转 "yyyy-MM-dd" */
    public static String date2String(Date date) {
        // SimpleDateFormat 不是线程安全的，每次新建
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
