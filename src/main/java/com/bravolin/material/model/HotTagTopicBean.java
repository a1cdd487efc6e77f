package com.bravolin.material.model;

public class HotTagTopicBean {
    public static class DataBean {
        public static class TagTopicVOListBean {
        }
        public static class TopicJoinVOListBean {
        }
    }
}
