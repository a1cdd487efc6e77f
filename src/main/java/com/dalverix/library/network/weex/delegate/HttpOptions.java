/*
 * Options for a Weex fetch, set step by step on the Builder and fixed by createOptions. The
 * adapter reads them back through the getters. Fields never set are null, timeout is 0 and type is
 * text.
 */
package com.dalverix.library.network.weex.delegate;

import java.util.HashMap;
import java.util.Map;

/**
 * The options of a Weex fetch: method, url, headers, body, how to read the answer (type) and the
 * timeout.
 */
public class HttpOptions {

    /** How the answer is handed to the page: parsed JSON, JSONP payload, or text. */
    public enum Type {
        /**
         * The constant names are lower-case so that setType can match the page's type strings
         * through name().
         */
        json, jsonp, text
    }

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final String body;
    private final Type type;
    private final int timeout;

    /**
     * The builder's values are copied as they are now, but the headers map is the builder's own
     * map, not a copy.
     */
    private HttpOptions(Builder b) {
        this.method = b.method;
        this.url = b.url;
        this.headers = b.headers;
        this.body = b.body;
        this.type = b.type;
        this.timeout = b.timeout;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {
        private String method;
        private String url;
        /**
         * The map starts empty, so getHeaders never returns null.
         */
        private final Map<String, String> headers = new HashMap<>();
        private String body;
        /**
         * text is the reading used when setType is never called.
         */
        private Type type = Type.text;
        private int timeout;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Putting a key that is already there keeps only the last value.
         */
        public Builder putHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /** "json" and "jsonp" pick those readings; anything else reads the answer as text. */
        public Builder setType(String type) {
            // The match is exact and case-sensitive: setType("jsonp") gives jsonp, but
            // setType("JSONP") or setType(null) gives text.
            if (Type.json.name().equals(type)) {
                this.type = Type.json;
            } else if (Type.jsonp.name().equals(type)) {
                this.type = Type.jsonp;
            } else {
                this.type = Type.text;
            }
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public HttpOptions createOptions() {
            // Each call builds a new options object from the builder's current values.
            return new HttpOptions(this);
        }
    }
}
