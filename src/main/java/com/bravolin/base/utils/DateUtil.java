package com.bravolin.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Whole calendar days from startDate to endDate (negative when endDate is earlier).
     */
    public static int getDistanceOfTwoDate(Date startDate, Date endDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        clearTime(start);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        clearTime(end);
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        return (int) Math.round(diff / (24 * 60 * 60 * 1000d));
    }

    /**
     * A millisecond timestamp as text in the given SimpleDateFormat pattern, e.g. "M月d日".
     */
    public static String milliSecondStampToDate(long milliSecondStamp, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliSecondStamp));
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
