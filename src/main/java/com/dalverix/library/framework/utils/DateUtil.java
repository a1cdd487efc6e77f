package com.dalverix.library.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Today in the given pattern, e.g. getDate("yyyy-MM-dd").
     */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * A millisecond timestamp in the given pattern, e.g. milliSecondStampToDate(t, "yyyy-MM-dd").
     */
    public static String milliSecondStampToDate(long milliSecondStamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliSecondStamp));
    }
}
