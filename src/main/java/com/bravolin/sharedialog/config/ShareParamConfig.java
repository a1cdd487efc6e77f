/*
 * Carries the tracking parameters of one share action: the channel shared to, the id of the shared
 * item, its landing-page URL, a cover image URL, a content type and a title. The outer fields are
 * private and have only getters, so values can be set only through the nested Builder. Once built,
 * a config is read-only from outside the class.
 */
package com.bravolin.sharedialog.config;

/**
 * Any getter returns null for a field that was not set on the Builder.
 */
public class ShareParamConfig {

    //分享途径，例如分享到头条，需传参share_type：“douyin_publish”
    private String share_type;
    //分享内容对应的id，例如分享短视频 ，别人点击视频链接后落地页需要需要根据id播放对应视频，需传share_unique_id: video_id ，其中video_id需要真实的视频id代替
    private String share_unique_id;
    //该分享实际对应的落地页链接，例如分享短视频时传视频落地页的链接
    private String share_url;
    //分享内容对应的图片链接，例如短视频的封面图链接
    private String share_content_url;
    //分享内容的类型，例如如果分享的是短视频，我们需要传video，其他：picture：渊源图片分享的角标，workorder：工单，png_link_picture：长图分享，autoshare：一键分享 ，goods_bargain_detail:砍价详情，goods_group_detail:拼团详情，free_card: 免费报名，blessing_ranking: 祝福榜
    private String share_content_type;
    //分享的内容的标题
    private String share_content_title;

    public String getShare_type() {
        return share_type;
    }

    public String getShare_unique_id() {
        return share_unique_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_content_url() {
        return share_content_url;
    }

    public String getShare_content_type() {
        return share_content_type;
    }

    public String getShare_content_title() {
        return share_content_title;
    }

    /**
     * Its fields are package-private, so same-package code can set them without the setters. The
     * values reach a config only when build() runs.
     */
    public static class Builder {
        //分享途径，例如分享到头条，需传参share_type：“douyin_publish”
        String share_type;
        //分享内容对应的id，例如分享短视频 ，别人点击视频链接后落地页需要需要根据id播放对应视频，需传share_unique_id: video_id ，其中video_id需要真实的视频id代替
        String share_unique_id;
        //该分享实际对应的落地页链接，例如分享短视频时传视频落地页的链接
        String share_url;
        //分享内容对应的图片链接，例如短视频的封面图链接
        String share_content_url;
        //分享内容的类型，例如如果分享的是短视频，我们需要传video，其他：picture：渊源图片分享的角标，workorder：工单，png_link_picture：长图分享，autoshare：一键分享，goods_bargain_detail:砍价详情，goods_group_detail:拼团详情，free_card: 免费报名，blessing_ranking: 祝福榜
        String share_content_type;
        //分享的内容的标题
        String share_content_title;

        public Builder() {
        }

        /**
         * Shortcut for when the channel is known up front. setShare_type can still replace it
         * later, because the last write wins.
         */
        public Builder(String share_type) {
            this.share_type = share_type;
        }

        public Builder setShare_type(String share_type) {
            this.share_type = share_type;
            return this;
        }

        public Builder setShare_unique_id(String share_unique_id) {
            this.share_unique_id = share_unique_id;
            return this;
        }

        public Builder setShare_url(String share_url) {
            this.share_url = share_url;
            return this;
        }

        public Builder setShare_content_url(String share_content_url) {
            this.share_content_url = share_content_url;
            return this;
        }

        public Builder setShare_content_type(String share_content_type) {
            this.share_content_type = share_content_type;
            return this;
        }

        public Builder setShare_content_title(String share_content_title) {
            this.share_content_title = share_content_title;
            return this;
        }

        /**
         * Each call makes a new config from the Builder's current state. One Builder can therefore
         * yield several configs that differ only in the fields changed between calls.
         */
        public ShareParamConfig build() {
            ShareParamConfig config = new ShareParamConfig();
            config.share_type = share_type;
            config.share_unique_id = share_unique_id;
            config.share_url = share_url;
            config.share_content_url = share_content_url;
            config.share_content_type = share_content_type;
            config.share_content_title = share_content_title;
            return config;
        }
    }

}
