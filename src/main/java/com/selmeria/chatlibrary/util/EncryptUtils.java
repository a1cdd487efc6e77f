package com.selmeria.chatlibrary.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The account as the history request sends it: its UTF-8 bytes in Base64 (no line breaks).
 */
public class EncryptUtils {

    public static String encode(String text) throws Exception {
        if (text == null) {
            throw new IllegalArgumentException("nothing to encode");
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
