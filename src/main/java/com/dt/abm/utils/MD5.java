/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as 32 upper-case hex
 * digits.
 */
package com.dt.abm.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as upper-case hex (callers lower-case it where the server wants that).
 */
public class MD5 {

    public static String getMD5ofStr(String str) {
        try {
            // String.valueOf turns null into the text "null", so a null input hashes that
            // four-letter word instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xFF gives 0..255, so a byte of -1 prints as FF; %02X pads, so 10
                // prints as 0A.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
