/*
 * Turns a text into one unbroken line of Base64 over its UTF-8 bytes; null gives an empty string.
 */
package com.dalverix.library.errpage.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of a text (UTF-8), on one line.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encodeToString(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP leaves out the line breaks that Base64.DEFAULT inserts every 76 output
        // characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
