package com.bravolin.shortvideo.model;

import android.graphics.Bitmap;

/**
 * The result of a video cut, posted on EventBus to the publish and feedback screens: the cover of
 * the source video and its size.
 */
public class ShortVideoBean {

    private final Bitmap coverImage;
    private final int width;
    private final int height;

    public ShortVideoBean(Bitmap coverImage, int width, int height) {
        this.coverImage = coverImage;
        this.width = width;
        this.height = height;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
