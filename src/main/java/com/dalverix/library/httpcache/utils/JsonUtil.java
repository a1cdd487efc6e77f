/*
 * Turns OkHttp headers into a flat JSON object string of name-to-value pairs and logs the result;
 * null or empty headers give an empty string.
 */
package com.dalverix.library.httpcache.utils;

import com.dalverix.library.framework.utils.LogUtils;

import okhttp3.Headers;

public final class JsonUtil {

    public static String jsonHeaders(Headers headers) {
        if (headers == null) {
            return ("");
        }
        int headersSize = headers.size();
        if (headersSize <= 0) {
            return ("");
        }
        StringBuffer header = new StringBuffer("{");
        for (int i = 0; i < headersSize; i++) {
            header.append("\"" + headers.name(i) + "\"");
            header.append(":");
            // A value containing a double quote is written as an empty string: headers A: x and B:
            // say "hi" yield {"A":"x","B":""}.
            if (!headers.value(i).contains("\"")) {
                header.append("\"" + headers.value(i) + "\"");
            } else {
                header.append("\"\"");
            }
            if (i < headersSize - 1) {
                header.append(",");
            }
        }
        header.append("}");
        String result = header.toString();
        LogUtils.d("HEADER-JSON", "result = " + result);
        return result;
    }
}
