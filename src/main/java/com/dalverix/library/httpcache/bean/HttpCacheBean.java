/*
 * Mutable record whose getters and setters store and return values with no checks or conversions;
 * callers fill it field by field or through the all-fields constructor.
 */
package com.dalverix.library.httpcache.bean;

/**
 * One row of the HTTP cache table: for the MD5 of a cache key, the response's ETag and
 * Content-MD5, the url, when it was received and whose it is.
 */
public class HttpCacheBean {
    /**
     * Boxed, so an id can be null, unlike receivedResponseMillis, which defaults to 0.
     */
    private Long id;
    private String key;
    private String etag;
    private String contentMd5;
    private String originalUrl;
    private long receivedResponseMillis;
    private String userId;

    public HttpCacheBean() {
    }

    /**
     * Arguments are stored as given, with no null checks. key, etag, contentMd5, originalUrl and
     * userId are all Strings, so passing two of them in swapped order still compiles and goes
     * unnoticed.
     */
    public HttpCacheBean(Long id, String key, String etag, String contentMd5, String originalUrl,
                         long receivedResponseMillis, String userId) {
        this.id = id;
        this.key = key;
        this.etag = etag;
        this.contentMd5 = contentMd5;
        this.originalUrl = originalUrl;
        this.receivedResponseMillis = receivedResponseMillis;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public long getReceivedResponseMillis() {
        return receivedResponseMillis;
    }

    public void setReceivedResponseMillis(long receivedResponseMillis) {
        this.receivedResponseMillis = receivedResponseMillis;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
