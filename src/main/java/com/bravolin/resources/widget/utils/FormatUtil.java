/*
 * Turns a count into a short display string in the units w and 亿, with one decimal place above
 * 10000.
 */
package com.bravolin.resources.widget.utils;

public class FormatUtil {
    /**
     * 格式化数量：小于1w直接展示，1w以上以w为单位，1亿以上以亿为单位，保留一位小数
     */
    public static String formatCount(long count) {
        String text = "";//替换的值
        // Negative counts also take this branch and print unchanged.
        if (count < 10000) {
            //小于1w 直接展示
            text = count + "";
        } else if (count < 100000000) {
            //1w - 1亿 以w为单位
            text = String.format("%.1f", count / 10000d);
            // From 99999500 upward, count/10000 is at least 9999.95, which formats as 10000.0, so
            // 1.0亿 is shown in place of 10000.0w.
            if (count >= 99999500) {
                //四舍五入后达到1亿时按亿展示
                text = "1.0亿";
            } else {
                text += "w";
            }
        } else {
            //1亿以上
            text = String.format("%.1f", count / 100000000d);
            text += "亿";
        }
        return text;
    }
}
