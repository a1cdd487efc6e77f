package com.bravolin.material.model.brand_pavilion;

public class BrandPavilionRequest {
    public static class BrandPavilionList {
    }
}
