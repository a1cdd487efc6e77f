/*
 * Response with the full topic list; each entry carries a tag id, name, url, jump url and view
 * count.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class MaterialAllTopicBean extends MaterialBaseBean<MaterialAllTopicBean.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * Null when absent; getList returns it as is.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Same shape as HotTagTopicBean's TagTopicVOListBean, kept as its own type.
         */
        public static class ListBean implements Serializable {
            private String jumpToUrl;
            private String name;
            private long tagId;
            private String url;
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
    }
}
