/*
 * Records one file as a key, local path, remote URL, FileType and pixel size, with every setter
 * returning this for chaining. No field is validated or derived from another.
 */
package com.selmeria.chatlibrary.bean;

public class OSSFileBean {
    String fileKey;
    String filePath;
    String fileUrl;
    FileType fileType;
    /**
     * Width and height are ints, so an unset size reads as 0 rather than null, and 0 is the only
     * sign that a size was never given.
     */
    int width, height;

    public String getFileKey() {
        return fileKey;
    }

    public OSSFileBean setFileKey(String fileKey) {
        this.fileKey = fileKey;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public OSSFileBean setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public OSSFileBean setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public FileType getFileType() {
        return fileType;
    }

    public OSSFileBean setFileType(FileType fileType) {
        this.fileType = fileType;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public OSSFileBean setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public OSSFileBean setHeight(int height) {
        this.height = height;
        return this;
    }
}
