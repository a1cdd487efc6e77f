package com.dalverix.library.network.utils;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Reads the claims of an access token. A token is header.payload.signature, each part base64url;
 * the payload holds the user's "idCode" and the token version "ver" (e.g. "3.0").
 */
public final class TokenUtils {

    private TokenUtils() {
    }

    /**
     * The token's version, or "" when the token is empty or not in that form.
     */
    public static String getTokenVersion(String token) {
        JSONObject payload = payload(token);
        return payload == null ? "" : payload.optString("ver", "");
    }

    /**
     * The idCode of the user the token belongs to, or "" when it cannot be read.
     */
    public static String getIdCodeFromToken(String token) {
        JSONObject payload = payload(token);
        if (payload == null || !payload.has("idCode")) {
            return "";
        }
        return String.valueOf(payload.optLong("idCode"));
    }

    /**
     * The idCode as the lower-case hex MD5 sent in the acg-user header.
     */
    public static String generateEncryptMD5IdCode(String idCode) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(idCode.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static JSONObject payload(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(json, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
