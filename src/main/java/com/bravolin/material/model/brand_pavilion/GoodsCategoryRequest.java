/*
 * Category list response: data wraps a flat list of ListBean, each with categoryId, name and
 * level. Items hold no child lists, so any nesting has to be worked out from the level value.
 */
package com.bravolin.material.model.brand_pavilion;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class GoodsCategoryRequest extends MaterialBaseBean<GoodsCategoryRequest.ResponseData> {
    public static class ResponseData implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private long categoryId;
            /**
             * An int read as given; defaults to 0 when absent.
             */
            private int level;
            private String name;

            public long getCategoryId() {
                return categoryId;
            }

            public int getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }
        }
    }
}
