package com.bravolin.material.model;

public class MaterialSuperBean {
    public static class MaterialNewBean {
    }
}
