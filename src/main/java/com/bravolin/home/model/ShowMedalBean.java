/*
 * Mutable holder for one displayed medal's picture URL, link and name, with a getter and setter
 * per field, so it can be filled in code rather than only by deserialization.
 */
package com.bravolin.home.model;

/**
 * One medal shown by MedalDialog's ShowMedalView: its picture, link and name.
 */
public class ShowMedalBean {
    private String image;
    private String jumpUrl;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
