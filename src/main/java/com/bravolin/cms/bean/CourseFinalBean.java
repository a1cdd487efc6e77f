/*
 * Holds one course card's data as plain mutable fields: an int id, a title, a url, a video flag
 * and an int fileType, each with its own getter and setter.
 */
package com.bravolin.cms.bean;

/**
 * One course card of the side-slip component.
 */
public class CourseFinalBean {
    private int id;
    private String title;
    private String url;
    /**
     * The accessors follow the JavaBean boolean pattern, isVideo() and setVideo(boolean), rather
     * than getIsVideo.
     */
    private boolean isVideo;
    private int fileType;

    /**
     * Reads 0 until setId is called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
