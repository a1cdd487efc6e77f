package com.bravolin.material.model;

public class MaterialLabel {
    public static class ChildsBeanX {
        public static class ChildsBean {
        }
    }
}
