/*
 * Snapshot of an OkHttp response that serializes to plain JSON. Setters turn Protocol, Headers and
 * MediaType into strings or a flat list, and getters rebuild the OkHttp objects from them. A
 * missing or unknown protocol reads back as HTTP/1.1, and an unpaired trailing header name is
 * dropped.
 */
package com.dalverix.library.httpcache.cache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;

/**
 * A stored response as CacheDataIntercept writes it to disk (as JSON): headers, protocol and media
 * type are kept as text so the JSON holds no OkHttp internals.
 */
class CacheBean {
    private String url;
    private String method;
    private int code;
    private String message;
    private String protocol;
    /**
     * Names and values alternate in one list, e.g. [Content-Type, text/html, ETag, x], so it
     * stores as a JSON array of strings.
     */
    private List<String> headers;
    private String body;
    private long requestSentMills;
    private long receivedResponseAtMillis;
    private String mediaType;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Protocol getProtocol() {
        try {
            // Protocol.get throws IOException for an unknown string, which the catch turns into
            // HTTP/1.1.
            return protocol == null ? Protocol.HTTP_1_1 : Protocol.get(protocol);
        } catch (Exception e) {
            return Protocol.HTTP_1_1;
        }
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol == null ? null : protocol.toString();
    }

    public Headers getHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            // Reads pairs, and i + 1 < size stops before a lone last name, e.g. a 5-entry list
            // yields 2 headers.
            for (int i = 0; i + 1 < headers.size(); i += 2) {
                // addUnsafeNonAscii accepts non-ASCII values that add would reject.
                builder.addUnsafeNonAscii(headers.get(i), headers.get(i + 1));
            }
        }
        return builder.build();
    }

    public void setHeaders(Headers headers) {
        // A new list every time, so a second call replaces rather than appends, and null headers
        // store an empty list.
        this.headers = new ArrayList<>();
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                this.headers.add(headers.name(i));
                this.headers.add(headers.value(i));
            }
        }
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getRequestSentMills() {
        return requestSentMills;
    }

    public void setRequestSentMills(long requestSentMills) {
        this.requestSentMills = requestSentMills;
    }

    public long getReceivedResponseAtMillis() {
        return receivedResponseAtMillis;
    }

    public void setReceivedResponseAtMillis(long receivedResponseAtMillis) {
        this.receivedResponseAtMillis = receivedResponseAtMillis;
    }

    public MediaType getMediaType() {
        // MediaType.parse returns null for malformed text.
        return mediaType == null ? null : MediaType.parse(mediaType);
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType == null ? null : mediaType.toString();
    }
}
