package com.bravolin.material.model;

public class MaterialAllTopicBean {
    public static class DataBean {
        public static class ListBean {
        }
    }
}
