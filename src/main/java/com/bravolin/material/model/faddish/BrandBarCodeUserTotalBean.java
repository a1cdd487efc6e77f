package com.bravolin.material.model.faddish;

public class BrandBarCodeUserTotalBean {
    public static class DataBean {
        public static class ListBean {
        }
    }
}
