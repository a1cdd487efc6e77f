/*
 * Holds a rectangular image area as minimum and maximum X and Y bounds, with plain getters and
 * setters.
 */
package com.bravolin.resources.widget.model;

public class ImgZonesBean {
  private float imgX_min;
  private float imgX_max;
  private float imgY_min;
  private float imgY_max;

  /**
   * The arguments come in the order X min, X max, Y min, Y max, and the constructor stores them as
   * given, without comparing min to max.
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
