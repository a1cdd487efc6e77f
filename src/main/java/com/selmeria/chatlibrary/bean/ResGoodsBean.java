/*
 * Nested holders for the goods answer, read only through getters. Nothing in these classes sets a
 * field, so they are filled from outside, as a reflection-based JSON mapper would do. A missing
 * key leaves its field null.
 */
package com.selmeria.chatlibrary.bean;

import java.util.List;

/**
 * The goods answer of the sales API (code 0 is success): each item with its goods and price.
 */
public class ResGoodsBean {
    /**
     * Integer rather than int, so a missing code reads as null. Compare it with equals, since
     * unboxing null throws.
     */
    private Integer code;
    private List<DataBean> data;

    public Integer getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private GoodsBean goods;
        private PriceInfoBean priceInfo;

        public GoodsBean getGoods() {
            return goods;
        }

        public PriceInfoBean getPriceInfo() {
            return priceInfo;
        }

        public static class GoodsBean {
            private String name;
            /**
             * The prices stay text exactly as sent; nothing here parses them into numbers.
             */
            private String marketPrice;
            private ImageBean image;

            public String getName() {
                return name;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public ImageBean getImage() {
                return image;
            }

            /**
             * The goods picture; its address is fileUrl.
             */
            public static class ImageBean {
                private String fileUrl;

                public String getFileUrl() {
                    return fileUrl;
                }
            }
        }

        public static class PriceInfoBean {
            private String amountPrice;

            public String getAmountPrice() {
                return amountPrice;
            }
        }
    }
}
