/*
 * Gathers one network log entry per request into an AliLogStore.Builder and does not emit it
 * itself. intercept strips the LOG_REQUEST_WAY and IS_SKIP_LOG marker headers and attaches the
 * builder as a typed tag on the rebuilt request. RequestEventListener later reads that tag and
 * calls build().i() when the call ends or fails. After proceed returns, collectSLSLog records
 * request details, status, the parsed code and message, and the body. If proceed throws,
 * collectHttpErrLog records request details plus an error code derived from the exception, and the
 * exception is rethrown.
 */
package com.dalverix.library.network.interceptor;

import android.text.TextUtils;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.network.Utils;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.HttpException;

/**
 * 阿里日志上报
 */
public class SLSLogInterceptor implements Interceptor {
    private static final String TAG = SLSLogInterceptor.class.getSimpleName();
    private final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Header naming the caller; the value "weex" switches the log type to "network-weex". The
     * header is removed before the request is sent.
     */
    public static final String LOG_REQUEST_WAY = "LOG_REQUEST_WAY";
    /**
     * Prefix for writing the marker as a "name:value" header line, e.g. LOG_REQUEST_FROM +
     * LOG_REQUEST_WEEX gives "LOG_REQUEST_WAY:weex".
     */
    public static final String LOG_REQUEST_FROM = LOG_REQUEST_WAY + ":";
    public static final String LOG_REQUEST_WEEX = "weex";

    // 当前接口是否跳过log的请求 ，比如获取weex配置
    public static final String IS_SKIP_LOG = "IS_SKIP_LOG";
    /**
     * Same "name:value" prefix form for the skip marker, e.g. IS_SKIP_HEADER + "true" gives
     * "IS_SKIP_LOG:true".
     */
    public static final String IS_SKIP_HEADER = IS_SKIP_LOG + ":";


    @Override
    public Response intercept(Chain chain) throws IOException {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        boolean isSkipLog = false;

        Request request = chain.request();
        String logRequestFrom = request.headers().get(LOG_REQUEST_WAY);
        String isSkip = request.headers().get(IS_SKIP_LOG);


        // The builder travels as a tag on the rebuilt request, so the event listener can fetch the
        // same instance from response.request() and emit it with its timing data.
        Request.Builder requestBuilder = request.newBuilder();
        //存储自己封装的builder
        requestBuilder.tag(AliLogStore.Builder.class, builder);

        if (!TextUtils.isEmpty(logRequestFrom))
            requestBuilder.removeHeader(LOG_REQUEST_WAY);


        // Any non-empty value turns skipping on; it only hides the response body in the success
        // path of collectSLSLog.
        if (!TextUtils.isEmpty(isSkip)) {
            isSkipLog = true;
            requestBuilder.removeHeader(IS_SKIP_LOG);
        }


        // This rebuilt request is both sent and logged, so the marker headers appear in neither.
        request = requestBuilder.build();


        Response response = null;
        try {
            response = chain.proceed(request);
            collectSLSLog(builder, request, response, logRequestFrom, isSkipLog);
        } catch (Exception e) {
            //请求过程中抛出的异常按网络错误采集
            collectHttpErrLog(builder, request, e, logRequestFrom);
            // The exception is rethrown after logging, so callers still see the failure.
            throw e;
        }

        return response;
    }

