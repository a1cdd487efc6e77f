/*
 * Bundles the content a chosen share channel needs into an object whose public final fields are
 * copied from the nested Builder. Any field the builder did not set stays null, so a consumer
 * reads contentType to learn which fields are meant to be filled. build performs no checks, so
 * contentType may be missing or may disagree with the fields that were set.
 */
package com.dalverix.library.sharewidget.config;

import com.dalverix.library.sharewidget.bean.ShareLinkBean;

import java.util.List;

/**
 * What a chosen share channel is to share: the media, texts and link of the sheet's content.
 */
public class CallBackParamConfig {

    public final String videoLink;
    public final String imageUrl;
    public final List<String> imageLinks;
    public final List<String> images;
    public final String clipBoardText;
    /** link, imageLinks, images, videoLink, miniProgram or text */
    public final String contentType;
    public final String miniAppId;
    public final ShareLinkBean shareLinkBean;

    /**
     * The constructor is private, so instances come only from Builder.build, and their fields
     * cannot change after that.
     */
    private CallBackParamConfig(Builder builder) {
        this.videoLink = builder.videoLink;
        this.imageUrl = builder.imageUrl;
        this.imageLinks = builder.imageLinks;
        this.images = builder.images;
        this.clipBoardText = builder.clipBoardText;
        this.contentType = builder.contentType;
        this.miniAppId = builder.miniAppId;
        this.shareLinkBean = builder.shareLinkBean;
    }

    public static class Builder {
        private String videoLink;
        private String imageUrl;
        private List<String> imageLinks;
        private List<String> images;
        private String clipBoardText;
        private String contentType;
        private String miniAppId;
        private ShareLinkBean shareLinkBean;

        public Builder setVideoLink(String videoLink) {
            this.videoLink = videoLink;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * The list is kept by reference, not copied. The builder, every config built from it and
         * the caller all share the same list, so a later change to it shows up in each of them.
         */
        public Builder setImageLinks(List<String> imageLinks) {
            this.imageLinks = imageLinks;
            return this;
        }

        /**
         * This is stored the same way as imageLinks: by reference, so changes made after build are
         * visible in the config.
         */
        public Builder setImages(List<String> images) {
            this.images = images;
            return this;
        }

        public Builder setClipBoardText(String clipBoardText) {
            this.clipBoardText = clipBoardText;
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

        /**
         * One object carries the link share's title, description, thumbnail and address together,
         * while the other fields each hold a single value.
         */
        public Builder setShareLinkBean(ShareLinkBean shareLinkBean) {
            this.shareLinkBean = shareLinkBean;
            return this;
        }

        public CallBackParamConfig build() {
            return new CallBackParamConfig(this);
        }
    }
}
