// Stand-in for xUtils' HttpException (com.lidroid.xutils, not served): a failed request, with its HTTP code when it had one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
