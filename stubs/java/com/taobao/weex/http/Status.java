// Stand-in for the Weex SDK (com.taobao.weex, not served): the reason phrase of an HTTP status code.
package com.taobao.weex.http;

import java.util.HashMap;
import java.util.Map;

public class Status {

    public static final String UNKNOWN_STATUS = "unknown status";

    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("100", "Continue");
        TEXTS.put("101", "Switching Protocol");
        TEXTS.put("200", "OK");
        TEXTS.put("201", "Created");
        TEXTS.put("202", "Accepted");
        TEXTS.put("203", "Non-Authoritative Information");
        TEXTS.put("204", "No Content");
        TEXTS.put("205", "Reset Content");
        TEXTS.put("206", "Partial Content");
        TEXTS.put("300", "Multiple Choice");
        TEXTS.put("301", "Moved Permanently");
        TEXTS.put("302", "Found");
        TEXTS.put("303", "See Other");
        TEXTS.put("304", "Not Modified");
        TEXTS.put("307", "Temporary Redirect");
        TEXTS.put("308", "Permanent Redirect");
        TEXTS.put("400", "Bad Request");
        TEXTS.put("401", "Unauthorized");
        TEXTS.put("403", "Forbidden");
        TEXTS.put("404", "Not Found");
        TEXTS.put("405", "Method Not Allowed");
        TEXTS.put("406", "Not Acceptable");
        TEXTS.put("408", "Request Timeout");
        TEXTS.put("409", "Conflict");
        TEXTS.put("410", "Gone");
        TEXTS.put("411", "Length Required");
        TEXTS.put("412", "Precondition Failed");
        TEXTS.put("413", "Payload Too Large");
        TEXTS.put("414", "URI Too Long");
        TEXTS.put("415", "Unsupported Media Type");
        TEXTS.put("429", "Too Many Requests");
        TEXTS.put("500", "Internal Server Error");
        TEXTS.put("501", "Not Implemented");
        TEXTS.put("502", "Bad Gateway");
        TEXTS.put("503", "Service Unavailable");
        TEXTS.put("504", "Gateway Timeout");
        TEXTS.put("505", "HTTP Version Not Supported");
    }

    public static String getStatusText(String code) {
        String text = code == null ? null : TEXTS.get(code.trim());
        return text == null ? UNKNOWN_STATUS : text;
    }
}
