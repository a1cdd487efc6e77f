/*
 * Holds the parsed area-code list: hot entries kept apart, and letter groups whose entries feed an
 * indexable list. Apart from the setters on ItemBean, the getters only read fields filled by the
 * JSON parser. ItemBean answers getFieldIndexBy with its own alpha.
 */
package com.bravolin.user.bean;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * The area-code list of member-aggregation/user/area_code: the hot entries and the countries
 * grouped by letter ({"hot": [...], "item": [{"alpha", "item": [...]}]}).
 */
public class CountryInfo {

    private List<HotBean> hot;
    private List<ItemBeanX> item;

    public List<HotBean> getHot() {
        return hot;
    }

    public List<ItemBeanX> getItem() {
        return item;
    }

    public static class HotBean {
        private String name;
        private String sort_name;
        private String area_code;

        public String getName() {
            return name;
        }

        public String getSort_name() {
            return sort_name;
        }

        public String getArea_code() {
            return area_code;
        }
    }

    public static class ItemBeanX {
        /**
         * The group's letter has no getter, so only each ItemBean's own alpha decides where it is
         * indexed.
         */
        private String alpha;
        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        /**
         * alpha here is set per entry and is separate from the group's alpha, so the index follows
         * whatever the entry holds, including a null it was never given.
         */
        public static class ItemBean implements IndexableEntity {
            private String name;
            private String alpha;
            private String area_code;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setAlpha(String alpha) {
                this.alpha = alpha;
            }

            public String getArea_code() {
                return area_code;
            }

            public void setArea_code(String area_code) {
                this.area_code = area_code;
            }

            /**
             * The list groups a country under its alpha (its letter).
             */
            @Override
            public String getFieldIndexBy() {
                return alpha;
            }
        }
    }
}
