/*
 * Plain mutable holder for four float bounds of a parent image region, read and written through
 * getters and setters with no validation or derived values.
 */
package com.dalverix.library.cms.component.hotspot.bean;

/**
 * 热点区域父类数据解析
 * <p>
 * CMS的热点是根据上层容器的相对比例，所以要从上层拿过来比例，来定义子类的范围
 */
public class ImgZonesBean {

    private float imgX_min;
    private float imgX_max;
    private float imgY_min;
    private float imgY_max;

    /**
     * Arguments take both x bounds first and then both y bounds, not an x, y, x, y corner order.
     * Nothing checks that each minimum is below its maximum.
     */
    public ImgZonesBean(float imgX_min, float imgX_max, float imgY_min, float imgY_max) {
        this.imgX_min = imgX_min;
        this.imgX_max = imgX_max;
        this.imgY_min = imgY_min;
        this.imgY_max = imgY_max;
    }

    public float getImgX_min() {
        return imgX_min;
    }

    public void setImgX_min(float imgX_min) {
        this.imgX_min = imgX_min;
    }

    public float getImgX_max() {
        return imgX_max;
    }

    public void setImgX_max(float imgX_max) {
        this.imgX_max = imgX_max;
    }

    public float getImgY_min() {
        return imgY_min;
    }

    public void setImgY_min(float imgY_min) {
        this.imgY_min = imgY_min;
    }

    public float getImgY_max() {
        return imgY_max;
    }

    public void setImgY_max(float imgY_max) {
        this.imgY_max = imgY_max;
    }
}
