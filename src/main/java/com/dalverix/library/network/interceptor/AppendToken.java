package com.dalverix.library.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加token: a call that carries an "immutableToken" header (a token chosen by the caller, e.g. an
 * account being switched to) is sent with that value as its "token", whatever token earlier
 * interceptors put there; the immutableToken header itself never leaves the app.
 */
public class AppendToken implements Interceptor {
    private static final String TOKEN = "token";
    private static final String IMMUTABLE_TOKEN = "immutableToken";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String immutableToken = request.header(IMMUTABLE_TOKEN);
        if (TextUtils.isEmpty(immutableToken)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .removeHeader(IMMUTABLE_TOKEN)
                .header(TOKEN, immutableToken)
                .build());
    }
}
