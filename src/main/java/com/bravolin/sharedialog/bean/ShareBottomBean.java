/*
 * Models the bottom share bar: a title, a maximum price string, a clickable flag, one ShareObj
 * payload and the list of ShareBarItems entries shown in the bar. ShareObj gathers the content for
 * every kind of share in one object: link fields, mini-program fields, image lists, a live video
 * link, an appId and clipboard text. Each ShareBarItems entry carries a content-type string and
 * badge settings beside its title, icon and action. All three classes are passive holders with
 * getters and setters, and nothing here checks that the fields a content type needs are present.
 */
package com.bravolin.sharedialog.bean;

import java.util.List;

/**
 * 底部操作栏
 */
public class ShareBottomBean {


    /**
     * 显示文字
     */
    private String shareBarTitle;
    /**
     * 最大价格
     */
    private String maxPrice;
    /**
     * 是否可点击
     */
    private boolean isClickable = true;
    /**
     * A single payload for the whole bar, not one per item.
     */
    private ShareObj shareObj;
    /**
     * Exposed through getItems and setItems rather than accessors named after the field; it is
     * null until set.
     */
    private List<ShareBarItems> shareBarItems;

    public String getShareBarTitle() {
        return shareBarTitle;
    }

    public void setShareBarTitle(String shareBarTitle) {
        this.shareBarTitle = shareBarTitle;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public ShareObj getShareObj() {
        return shareObj;
    }

    public void setShareObj(ShareObj shareObj) {
        this.shareObj = shareObj;
    }

    /**
     * Defaults to true, so a freshly built bar is clickable unless setClickable(false) is called.
     */
    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public List<ShareBarItems> getItems() {
        return shareBarItems;
    }

    public void setItems(List<ShareBarItems> shareBarItems) {
        this.shareBarItems = shareBarItems;
    }

    /**
     * Holds the fields for every share kind side by side, so the fields of kinds not in use stay
     * null, or 0 for the int.
     */
    public static class ShareObj {
        /**
         * 1.链接数据
         */
        private String shareTitle;//分享标题
        private String shareDesc;//分享内容
        private String shareLink;//分享链接
        private String shareThumb;//分享的小图


        /**
         * These mirror the fields of MiniProgramBean, while appId sits in its own group further
         * down.
         */
        private String miniProgramPath;//小程序路径
        private String miniProgramUsername;//小程序的原始id
        private String miniProgramWebUrl;//兼容低版本的网页链接
        /**
         * An int, so it reads 0 until set, the same as the release type.
         */
        private int miniProgramType;//	小程序的不同类型（0正式版，1测试版，2体验版）

        /**
         * 2.图片漫画数据
         */
        private List<String> shareImages;
        /**
         * 3.直播回顾数据
         */
        private List<String> imageLinks;//直播分享的图片链接
        /**
         * Paired with imageLinks for live replays, and independent of shareImages.
         */
        private String videoLink;//直播视频链接

        /**
         * 4.appId
         */
        private String appId;
        /**
         * 5 剪贴板
         */
        private String clipboardText;


        /**
         * Clipboard text is separate from the link, so copying does not fall back to shareLink.
         */
        public String getClipboardText() {
            return clipboardText;
        }

        public void setClipboardText(String clipboardText) {
            this.clipboardText = clipboardText;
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

        public String getShareThumb() {
            return shareThumb;
        }

        public void setShareThumb(String shareThumb) {
            this.shareThumb = shareThumb;
        }

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String link) {
            this.shareLink = link;
        }

        public List<String> getShareImages() {
            return shareImages;
        }

        public void setShareImages(List<String> shareImages) {
            this.shareImages = shareImages;
        }

        public List<String> getImageLinks() {
            return imageLinks;
        }

        public void setImageLinks(List<String> list) {
            this.imageLinks = list;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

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

        public String getMiniProgramWebUrl() {
            return miniProgramWebUrl;
        }

        public void setMiniProgramWebUrl(String miniProgramWebUrl) {
            this.miniProgramWebUrl = miniProgramWebUrl;
        }

        public int getMiniProgramType() {
            return miniProgramType;
        }

        public void setMiniProgramType(int miniProgramType) {
            this.miniProgramType = miniProgramType;
        }
    }

    /**
     * One button in the bar, with a title, an icon, an action string, a content type, a position
     * and badge settings.
     */
    public static class ShareBarItems {

        /**
         * shareContentType：分享图片类型，分享链接，选填字段，只有 share_moment 才有用
         * 0 表示分享链接类型，分享链接的参数必传
         * 1 表示分享图片类型，分享大图必传,分享小图可选
         * 2 表示分析直播图片类型，分享直播链接图片，直播视频链接必传
         * 3 表示分享小程序类型，AppId，	miniProgramPath小程序路径，miniProgramUsername小程序的原始id必传
         *
         * subscriptIcon: 标签设置
         * BoardView.TAG_HOT:热门
         * BoardView.TAG_NEW:最新
         *
         * showAutoIcon：是否显示热门或最新 ，show_auto 去掉右上角icon生效
         */

        private String itemTitle;
        private String itemIcon;
        private String shareAction;
        /**
         * Kept as a String even though the documented codes are the numbers 0 to 3, so a code is
         * held as text, for example "1" for an image share.
         */
        private String shareContentType;
        /**
         * Starts at -1 until setItemIndex assigns a position.
         */
        private int itemIndex = -1;
        /**
         * Starts at -1 until setSubscriptIcon assigns one of the badge constants.
         */
        private int subscriptIcon = -1;
        /**
         * Off unless setShowAutoIcon(true) is called.
         */
        private boolean showAutoIcon = false;

        public int getSubscriptIcon() {
            return subscriptIcon;
        }

        public void setSubscriptIcon(int subscriptIcon) {
            this.subscriptIcon = subscriptIcon;
        }

        public int getItemIndex() {
            return itemIndex;
        }

        public void setItemIndex(int itemIndex) {
            this.itemIndex = itemIndex;
        }

        public String getItemIcon() {
            return itemIcon;
        }

        public void setItemIcon(String itemIcon) {
            this.itemIcon = itemIcon;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getShareAction() {
            return shareAction;
        }

        public void setShareAction(String shareAction) {
            this.shareAction = shareAction;
        }

        /**
         * Returns null when no type was set; there is no default code.
         */
        public String getShareContentType() {
            return shareContentType;
        }

        public void setShareContentType(String shareContentType) {
            this.shareContentType = shareContentType;
        }

        public boolean isShowAutoIcon() {
            return showAutoIcon;
        }

        public void setShowAutoIcon(boolean showAutoIcon) {
            this.showAutoIcon = showAutoIcon;
        }
    }
}
