/*
 * Goods detail response: data holds the goods' name, price, image, two card strings and a nested
 * BrandInfoBean. Every field here has a getter and no setter, so the values stay as received, and
 * brandInfo is null when the brand is absent.
 */
package com.bravolin.material.model.brand_pavilion;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class GoodDetailBean extends MaterialBaseBean<GoodDetailBean.GoodDetailData> {
    public static class GoodDetailData implements Serializable {
        private BrandInfoBean brandInfo;
        /**
         * goodsCard and goodsCardType are both plain strings, read as given with no parsing here.
         */
        private String goodsCard;
        private String goodsCardType;
        private String image;
        private String name;
        /**
         * Price kept as text, not a number.
         */
        private String price;

        public BrandInfoBean getBrandInfo() {
            return brandInfo;
        }

        public String getGoodsCard() {
            return goodsCard;
        }

        public String getGoodsCardType() {
            return goodsCardType;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public static class BrandInfoBean implements Serializable {
            /**
             * An int in this class; reads 0 when absent.
             */
            private int brandId;
            private String brandName;
            private String logoImage;

            public int getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getLogoImage() {
                return logoImage;
            }
        }
    }
}
