package com.dt.abm.app.jsbridge.bean;

/**
 * One uploaded file as takeAndUploadMedia answers the web page (a JSON list of these): its type
 * (1 video, 2 picture), key and address in the cloud, the video's duration and the size.
 */
public class UploadBean {

    private int type;
    private String fileKey;
    private String preUrl;
    private String duration;
    private int width;
    private int height;

    public UploadBean(int type, String fileKey, String preUrl, String duration, int width, int height) {
        this.type = type;
        this.fileKey = fileKey;
        this.preUrl = preUrl;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
}
