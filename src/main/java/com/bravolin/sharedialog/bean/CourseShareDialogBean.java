/*
 * Carries the four strings of a course link card as mutable state with a plain getter and setter
 * each; nothing checks them, so an unset field reads back as null.
 */
package com.bravolin.sharedialog.bean;

/**
 * What a course share (course_share_dialog) sends: a link card with title, intro and thumb.
 */
public class CourseShareDialogBean {
    private String shareTitle;
    private String shareIntro;
    private String shareImage;
    /**
     * Stored exactly as given, with no check that it is a well-formed address.
     */
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
