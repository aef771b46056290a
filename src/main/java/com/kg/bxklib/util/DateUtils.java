/*
 * Formats an epoch-millisecond time as text, using a new SimpleDateFormat on each call with the
 * device's default locale and time zone. Both formatTime overloads end in formatDate.
 */
package com.kg.bxklib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化，时间均为毫秒
 */
public class DateUtils {

    /** 提现记录时间 */
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /** 分享文案里的时间 */
    public static final String SHARE_TIME_PATTERN = "MM月dd日 HH:mm";

    public static String formatDate(String pattern, long millis) {
        // The default zone applies here. For example, pattern "HH:mm" with millis 0 gives "08:00"
        // on a device set to UTC+8.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String formatTime(String pattern, long millis) {
        return formatDate(pattern, millis);
    }

    /** 短时间，如 "14:05" */
    public static String formatTime(long millis) {
        return formatDate("HH:mm", millis);
    }
}
