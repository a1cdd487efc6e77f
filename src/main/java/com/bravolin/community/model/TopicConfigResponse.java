/*
 * Maps a topic's configuration: id, name, creation time, rule link, story count, a video with its
 * cover, and banner and side images.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class TopicConfigResponse extends BaseRespEntity{

    public Entity data;

    public static class Entity {

        public long topicId;
        public String topicName;
        public long createTime;
        public String ruleUrl;
        public long storyCount;
        public VideoConfig video;
        /**
         * banner is a list, while left and right are single entries; each carries a URL, pixel
         * size and an action string.
         */
        public List<CommonConfig> banner;
        public CommonConfig left;
        public CommonConfig right;
    }

    public static class VideoConfig {

        public String url;
        public Cover cover;

        public static class Cover {

            public String url;
            public int width;
            public int height;
        }
    }

    public static class CommonConfig {

        public String url;
        public int width;
        public int height;
        public String action;
    }
}