    /**
     * Fills the builder for a request that threw. For a retrofit HttpException carrying an error
     * body, it records the HTTP code, error code "-1", the body text and the message. For any
     * other exception whose message is not exactly "Canceled", it maps the type to an error code.
     * A "Canceled" message leaves only the request details recorded.
     */
    private void collectHttpErrLog(AliLogStore.Builder builder, Request request, Throwable throwable, String logRequestFrom) {
        if (TextUtils.equals(logRequestFrom, LOG_REQUEST_WEEX)) {
            builder.setLogType("network-weex");
        } else {
            builder.setLogType("network");
        }

        //2.请求参数
        RequestBody requestBody = request.body();
        if (requestBody != null)
            builder.setParams(getRequestParams(requestBody));


        // A "host" header, when present, takes priority over the host in the URL.
        String host = request.headers().get("host");//header里面含有的是实际域名
        //3.请求host
        builder.setRequestHost(TextUtils.isEmpty(host) ? request.url().host() : host);
        //4.请求url
        builder.setUrl(request.url().toString());
        //5.请求方法
        builder.setMethod(request.method());
        // 请求头header
        builder.setHeader(Utils.jsonHeaders(request.headers()));

        if (throwable instanceof HttpException) {  //普通错误码
            retrofit2.Response httpError = ((HttpException) throwable).response();
            // Reading errorBody().string() can throw; any exception here only prints a stack trace
            // and leaves the remaining fields unset.
            if (httpError != null && httpError.errorBody() != null)
                try {
                    //7.状态码（http状态码）
                    builder.setHttpCode(String.valueOf(httpError.code()));
                    //8.错误码
                    builder.setErrorCode("-1");
                    //9.错误信息
                    builder.setErrorMsg(httpError.errorBody().string());
                    //10
                    builder.setContent(throwable.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (!TextUtils.equals(throwable.getMessage(), "Canceled")) {   //未知网络错误
            //8.错误码
            if (throwable != null && throwable.getMessage() != null && (throwable.getMessage().contains("SSL") || throwable.getMessage().contains("ssl")))//网络安全证书验证错误
                builder.setErrorCode("-1200");
            else if (throwable instanceof SSLException) {//网络安全证书验证错误
                builder.setErrorCode("-1200");
            } else if (throwable instanceof SocketTimeoutException) {//访问超时
                builder.setErrorCode("-1001");
            } else if (throwable instanceof UnknownHostException) {//DNS未解析
                builder.setErrorCode("-1003");
            } else if (throwable instanceof ConnectException) {//无法连接到服务器
                builder.setErrorCode("-1004");
            }
            // Error codes are checked in this order: a message containing "SSL" or "ssl" gives
            // -1200 whatever the type, then SSLException -1200, SocketTimeoutException -1001,
            // UnknownHostException -1003 and ConnectException -1004; other types leave the code
            // unset. E.g. SocketTimeoutException("timeout") gives -1001, httpCode "0" and content
            // "class java.net.SocketTimeoutException -message:timeout".
            builder.setContent(throwable.getClass() + " -message:" + throwable.getMessage());
            //7.状态码（http状态码）
            builder.setHttpCode("0");
            //9.错误信息
            builder.setErrorMsg(throwable.getMessage());
            return;
        }
    }

    /**
     * Fills the builder from a completed exchange. It records the same request fields as
     * collectHttpErrLog, then takes one of two paths. A 200 with a body takes the success path.
     * Every other status, and a 200 without a body, takes the error path. Each path reads at most
     * 1 MB of the body by peeking, so the caller can still consume it.
     */
    private void collectSLSLog(AliLogStore.Builder builder, Request request, Response response, String logRequestFrom, boolean isSkipLog) {
        if (TextUtils.equals(logRequestFrom, LOG_REQUEST_WEEX)) {
            builder.setLogType("network-weex");
        } else {
            builder.setLogType("network");
        }
        //2.请求参数
        RequestBody requestBody = request.body();
        if (requestBody != null)
            builder.setParams(getRequestParams(requestBody));

        String host = request.headers().get("host");//header里面含有的是实际域名
        //3.请求host
        builder.setRequestHost(TextUtils.isEmpty(host) ? request.url().host() : host);
        //4.请求url
        builder.setUrl(request.url().toString());
        //5.请求方法
        builder.setMethod(request.method());
        // 请求头header
        builder.setHeader(Utils.jsonHeaders(request.headers()));

        if (response == null) { //网络请求中断
            try {
                //7.状态码（http状态码）
                builder.setHttpCode("0");
                //9.错误信息
                builder.setErrorMsg("-");
                //10
                builder.setContent("response is null");
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (response.code() == 200 && response.body() != null) {
            // The Content-Type test is an exact string match: "text/html; charset=utf-8" still
            // passes, and only a bare "text/html" skips recording the code, message and body.
            try {
                //6.返回Content-Type
                if (!TextUtils.equals(response.header("Content-Type"), "text/html")) {
                    //7.状态码（http状态码）
                    builder.setHttpCode(String.valueOf(response.code()));
                    //8.错误码
                    BaseRespEntity baseEntity = null;
                    //最多读取1M的返回内容
                    String peekBody = response.peekBody(1024 * 1024).string();
                    try {
                        // A body that fails to parse only prints a stack trace, leaving errorCode
                        // and errorMsg unset; the body itself is still recorded below.
                        baseEntity = getBaseEntity(peekBody);
                        builder.setErrorCode(String.valueOf(baseEntity.getCode()));
                        builder.setErrorMsg(baseEntity.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Header里面带有IS_SKIP_LOG的请求以及weex配置请求不上报返回内容
                    if ((!isSkipLog) && !request.url().host().contains("weex-config.example")) {
                        //10
                        builder.setContent(peekBody);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {  //普通错误码
            try {
                //7.状态码（http状态码）
                builder.setHttpCode(String.valueOf(response.code()));
                // A null body cannot be peeked, so the HTTP status message stands in for the error
                // message.
                if (response.body() == null) {
                    //10
                    builder.setContent("response body is null");
                    //9.错误信息
                    builder.setErrorMsg(response.message());
                } else {
                    String peekBody = response.peekBody(1024 * 1024).string();
                    //8.错误码
                    BaseRespEntity baseEntity = null;
                    try {
                        baseEntity = getBaseEntity(peekBody);
                        builder.setErrorCode(String.valueOf(baseEntity.getCode()));
                        builder.setErrorMsg(baseEntity.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Unlike the success path, IS_SKIP_LOG does not hide the body here; only the
                    // weex config host does.
                    if (!request.url().host().contains("weex-config.example")) {
                        //10
                        builder.setContent(peekBody);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把json转换成实体类
     */
    private BaseRespEntity getBaseEntity(String json) throws Exception {
        // Only the code and msg fields of BaseRespEntity are read back.
        Gson gson = new Gson();
        BaseRespEntity baseEntity = gson.fromJson(json, BaseRespEntity.class);
        // Gson yields null for empty input, so an empty body produces a default entity instead of
        // null; malformed JSON throws and is caught by both callers.
        if (baseEntity != null)
            return baseEntity;
        else
            return new BaseRespEntity();
    }

    /**
     * Serializes the body into a Buffer and decodes it with the declared charset, defaulting to
     * UTF-8. It returns null for a null body and when writing or decoding fails.
     */
    private String getRequestParams(RequestBody requestBody) {
        String requestParams = null;

        Buffer buffer = null;
        try {
            if (requestBody != null) {
                buffer = new Buffer();
                requestBody.writeTo(buffer);
                // 获取编码格式
                MediaType contentType = requestBody.contentType();
                Charset charset = contentType != null ? contentType.charset(UTF8) : null;
                charset = charset == null ? UTF8 : charset;
                requestParams = buffer.readString(charset);
                return requestParams;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // requestParams is assigned only in the last step, so a failure always returns null.
            return requestParams;
        } finally {
            if (buffer != null) {
                // The finally block closes the buffer before either return hands back its value.
                buffer.close();
            }
        }
        return requestParams;
    }

}
