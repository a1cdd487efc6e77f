/*
 * Stores one attachment as plain mutable state with a getter and a setter per field and no checks,
 * so any value passes through unchanged, and an unset field reads back as null or 0.
 */
package com.bravolin.service.bean;

/**
 * One attachment of a CEO mail or a feedback: fileType 0 is an image, 1 a video (with its cover).
 */
public class PublishInnerBean {
    private String url;
    /**
     * Stays null unless set, and nothing here stops it being set or left empty whatever fileType
     * holds.
     */
    private String coverUrl;
    private int fileType;
    /**
     * Held as a long, so sizes above Integer.MAX_VALUE fit without overflow; this class fixes no
     * unit.
     */
    private long fileSize;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
