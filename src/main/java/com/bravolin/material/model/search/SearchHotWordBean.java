package com.bravolin.material.model.search;

public class SearchHotWordBean {
    public static class DataBean {
    }
}
