/*
 * Formats mobile numbers using backspace characters as group separators, and strips them again.
 */
package com.bravolin.user.utils;

public class InputHelper {

    /**
     * 分割手机号码
     */
    public static String inputMobile(String mobile) {
        // Existing separators are removed first, so formatting twice gives the same result;
        // 13812345678 becomes 138\b1234\b5678 and 12345 becomes 123\b45.
        StringBuilder stringBuilder = new StringBuilder(mobile.replace("\b", ""));
        if (stringBuilder.length() > 7) {
            stringBuilder.insert(3, "\b");
            stringBuilder.insert(8, "\b");
        } else if (stringBuilder.length() > 3) {
            stringBuilder.insert(3, "\b");
        }
        return stringBuilder.toString();
    }

    /**
     * 去除分隔符
     */
    public static String getInputMobile(CharSequence mobile) {
       // replaceAll takes a regex, but a lone backspace character matches itself literally.
       return mobile.toString().replaceAll("\b", "");
    }
}
