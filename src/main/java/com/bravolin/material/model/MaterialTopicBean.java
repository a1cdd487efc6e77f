package com.bravolin.material.model;

public class MaterialTopicBean {
    public static class Entity {
    }
}
