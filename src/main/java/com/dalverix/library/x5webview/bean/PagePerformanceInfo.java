package com.dalverix.library.x5webview.bean;

/**
 * Timings the page reports through setPagePerformanceInfo: {"contentReady": ms, "contentRender": ms}.
 */
public class PagePerformanceInfo {
    private long contentReady;
    private long contentRender;

    public long getContentReady() {
        return contentReady;
    }

    public long getContentRender() {
        return contentRender;
    }
}
