package com.bravolin.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Count and time texts of the material and community feeds.
 */
public class FormatUtil {

    /**
     * Under 10,000 as is, then one decimal with "w" (万), from 100 million with "亿".
     */
    public static String formatCount(long count) {
        String text;
        if (count < 10000) {
            text = count + "";
        } else if (count < 100000000) {
            text = String.format(Locale.ROOT, "%.1f", count / 10000d);
            // 99,999,500 and up round to "10000.0": shown as 1.0亿
            if (text.contains("10000.0")) {
                text = "1.0亿";
            } else {
                text += "w";
            }
        } else {
            text = String.format(Locale.ROOT, "%.1f", count / 100000000d) + "亿";
        }
        return text;
    }

    /**
     * Material count (or increment) of a brand or goods card.
     */
    public static String formatBrandMaterialCount(long count) {
        return formatCount(count);
    }

    /**
     * Shares plus downloads of a feed item.
     */
    public static String formatFeedsShareCount(long count) {
        return formatCount(count);
    }

    /**
     * Material count of a search result.
     */
    public static String formatMaterialCount(long count) {
        return formatCount(count);
    }

    /**
     * Publish time of a feed item (seconds, as the server and the drafts give it): "刚刚" under a
     * minute, "N分钟前" under an hour, "N小时前" under a day, "昨天 HH:mm", "MM-dd HH:mm" this year,
     * else "yyyy-MM-dd".
     */
    public static String formatFeedsTime(long timeSeconds) {
        long timeMillis = timeSeconds * 1000L;
        long now = System.currentTimeMillis();
        long diff = now - timeMillis;
        if (diff < 0) {
            diff = 0;
        }
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar nowCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(timeMillis));
        }
        if (cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date(timeMillis));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(timeMillis));
    }
}
