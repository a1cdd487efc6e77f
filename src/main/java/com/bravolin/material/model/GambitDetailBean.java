package com.bravolin.material.model;

public class GambitDetailBean {
    public static class DataBean {
    }
}
