package com.dt.abm.model;

/**
 * One line of the Weex marquee (WeexMarqueeView).
 */
public class MessageItemBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
