package com.dalverix.library.x5webview.bean;

import com.google.gson.JsonElement;

/**
 * One right-hand button of the web title bar, sent by the page through setRightHeader as a list:
 * [{"image": "...", "text": "...", "color": "#333333", "visible": true, "onClick": "jsMethod", "data": {...}}].
 */
public class RightTitleBean {
    private String image;
    private String text;
    private String color;
    private boolean visible = true;
    private String onClick;
    private JsonElement data;

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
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
