package com.bravolin.material.model.search;

public class SearchUserBean {
    public static class SearchUserDetail {
        public static class ListBean {
        }
    }
}
