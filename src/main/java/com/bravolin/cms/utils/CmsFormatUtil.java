/*
 * Shortens a count for display: plain digits under 10000, ten-thousands with one decimal and a "w"
 * suffix, or hundred-millions with "亿".
 */
package com.bravolin.cms.utils;

public class CmsFormatUtil {

    public static String formatCount(long count) {
        if (count < 10000) {
            return count + "";
        } else if (count < 100000000) { // 小于1亿
            String str=String.format("%.1f", count / 10000d);
            // Counts this close to one hundred million would round to 10000.0w, so 1.0亿 is
            // returned instead.
            if(count >= 99999500){
                return "1.0" + "亿";
            }else {
                return str + "w";
            }
        } else {
            return String.format("%.1f", count / 100000000d) + "亿";
        }
    }

}
