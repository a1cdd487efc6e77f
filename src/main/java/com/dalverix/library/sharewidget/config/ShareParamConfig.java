/*
 * Records what was shared for the buried point as four strings, set through the nested Builder and
 * read through getters once built. The channel can come from the builder's constructor or from
 * setShare_type. A later setter call overwrites the constructor value, and any field not set stays
 * null.
 */
package com.dalverix.library.sharewidget.config;

/**
 * What the user shared, for the share buried point: channel, url, title and content type.
 */
public class ShareParamConfig {

    private final String share_type;
    private final String share_url;
    private final String share_content_title;
    private final String share_content_type;

    /**
     * Private, so instances come only from Builder.build, and the four values are fixed from then
     * on.
     */
    private ShareParamConfig(Builder builder) {
        this.share_type = builder.share_type;
        this.share_url = builder.share_url;
        this.share_content_title = builder.share_content_title;
        this.share_content_type = builder.share_content_type;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_content_title() {
        return share_content_title;
    }

    public String getShare_content_type() {
        return share_content_type;
    }

    public static class Builder {
        private String share_type;
        private String share_url;
        private String share_content_title;
        private String share_content_type;

        /**
         * The no-argument form leaves the channel null until setShare_type is called.
         */
        public Builder() {
        }

        /**
         * @param shareType the channel, e.g. "微信", "朋友圈", "复制链接"
         */
        public Builder(String shareType) {
            this.share_type = shareType;
        }

        public Builder setShare_type(String share_type) {
            this.share_type = share_type;
            return this;
        }

        public Builder setShare_url(String share_url) {
            this.share_url = share_url;
            return this;
        }

        public Builder setShare_content_title(String share_content_title) {
            this.share_content_title = share_content_title;
            return this;
        }

        public Builder setShare_content_type(String share_content_type) {
            this.share_content_type = share_content_type;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs that differ only in later setter calls.
         */
        public ShareParamConfig build() {
            return new ShareParamConfig(this);
        }
    }
}
