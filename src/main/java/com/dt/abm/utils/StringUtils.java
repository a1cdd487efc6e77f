package com.dt.abm.utils;

/**
 * Null-safe string checks and the number conversions of the Weex modules' params (values of parsed
 * JSON maps: strings or numbers).
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** the int value of obj, 0 when it is missing or not a number */
    public static int toInt(Object obj) {
        return toInt(obj, 0);
    }

    /** the int value of obj, defValue when it is missing or not a number */
    public static int toInt(Object obj, int defValue) {
        if (obj == null) {
            return defValue;
        }
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        try {
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
