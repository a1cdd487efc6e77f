/*
 * Paged goods response: data is a GoodDetail with a list of ListBean items and a total count. Each
 * item carries id, image, name, price, a content count, newStatus, apm and an optional GoodsNotice
 * of desc and type. All fields have getters only.
 */
package com.bravolin.material.model.brand_pavilion;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class GoodDetailRequest extends MaterialBaseBean<GoodDetailRequest.GoodDetail> {
    public static class GoodDetail implements Serializable {
        private List<ListBean> list;
        /**
         * Given alongside list and not checked against list.size() in this class.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListBean implements Serializable {
            private int contentNum;
            /**
             * Null when the item has no notice, so check before calling getDesc or getType.
             */
            private GoodsNotice goodsNotice;
            /**
             * A long id; reads 0 when absent.
             */
            private long id;
            private String image;
            private String name;
            /**
             * A plain int with no constants defined here; reads 0 when absent.
             */
            private int newStatus;
            private String price;
            private String apm;

            public String getApm() {
                return apm;
            }

            public int getContentNum() {
                return contentNum;
            }

            public GoodsNotice getGoodsNotice() {
                return goodsNotice;
            }

            public long getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public int getNewStatus() {
                return newStatus;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Holds only a text and an int type, both read as given.
             */
            public static class GoodsNotice implements Serializable {
                private String desc;
                private int type;

                public String getDesc() {
                    return desc;
                }

                public int getType() {
                    return type;
                }
            }
        }
    }
}
