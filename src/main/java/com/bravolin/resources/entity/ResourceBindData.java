package com.bravolin.resources.entity;

/**
 * Sticky event a resource-slot click posts for a share jump: "invite_spreader" (invite poster) or
 * "shop_invite" (goods share, with goodId).
 */
public class ResourceBindData {
    private String shareType;
    private String goodId;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }
}
