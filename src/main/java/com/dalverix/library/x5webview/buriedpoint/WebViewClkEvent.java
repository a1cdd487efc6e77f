package com.dalverix.library.x5webview.buriedpoint;

/**
 * Clicks in the web container that buried points are reported for.
 */
public enum WebViewClkEvent {
    ABM_000038("abm_000038", "赠送记录"),
    DC_9("dc_9", "专题分享");

    public final String id;
    public final String name;

    WebViewClkEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
