/*
 * Plain data holder for a mini-program share: app id, path, original id, web URL for older
 * clients, type, and the title, description and thumbnail of the share card. Values come from
 * either constructor or the setters and are read back unchanged. No field is validated, and the
 * two constructors differ only in whether the type is set.
 */
package com.bravolin.sharedialog.bean;

/**
 * 分享到小程序说明
 */
public class MiniProgramBean {
    /**
     * 小程序的appid
     */
    private String appId;
    /**
     * 小程序路径
     */
    private String miniProgramPath;
    /**
     * 小程序的原始id
     */
    private String miniProgramUsername;
    /**
     * 兼容低版本的网页链接
     */
    private String miniProgramWebUrl;

    /**
     * 小程序的不同类型（0正式版，1测试版，2体验版）
     */
    private int miniProgramType;
    /**
     * 分享小程序的预览图
     */
    private String shareThumb;
    /**
     * 分享小程序的title
     */
    private String shareTitle;
    /**
     * 分享小程序的desc
     */
    private String shareDesc;


    /**
     * Leaves miniProgramType at its int default of 0, which the field comment lists as the release
     * type.
     */
    public MiniProgramBean(String appId, String miniProgramPath, String miniProgramUsername, String miniProgramWebUrl, String shareThumb, String shareTitle, String shareDesc) {
        this.appId = appId;
        this.miniProgramPath = miniProgramPath;
        this.miniProgramUsername = miniProgramUsername;
        this.miniProgramWebUrl = miniProgramWebUrl;
        this.shareThumb = shareThumb;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
    }


    /**
     * Same as the shorter constructor, but it also stores miniProgramType as given.
     */
    public MiniProgramBean(String appId, String miniProgramPath, String miniProgramUsername, String miniProgramWebUrl, int miniProgramType, String shareThumb, String shareTitle, String shareDesc) {
        this.appId = appId;
        this.miniProgramPath = miniProgramPath;
        this.miniProgramUsername = miniProgramUsername;
        this.miniProgramWebUrl = miniProgramWebUrl;
        this.miniProgramType = miniProgramType;
        this.shareThumb = shareThumb;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Path and original id are stored separately, and nothing checks that they belong to the same
     * mini-program.
     */
    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getMiniProgramUsername() {
        return miniProgramUsername;
    }

    public void setMiniProgramUsername(String miniProgramUsername) {
        this.miniProgramUsername = miniProgramUsername;
    }

    /**
     * May be null if the constructor received null; no fallback is applied here.
     */
    public String getMiniProgramWebUrl() {
        return miniProgramWebUrl;
    }

    public void setMiniProgramWebUrl(String miniProgramWebUrl) {
        this.miniProgramWebUrl = miniProgramWebUrl;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    /**
     * There is no range check, so values outside 0 to 2 are stored as given.
     */
    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getShareThumb() {
        return shareThumb;
    }

    public void setShareThumb(String shareThumb) {
        this.shareThumb = shareThumb;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }


}
