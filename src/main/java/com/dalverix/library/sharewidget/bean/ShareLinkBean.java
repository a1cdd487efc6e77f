/*
 * Holds a web-link share as four immutable strings fixed by the constructor and read back through
 * getters. Nothing is checked, so any of them may be null.
 */
package com.dalverix.library.sharewidget.bean;

/**
 * A web link to share: title, text, picture and address.
 */
public class ShareLinkBean {
    private final String shareTitle;
    private final String shareDesc;
    private final String shareThumb;
    private final String shareLink;

    /**
     * Arguments come in title, description, thumbnail, link order. All four are strings, so
     * swapping two is not caught.
     */
    public ShareLinkBean(String shareTitle, String shareDesc, String shareThumb, String shareLink) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareThumb = shareThumb;
        this.shareLink = shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareThumb() {
        return shareThumb;
    }

    public String getShareLink() {
        return shareLink;
    }
}
