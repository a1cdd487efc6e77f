/*
 * A mutable holder with a getter and setter for each field; every field starts unset, 0 or null,
 * until its setter runs, so the dialog shows and shares only what the caller filled in.
 */
package com.dt.abm.model;

/**
 * One entry of the share dialog (SDDialogShare/ShareAdapter): its icon and label, and the content it
 * shares (link, picture, title, description, the text copied).
 */
public class ShareActModel {

    /**
     * An Android resource id, and 0 is never a valid one, so 0 means no icon was set.
     */
    private int resId;
    private String value;
    private String shareUrl;
    private String shareImg;
    private String shareTitle;
    private String shareDes;
    /**
     * Kept apart from shareUrl so the copied text can differ from the shared link.
     */
    private String copyValue;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public String getCopyValue() {
        return copyValue;
    }

    public void setCopyValue(String copyValue) {
        this.copyValue = copyValue;
    }
}
