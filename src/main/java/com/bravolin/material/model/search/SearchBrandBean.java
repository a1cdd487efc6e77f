/*
 * Response model for brand search results. MaterialBaseBean carries a SearchBrandDetail payload,
 * which wraps a list of ListBean rows. Each row exposes a brand's id, name, content count, picture
 * URL, slogan and tag id through getters only.
 */
package com.bravolin.material.model.search;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class SearchBrandBean extends MaterialBaseBean<SearchBrandBean.SearchBrandDetail> {
    public static class SearchBrandDetail implements Serializable {
        private List<ListBean> list;

        /**
         * Returns the field itself rather than a copy, so it is null when no list was filled and
         * callers share the one instance.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private long brandId;
            private String brandName;
            private int contentNumber;
            private String picUrl;
            private String slogan;
            private long tagId;

            public long getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public int getContentNumber() {
                return contentNumber;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getSlogan() {
                return slogan;
            }

            public long getTagId() {
                return tagId;
            }
        }
    }
}
