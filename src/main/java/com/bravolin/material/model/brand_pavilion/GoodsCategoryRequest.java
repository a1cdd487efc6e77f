package com.bravolin.material.model.brand_pavilion;

public class GoodsCategoryRequest {
    public static class ResponseData {
        public static class ListBean {
        }
    }
}
