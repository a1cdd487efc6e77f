package com.bravolin.material.model;

public class HomeBannerBean {
    public static class DataBean {
    }
}
