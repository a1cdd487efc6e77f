/*
 * Holds the share-info response of an article: a status code, a message and a data object. The
 * data fields are private with getters only, so values can only come in by deserialization.
 */
package com.dalverix.library.x5webview.share.bean;

import com.dalverix.library.x5webview.mvp.v.IShareParams;

/**
 * Answer of marketing-service/article/manage/share: the share info of an article.
 */
public class ShareArticleInfo {
    public int code;
    public String msg;
    public DataBean data;

    /**
     * Implementing IShareParams lets the same object be handed on for a short-link share as it is.
     * shareImage and sharePoster are separate fields, and neither is derived from the other.
     */
    public static class DataBean implements IShareParams {
        private int id;
        private int userIdCode;
        /**
         * An int that defaults to 0, so an answer without the field reads as not shareable.
         */
        private int canShare;
        private String pageTitle;
        private String shareTitle;
        private String shareDesc;
        private String shareImage;
        private String sharePoster;
        private String apm;
        /**
         * Stays null when the answer has no such field.
         */
        private String shareUniqueId;

        public int getId() {
            return id;
        }

        public int getUserIdCode() {
            return userIdCode;
        }

        /**
         * 1 when the article may be shared.
         */
        public int getCanShare() {
            return canShare;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        @Override
        public String getShareTitle() {
            return shareTitle;
        }

        @Override
        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareImage() {
            return shareImage;
        }

        @Override
        public String getSharePoster() {
            return sharePoster;
        }

        public String getApm() {
            return apm;
        }

        public String getShareUniqueId() {
            return shareUniqueId;
        }
    }
}
