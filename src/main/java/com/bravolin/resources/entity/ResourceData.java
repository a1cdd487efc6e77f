/*
 * Mutable holder for one resource entry: a numeric status plus several string identifiers and a
 * preview value, each with a plain getter and setter.
 */
package com.bravolin.resources.entity;

public class ResourceData {
    /**
     * Defaults to 0 until set; the string fields default to null, and no setter validates or trims
     * its input.
     */
    private int resourceStatus;
    private String resourceId;
    private String pageCode;
    private String contentPutId;
    private String preResourceId;
    private String resourcePreview;

    public String getResourcePreview() {
        return resourcePreview;
    }

    /**
     * A null passed to any setter here is stored as is.
     */
    public void setResourcePreview(String resourcePreview) {
        this.resourcePreview = resourcePreview;
    }

    public String getPreResourceId() {
        return preResourceId;
    }

    public void setPreResourceId(String preResourceId) {
        this.preResourceId = preResourceId;
    }

    public String getContentPutId() {
        return contentPutId;
    }

    public void setContentPutId(String contentPutId) {
        this.contentPutId = contentPutId;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }
}
