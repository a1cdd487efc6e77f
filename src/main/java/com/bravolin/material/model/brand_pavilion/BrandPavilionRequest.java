package com.bravolin.material.model.brand_pavilion;

import java.io.Serializable;

/**
 * The brand pavilion's flattened list: a type title row followed by its brands.
 */
public class BrandPavilionRequest {
    public static class BrandPavilionList implements Serializable {
    }
}
