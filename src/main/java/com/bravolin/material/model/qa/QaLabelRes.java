package com.bravolin.material.model.qa;

public class QaLabelRes {
    public static class DataBean {
    }
}
