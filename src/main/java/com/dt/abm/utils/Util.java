package com.dt.abm.utils;

/**
 * Small conversions the screens share.
 */
public class Util {

    /** the number a string extra holds, 0 when it is empty or not a number */
    public static int convertStrToInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
