/*
 * Writes each HTTP exchange to Logger. Before sending, it logs the request URL, method,
 * connection, headers and body text. After the response arrives, it logs the URL, up to 1 MB of
 * body, the elapsed milliseconds and the headers. The response is returned as received, because
 * its body is only peeked and not consumed.
 */
package com.dalverix.library.network.interceptor;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.currentTimeMillis();//请求开始时间

        // 尝试得到请求参数
        String requestParams = null;
        RequestBody requestBody = request.body();
        // Only requests with a body are read; for a bodyless GET, requestParams stays null and the
        // log prints "null".
        if (requestBody != null) {
            Buffer buffer = null;
            try {
                buffer = new Buffer();
                // The body is serialized into a local Buffer so its text can be read here; the
                // finally block closes the buffer even if writing throws.
                requestBody.writeTo(buffer);
                // 获取编码格式
                MediaType contentType = requestBody.contentType();
                // Uses the charset declared in the content type, and falls back to UTF-8 when
                // there is no content type or no charset.
                Charset charset = contentType != null ? contentType.charset(UTF8) : null;
                charset = charset == null ? UTF8 : charset;
                requestParams = buffer.readString(charset);
            } finally {
                if (buffer != null) {
                    buffer.close();
                }
            }
        }

        Logger.i(String.format("发送请求: %s %n method: %s %n connection: %s %n %s %n 请求参数：%s",
                request.url(), request.method(), chain.connection(), request.headers(), requestParams));
        Response response = chain.proceed(request);
        // The elapsed time covers everything after this interceptor in the chain, so it includes
        // network time and any later interceptors.
        long endTime = System.currentTimeMillis();//请求结束时间

        // 解析返回内容
        String res = response.peekBody(1024 * 1024).string();

        Logger.i(String.format("接收响应: [%s] %n 返回json:【%s】 %n 请求时长:%dms %n %s",
                response.request().url(),
                res,
                (endTime - startTime),
                response.headers()));
        return response;
    }
}
