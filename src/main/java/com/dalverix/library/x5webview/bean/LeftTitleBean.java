package com.dalverix.library.x5webview.bean;

import com.google.gson.JsonElement;

/**
 * Left button of the web title bar, sent by the page through setLeftHeader:
 * {"image": "...", "onClick": "jsMethod", "data": {...}}.
 */
public class LeftTitleBean {
    private String image;
    private String onClick;
    private JsonElement data;

    public String getImage() {
        return image;
    }

    public String getOnClick() {
        return onClick;
    }

    /**
     * The data handed back to the page's onClick method, as JSON text.
     */
    public String getData() {
        return data == null || data.isJsonNull() ? "{}" : data.toString();
    }
}
