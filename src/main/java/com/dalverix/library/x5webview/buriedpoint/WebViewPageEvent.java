package com.dalverix.library.x5webview.buriedpoint;

/**
 * Pages of the web container that buried points are reported for.
 */
public enum WebViewPageEvent {
    ABM_BASY_WDSYQ("abm_basy_wdsyq", "我的试用券"),
    SPECIAL("special", "专题页");

    public final String id;
    public final String name;

    WebViewPageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
