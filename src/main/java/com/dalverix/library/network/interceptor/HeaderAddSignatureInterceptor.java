/*
 * Adds a signature to every outgoing call. intercept draws a millisecond timestamp and a random
 * nonce, and reads the body into bytes. It hashes those bytes with md5, then hashes the joined
 * text again with md5. The timestamp, nonce and result go out as three headers, replacing any of
 * the same name.
 */
package com.dalverix.library.network.interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * header添加签名: signs each call so the server can tell it was not altered on the way.
 * sign = md5(METHOD \n encodedPath \n sign-timestamp \n sign-nonce \n md5(body)), lower-case hex.
 */
public class HeaderAddSignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The timestamp and nonce are made once and used both in the signed text and in the
        // headers, so the server can rebuild the same text.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A random UUID with its four hyphens removed leaves 32 hex characters.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // A call with no body, such as a GET, signs the MD5 of zero bytes.
        byte[] body = new byte[0];
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // This copies the body's bytes into a memory buffer so they can be hashed.
            requestBody.writeTo(buffer);
            body = buffer.readByteArray();
        }
        // The host and query string are not part of the signed text.
        String sign = md5((request.method() + "\n" + request.url().encodedPath() + "\n" + timestamp + "\n"
                + nonce + "\n" + md5(body)).getBytes(StandardCharsets.UTF_8));
        return chain.proceed(request.newBuilder()
                .header("sign-timestamp", timestamp)
                .header("sign-nonce", nonce)
                .header("sign", sign)
                .build());
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02x gives each byte two lower-case hex digits (byte -1 gives "ff"), so a
                // 16-byte digest always gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // The failure comes out as an unchecked exception instead of an empty sign.
            throw new IllegalStateException(e);
        }
    }
}
