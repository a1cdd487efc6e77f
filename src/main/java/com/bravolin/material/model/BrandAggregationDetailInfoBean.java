package com.bravolin.material.model;

public class BrandAggregationDetailInfoBean {
    public static class DataBean {
        public static class BrandChannelListBean {
        }
        public static class BrandGoodListBean {
            public static class GoodsNotice {
            }
        }
        public static class BrandInfoBean {
        }
    }
}
