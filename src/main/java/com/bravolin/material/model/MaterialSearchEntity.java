package com.bravolin.material.model;

public class MaterialSearchEntity {
    public static class MaterialExtendQuery {
    }
}
