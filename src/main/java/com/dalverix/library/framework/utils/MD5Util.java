package com.dalverix.library.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public final class MD5Util {

    private MD5Util() {
    }

    /**
     * The password form sent to the server: lower-case hex MD5 of the text.
     */
    public static String decode(String text) {
        return hex(text).toLowerCase();
    }

    /**
     * Upper-case hex MD5 of the text, used as a cache key.
     */
    public static String getMD5ofStr(String text) {
        return hex(text);
    }

    private static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
