package com.dalverix.library.x5webview.bean;

/**
 * A pre-heated HTML document kept in memory for a while, served again until it expires.
 */
public class AjaxHtmlInfo {
    private final byte[] buf;
    private final String mime;
    private final long expiredTime;

    /**
     * @param expiredSeconds how long the document stays fresh from now
     */
    public AjaxHtmlInfo(byte[] buf, String mime, int expiredSeconds) {
        this.buf = buf;
        this.mime = mime;
        this.expiredTime = System.currentTimeMillis() + expiredSeconds * 1000L;
    }

    public byte[] getBuf() {
        return buf;
    }

    public String getMime() {
        return mime;
    }

    /**
     * The moment (ms) after which the document is fetched again.
     */
    public long getExpiredTime() {
        return expiredTime;
    }
}
