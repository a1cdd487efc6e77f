/*
 * Response holding two lists: hot topics, each with a tag id, name, urls and view count, and join
 * entries, each a head image and a rolling message.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class HotTagTopicBean extends MaterialBaseBean<HotTagTopicBean.DataBean> {
    public static class DataBean implements Serializable {
        private List<TagTopicVOListBean> tagTopicVOList;
        private List<TopicJoinVOListBean> topicJoinVOList;

        public List<TagTopicVOListBean> getTagTopicVOList() {
            return tagTopicVOList;
        }

        public List<TopicJoinVOListBean> getTopicJoinVOList() {
            return topicJoinVOList;
        }

        /**
         * Its fields match MaterialAllTopicBean.ListBean one for one, but the two classes are
         * distinct.
         */
        public static class TagTopicVOListBean implements Serializable {
            private String jumpToUrl;
            private String name;
            /**
             * A primitive long, so an absent id reads as 0.
             */
            private long tagId;
            private String url;
            /**
             * Kept as a string, shown as served.
             */
            private String viewCount;

            public String getJumpToUrl() {
                return jumpToUrl;
            }

            public String getName() {
                return name;
            }

            public long getTagId() {
                return tagId;
            }

            public String getUrl() {
                return url;
            }

            public String getViewCount() {
                return viewCount;
            }
        }

        /**
         * Only two strings per entry; either may be null when the response omits it.
         */
        public static class TopicJoinVOListBean implements Serializable {
            private String headImage;
            private String rollMessage;

            public String getHeadImage() {
                return headImage;
            }

            public String getRollMessage() {
                return rollMessage;
            }
        }
    }
}
