/*
 * A mutable holder for one page's share state: the type, whether sharing is allowed, title, text,
 * images, the poster list, the code url, and ABM invite data nested in ABMPlatform. Every field
 * starts as null, 0 or false and is filled through setters. No field is derived from another, so a
 * caller must set each value that is read later. httpShortLink is a public field and is read and
 * written directly, without accessors.
 */
package com.dalverix.library.x5webview.share.bean;

import java.util.List;

/**
 * How the current web page can be shared, worked out by ShareManager from the page address and
 * the share info the server returns; read when the share icon is clicked.
 */
public class ShareConfig {

    /**
     * None of the constants carries data. A config whose type was never set holds null, not LINK.
     */
    public enum ShareType {
        /** a plain link with title, text and image */
        LINK,
        /** a special-topic page (poster share) */
        SPECIAL,
        /** an article page (poster share) */
        ARTICLE,
        /** a live page */
        LIVE,
        /** a goods page */
        GOOD,
        /** a small-range share the page describes itself */
        OTHER
    }

    /**
     * The ABM invite data of a special or article share.
     */
    public static class ABMPlatform {
        /**
         * All four strings stay null until set. The class has only the default constructor, so
         * instances start empty and are filled by setters.
         */
        private String shareUrl;
        private String shareQrCodeUrl;
        private String inviteCode;
        private String shareUniqueId;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareQrCodeUrl() {
            return shareQrCodeUrl;
        }

        public void setShareQrCodeUrl(String shareQrCodeUrl) {
            this.shareQrCodeUrl = shareQrCodeUrl;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getShareUniqueId() {
            return shareUniqueId;
        }

        public void setShareUniqueId(String shareUniqueId) {
            this.shareUniqueId = shareUniqueId;
        }
    }

    /**
     * Stays 0 until set, which cannot be told apart from a real id of 0.
     */
    private int id;
    private String pageTitle;
    private String title;
    private String desc;
    private String imgUrl;
    private String userName;
    private String saveImgUrl;
    private String url;
    private String path;
    private String miniPath;
    /**
     * False by default, so a config that never got setCanShare(true) counts as not shareable.
     */
    private boolean canShare;
    private boolean sharePoster;
    private String rightIcon;
    /**
     * Null until setShareType is called; a switch on it must handle null first.
     */
    private ShareType shareType;
    /**
     * apm, shareUniqueId and qrCodeUrl have the same names as the three strings of
     * ShareQrCodeBean.Data, so a code answer can be copied over field by field.
     */
    private String apm;
    private String shareUniqueId;
    private String qrCodeUrl;
    /**
     * Same name as the platform string of the special-topic share info, and it is filled in the
     * same way through the setter.
     */
    private String platform;
    private String biz_type;
    private String biz_id;
    /**
     * The setter stores the caller's list itself, not a copy, and the getter returns that same
     * list, so a change on either side shows on both.
     */
    private List<String> sharePosterList;
    /**
     * Null until setAbmPlatform is called; check it before using its getters.
     */
    private ABMPlatform abmPlatform;
    /**
     * The short link of the page, for tenants that share by short link.
     */
    public String httpShortLink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSaveImgUrl() {
        return saveImgUrl;
    }

    public void setSaveImgUrl(String saveImgUrl) {
        this.saveImgUrl = saveImgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public void setSharePoster(boolean sharePoster) {
        this.sharePoster = sharePoster;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getApm() {
        return apm;
    }

    public void setApm(String apm) {
        this.apm = apm;
    }

    public String getShareUniqueId() {
        return shareUniqueId;
    }

    public void setShareUniqueId(String shareUniqueId) {
        this.shareUniqueId = shareUniqueId;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public void setBiz_id(String biz_id) {
        this.biz_id = biz_id;
    }

    public List<String> getSharePosterList() {
        return sharePosterList;
    }

    public void setSharePosterList(List<String> sharePosterList) {
        this.sharePosterList = sharePosterList;
    }

    public ABMPlatform getAbmPlatform() {
        return abmPlatform;
    }

    public void setAbmPlatform(ABMPlatform abmPlatform) {
        this.abmPlatform = abmPlatform;
    }
}
