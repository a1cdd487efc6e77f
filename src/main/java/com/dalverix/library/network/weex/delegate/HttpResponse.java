package com.dalverix.library.network.weex.delegate;

/**
 * The result of a fetch: the HTTP status (or the adapter's error code) as text, the raw body,
 * and on errors the error code and text; toastMsg is the text shown for a 429.
 */
public class HttpResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
    public String toastMsg;
}
