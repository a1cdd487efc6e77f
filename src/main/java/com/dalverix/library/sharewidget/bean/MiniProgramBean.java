/*
 * Carries the values of one WeChat mini-program share card, set through the constructors. The
 * longer constructor delegates to the shorter one and then sets the program type, so the shorter
 * one leaves miniProgramType at its default of 0.
 */
package com.dalverix.library.sharewidget.bean;

/**
 * A WeChat mini-program card to share: which program and page, its fallback web page, and the
 * card's picture, title and text.
 */
public class MiniProgramBean {
    private String appId;
    private String miniProgramPath;
    private String miniProgramUsername;
    private String miniProgramWebUrl;
    private int miniProgramType;
    private String shareThumb;
    private String shareTitle;
    private String shareDesc;

    public MiniProgramBean(String appId, String miniProgramPath, String miniProgramUsername, String miniProgramWebUrl,
                           String shareThumb, String shareTitle, String shareDesc) {
        this.appId = appId;
        this.miniProgramPath = miniProgramPath;
        this.miniProgramUsername = miniProgramUsername;
        this.miniProgramWebUrl = miniProgramWebUrl;
        this.shareThumb = shareThumb;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
    }

    /** the same card with the program's version (0 release, 1 test, 2 preview) */
    public MiniProgramBean(String appId, String miniProgramPath, String miniProgramUsername, String miniProgramWebUrl,
                           int miniProgramType, String shareThumb, String shareTitle, String shareDesc) {
        // Chaining keeps the seven shared assignments in one place. The type is set afterwards
        // because the delegated constructor does not take it.
        this(appId, miniProgramPath, miniProgramUsername, miniProgramWebUrl, shareThumb, shareTitle, shareDesc);
        this.miniProgramType = miniProgramType;
    }

    public String getAppId() {
        return appId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    /**
     * The page path is the only field that can change after construction; all the others are fixed
     * by the constructor.
     */
    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getMiniProgramUsername() {
        return miniProgramUsername;
    }

    public String getMiniProgramWebUrl() {
        return miniProgramWebUrl;
    }

    public String getShareThumb() {
        return shareThumb;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }
}
