package com.bravolin.material.model.brand_pavilion;

public class GoodDetailRequest {
    public static class GoodDetail {
        public static class ListBean {
            public static class GoodsNotice {
            }
        }
    }
}
