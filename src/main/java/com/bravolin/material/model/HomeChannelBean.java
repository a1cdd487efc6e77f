package com.bravolin.material.model;

public class HomeChannelBean {
    public static class DataBean {
    }
}
