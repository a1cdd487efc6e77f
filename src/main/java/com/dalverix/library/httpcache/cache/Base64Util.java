package com.dalverix.library.httpcache.cache;

import android.util.Base64;

/**
 * Hex text to bytes, and bytes to Base64 (no line breaks).
 */
final class Base64Util {

    private Base64Util() {
    }

    /** "0aff" -> {0x0a, 0xff}; an odd or non-hex string gives null */
    static byte[] hexStr2bytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** null for null */
    static String encode(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
