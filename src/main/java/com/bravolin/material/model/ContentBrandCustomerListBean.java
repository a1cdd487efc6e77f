package com.bravolin.material.model;

public class ContentBrandCustomerListBean {
    public static class DataBean {
    }
}
