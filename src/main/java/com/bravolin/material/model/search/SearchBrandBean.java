package com.bravolin.material.model.search;

public class SearchBrandBean {
    public static class SearchBrandDetail {
        public static class ListBean {
        }
    }
}
