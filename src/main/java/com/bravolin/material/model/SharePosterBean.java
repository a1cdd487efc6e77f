package com.bravolin.material.model;

public class SharePosterBean {
    public static class SharePosterDetail {
    }
}
