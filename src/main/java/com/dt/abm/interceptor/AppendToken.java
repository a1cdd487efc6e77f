/*
 * OkHttp interceptor that lets a request carry an explicit token in the immutableToken header.
 * When that header is present, the request is rebuilt so that it becomes the only token header.
 */
package com.dt.abm.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求带有immutableToken时，用它替换token头
 */

public class AppendToken implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {

    final Request srcReq = chain.request();
    final String immutableToken = srcReq.header(HeaderKey.IMMUTABLE_TOKEN);
    // For example, immutableToken "t1" with token "old" is sent as token "t1" alone. Without the
    // header the request passes unchanged.
    final Request newReq = TextUtils.isEmpty(immutableToken) ? srcReq : srcReq.newBuilder()
            .removeHeader(HeaderKey.TOKEN)
            .removeHeader(HeaderKey.IMMUTABLE_TOKEN)
            .addHeader(HeaderKey.TOKEN, immutableToken)
            .build();
    return chain.proceed(newReq);
  }
}
