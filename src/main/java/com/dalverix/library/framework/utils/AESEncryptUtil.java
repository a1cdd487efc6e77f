package com.dalverix.library.framework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short texts (e.g. a phone number) for the server.
 */
public final class AESEncryptUtil {

    private AESEncryptUtil() {
    }

    /**
     * @param algorithm cipher transformation, e.g. "AES/ECB/PKCS5Padding"; a CBC mode uses the key
     *                  as its IV
     * @param value     text to encrypt
     * @param key       16, 24 or 32 character key
     * @return Base64 (no line breaks) of the encrypted UTF-8 bytes
     */
    public static String encrypt(String algorithm, String value, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance(algorithm);
        if (algorithm.contains("CBC")) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(keyBytes, 0, 16));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        }
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
