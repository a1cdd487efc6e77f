package com.bravolin.sharedialog.bean;

/**
 * A web link to share (the link card of CallBackParamConfig): title, text, picture and address.
 */
public class ShareLinkBean {
    private String shareTitle;
    private String shareDesc;
    private String shareThumb;
    private String shareLink;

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
