package com.bravolin.material.model.brand_pavilion;

public class BrandPavilionBean {
    public static class DataBean {
        public static class TypeBrandInfoListBean {
            public static class BrandListBean {
            }
        }
    }
}
