package com.dt.abm.model;

/**
 * One picture of a list handed between the Weex pages and the native screens (preview, upload, save).
 */
public class ImageList {

    private String img_url;
    private String name;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
