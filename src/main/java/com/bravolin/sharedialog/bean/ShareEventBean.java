/*
 * Carries a single share-outcome flag, which stays false unless set through the constructor or the
 * setter.
 */
package com.bravolin.sharedialog.bean;

/**
 * <p>分享结果回调</p>
 */
public class ShareEventBean {
    private boolean isShareSuccess;

    /**
     * The no-argument form leaves isShareSuccess false.
     */
    public ShareEventBean() {
    }

    public ShareEventBean(boolean isShareSuccess) {
        this.isShareSuccess = isShareSuccess;
    }

    public boolean isShareSuccess() {
        return isShareSuccess;
    }

    public void setShareSuccess(boolean shareSuccess) {
        isShareSuccess = shareSuccess;
    }
}
