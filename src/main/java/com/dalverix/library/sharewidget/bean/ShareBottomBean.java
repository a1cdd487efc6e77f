/*
 * Carries the data that sets up a share bar: a title, the list of entries to show, a price string,
 * one ShareObj describing the content to share, and a flag for whether the bar reacts to taps. It
 * is a plain holder with getters and setters only. Nothing is validated, copied or derived, so
 * each getter returns exactly what its setter last stored, or the field default. Each nested
 * ShareBarItems describes one entry, and ShareObj gathers the text, links, images and mini-program
 * fields a share action may read.
 */
package com.dalverix.library.sharewidget.bean;

import java.util.List;

public class ShareBottomBean {

    private String shareBarTitle;

    /**
     * Read and written through getItems and setItems, whose names differ from this field's. The
     * list is stored and returned as the same reference, so changes the caller makes after
     * setItems are seen here too.
     */
    private List<ShareBarItems> shareBarItems;

    private String maxPrice;

    private ShareObj shareObj;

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
     * Starts as true, so a bar built without calling setClickable is clickable.
     */
    private boolean isClickable = true;//是否可以点击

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
     * Holds the content a share action may need. Fields never set stay null, except shortLinkType,
     * which starts at -1, and miniProgramType, which is 0 by the int default.
     */
    public static class ShareObj {
        private String shareTitle;
        private String shareDesc;
        private String shareThumb;
        private String shareLink;
        private List<String> imageLinks;
        private String videoLink;
        private String clipboardText;
        /**
         * Stays -1 until setShortLinkType is called; no other code in this class assigns it.
         */
        private int shortLinkType = -1;
        private String appId;//小程序的AppId
        private String miniProgramPath;//小程序路径
        private String miniProgramUsername;//小程序原始ID
        private String miniProgramWebUrl;//兼容H5链接
        private int miniProgramType;//小程序版本类型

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

        public int getShortLinkType() {
            return shortLinkType;
        }

        public void setShortLinkType(int shortLinkType) {
            this.shortLinkType = shortLinkType;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public List<String> getShareImages() {
            return shareImages;
        }

        public void setShareImages(List<String> shareImages) {
            this.shareImages = shareImages;
        }

        /**
         * Declared after its accessors. It is a separate list from imageLinks: the two are set and
         * read independently, and neither is filled from the other.
         */
        private List<String> shareImages;

        public List<String> getImageLinks() {
            return imageLinks;
        }

        public void setImageLinks(List<String> imageLinks) {
            this.imageLinks = imageLinks;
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
     * Describes one entry of the bar. itemIndex and subscriptIcon both start at -1 and
     * showAutoIcon at false, so an entry built without those setters holds -1 rather than 0.
     */
    public static class ShareBarItems {
        private int itemIndex = -1;
        private String itemIcon;
        private String itemTitle;
        /**
         * shareAction and shareContentType are free strings, and no set of allowed values is
         * checked here.
         */
        private String shareAction;
        private String shareContentType;
        private int subscriptIcon = -1; //角标icon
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
