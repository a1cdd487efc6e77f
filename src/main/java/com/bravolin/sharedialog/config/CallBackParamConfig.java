/*
 * Holds the share payload handed back to callers: an image or video URL, lists of image links,
 * clipboard text, a content type, a mini-program id and two bean objects. Values are gathered on
 * the nested Builder through chained setters, and build() copies them field by field into a new
 * instance. Any field that is never set stays null.
 */
package com.bravolin.sharedialog.config;

import com.bravolin.sharedialog.bean.MiniProgramBean;
import com.bravolin.sharedialog.bean.ShareLinkBean;

import java.util.List;

/**
 * Every field is public and mutable, so anyone holding a built config can still change it after
 * build().
 */
public class CallBackParamConfig {

    /**
     * 图片或视频分享
     */
    public String imageUrl;
    /**
     * 图文分享
     */
    public List<String> imageLinks;
    /**
     * 图片分享
     */
    public List<String> images;
    /**
     * 一键共享
     */
    public String clipBoardText;
    /**
     * 视频分享
     */
    public  String videoLink;
    /**
     * 内容分享
     */
    public String contentType;
    /**
     * 小程序
     */
    public String miniAppId;
    /**
     * 分享链接
     */
    public ShareLinkBean shareLinkBean;

    /**
     * 小程序
     */
    public MiniProgramBean miniProgramBean;

    /**
     * Staging area in which each setter stores one value and returns the same Builder, so calls
     * chain in any order. If a setter is called twice, only the last value is kept.
     */
    public static class Builder {
        /**
         * 图片或视频分享
         */
        String imageUrl;
        /**
         * 图文分享
         */
        List<String> imageLinks;
        /**
         * 图片分享
         */
        List<String> images;
        /**
         * 一键共享
         */
        String clipBoardText;
        /**
         * 视频分享
         */
        String videoLink;
        /**
         * 内容分享
         */
        String contentType;
        /**
         * 小程序
         */
        String miniAppId;
        /**
         * 分享链接
         */
        ShareLinkBean shareLinkBean;

        /**
         * 小程序
         */
        MiniProgramBean miniProgramBean;

        public Builder() {
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageLinks(List<String> imageLinks) {
            this.imageLinks = imageLinks;
            return this;
        }

        public Builder setImages(List<String> images) {
            this.images = images;
            return this;
        }

        public Builder setClipBoardText(String clipBoardText) {
            this.clipBoardText = clipBoardText;
            return this;
        }

        public Builder setVideoLink(String videoLink) {
            this.videoLink = videoLink;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMiniAppId(String miniAppId) {
            this.miniAppId = miniAppId;
            return this;
        }

        public Builder setShareLinkBean(ShareLinkBean shareLinkBean) {
            this.shareLinkBean = shareLinkBean;
            return this;
        }

        public Builder setMiniProgramBean(MiniProgramBean miniProgramBean) {
            this.miniProgramBean = miniProgramBean;
            return this;
        }

        /**
         * Each call creates a fresh config from the Builder's current values, so calling it twice
         * gives two separate objects. The lists are assigned by reference, not copied, so a list
         * changed after build() is seen through the config as well.
         */
        public CallBackParamConfig build() {
            CallBackParamConfig config = new CallBackParamConfig();
            config.imageUrl = imageUrl;
            config.imageLinks = imageLinks;
            config.images = images;
            config.clipBoardText = clipBoardText;
            config.videoLink = videoLink;
            config.contentType = contentType;
            config.miniAppId = miniAppId;
            config.shareLinkBean = shareLinkBean;
            config.miniProgramBean = miniProgramBean;
            return config;
        }
    }

}
