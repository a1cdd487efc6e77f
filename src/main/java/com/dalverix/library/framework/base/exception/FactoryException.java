/*
 * Classifies a failure from a network call into one of six fixed message texts by checking its
 * type in a fixed order. Only a retrofit HttpException also has its HTTP status code read.
 */
package com.dalverix.library.framework.base.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class FactoryException {
    private static final String HttpException_MSG = "网络异常";
    private static final String ConnectException_MSG = "连接异常";
    private static final String ParseException_MSG = "数据解析异常";
    private static final String SocketException_MSG = "socket响应超时异常";
    private static final String UnknownHostException_MSG = "域名解析异常";
    private static final String UnControlException_MSG = "未知异常";

    public static void analysisException(Throwable e){
        String msg = UnControlException_MSG;
        int code;
        // The most specific transport causes are checked first. Anything unmatched, null included
        // since instanceof is false for null, falls to the unknown-error text.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;

            msg = HttpException_MSG;
            code = httpException.code();
        } else if (e instanceof ConnectException) {
            msg = ConnectException_MSG;
        }else if (e instanceof SocketTimeoutException) {
            msg = SocketException_MSG;
        } else if (e instanceof UnknownHostException) {
            msg = UnknownHostException_MSG;
        } else {
            msg = UnControlException_MSG;
        }
    }

}
