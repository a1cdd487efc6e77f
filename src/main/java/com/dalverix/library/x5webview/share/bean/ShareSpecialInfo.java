/*
 * Holds the share-info response of a special-topic page: a code, a message and a data object.
 * Compared with the article info, the data has shareFlag where the article has canShare, and adds
 * a platform string and a poster list next to the single sharePoster. The data type implements
 * IShareParams, so it can be handed on for a short-link share as it is.
 */
package com.dalverix.library.x5webview.share.bean;

import com.dalverix.library.x5webview.mvp.v.IShareParams;

import java.util.List;

/**
 * Answer of api/dc-resource/page/version/share: the share info of a special-topic page.
 */
public class ShareSpecialInfo {
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean implements IShareParams {
        private int id;
        private int userIdCode;
        /**
         * An int that defaults to 0, so an answer without the flag does not equal 1 and reads as
         * not shareable.
         */
        private int shareFlag;
        private String platform;
        private String pageTitle;
        private String shareTitle;
        private String shareDesc;
        private String shareImage;
        private String sharePoster;
        /**
         * Null when absent. It is kept apart from sharePoster, and neither is filled from the
         * other.
         */
        private List<String> sharePosterList;
        private String apm;
        /**
         * Like apm, stays null when the answer leaves it out.
         */
        private String shareUniqueId;

        public int getId() {
            return id;
        }

        public int getUserIdCode() {
            return userIdCode;
        }

        /**
         * 1 when the page may be shared.
         */
        public int getShareFlag() {
            return shareFlag;
        }

        /**
         * "ABM" or "VTN": which app's share form the page uses.
         */
        public String getPlatform() {
            return platform;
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

        public List<String> getSharePosterList() {
            return sharePosterList;
        }

        public String getApm() {
            return apm;
        }

        public String getShareUniqueId() {
            return shareUniqueId;
        }
    }
}
