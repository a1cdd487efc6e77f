package com.bravolin.material.model.brand_pavilion;

public class GoodDetailBean {
    public static class GoodDetailData {
        public static class BrandInfoBean {
        }
    }
}
