/*
 * BrandPavilionList is a mutable row holder with setters for every field except tagId. viewType is
 * a plain int with no constants defined here, so its values mean whatever the code that assigns
 * them decides. The outer class has no fields of its own and only serves as a namespace for the
 * row type.
 */
package com.bravolin.material.model.brand_pavilion;

import java.io.Serializable;

/**
 * The brand pavilion's flattened list: a type title row followed by its brands.
 */
public class BrandPavilionRequest {
    /**
     * Serializable, so rows can be passed through Java serialization; all its fields are
     * primitives or Strings.
     */
    public static class BrandPavilionList implements Serializable {
        private long brandId;
        private int materialNum;
        private String name;
        private String picUrl;
        /**
         * The one field without a setter, so a row built through setters keeps tagId at 0.
         */
        private long tagId;
        private String typeName;
        /**
         * Defaults to 0 when setViewType is never called.
         */
        private int viewType;

        public long getBrandId() {
            return brandId;
        }

        public int getMaterialNum() {
            return materialNum;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public long getTagId() {
            return tagId;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMaterialNum(int materialNum) {
            this.materialNum = materialNum;
        }

        public void setBrandId(long brandId) {
            this.brandId = brandId;
        }
    }
}
