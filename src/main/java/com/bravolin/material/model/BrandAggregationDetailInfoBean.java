/*
 * Holds the brand aggregation detail response: the envelope carries one DataBean with a brand
 * header, the brand's goods list and the category and tag ids. Every nested type has getters only,
 * so the shown code never changes their fields.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class BrandAggregationDetailInfoBean extends MaterialBaseBean<BrandAggregationDetailInfoBean.DataBean> {
    /**
     * Each nested class also implements Serializable, since Java serialisation of a DataBean fails
     * on any field whose type does not.
     */
    public static class DataBean implements Serializable {
        /**
         * Null when the response omits it; the getter returns the field as is, with no empty-list
         * default.
         */
        private List<BrandGoodListBean> brandGoodList;
        private BrandInfoBean brandInfo;
        /**
         * Both ids are primitive longs, so absent values read as 0.
         */
        private long categoryId;
        private long tagId;

        public List<BrandGoodListBean> getBrandGoodList() {
            return brandGoodList;
        }

        public BrandInfoBean getBrandInfo() {
            return brandInfo;
        }

        public long getCategoryId() {
            return categoryId;
        }

        public long getTagId() {
            return tagId;
        }

        /**
         * Also the element type of BrandChannelBean's list, so changing its fields changes that
         * response too.
         */
        public static class BrandChannelListBean implements Serializable {
            private String jumpToUrl;
            private String name;
            private String pictureUrl;

            public String getJumpToUrl() {
                return jumpToUrl;
            }

            public String getName() {
                return name;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }
        }

        public static class BrandGoodListBean implements Serializable {
            private String apm;
            private int contentAddNum;
            private int contentNum;
            private long goodsId;
            /**
             * A nested notice with a text and an int type; the meaning of each type value is not
             * defined here.
             */
            private GoodsNotice goodsNotice;
            private String image;
            private String name;

            public String getApm() {
                return apm;
            }

            public int getContentAddNum() {
                return contentAddNum;
            }

            public int getContentNum() {
                return contentNum;
            }

            public long getGoodsId() {
                return goodsId;
            }

            public GoodsNotice getGoodsNotice() {
                return goodsNotice;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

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

        public static class BrandInfoBean implements Serializable {
            private String brandBgImage;
            private String brandLogoImage;
            private String brandName;
            private String intro;
            private String note;

            public String getBrandBgImage() {
                return brandBgImage;
            }

            public String getBrandLogoImage() {
                return brandLogoImage;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getIntro() {
                return intro;
            }

            public String getNote() {
                return note;
            }
        }
    }
}
