package com.bravolin.resources.widget.model;

/**
 * One card of the daily recommend slider: title, cover url and whether it is a video.
 */
public class DailyRecommendBean {
    private String title;
    private String url;
    private boolean isVideo;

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
}
