package com.dalverix.library.cms.component.tab.widget.tab.loader;

import java.util.Objects;

/**
 * One image waiting to be preloaded; two tasks for the same URL and size are the same task.
 */
public class PreLoadTaskInfo {
    private final String imgUrl;
    private final int width;
    private final int height;

    public PreLoadTaskInfo(String imgUrl, int width, int height) {
        this.imgUrl = imgUrl;
        this.width = width;
        this.height = height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PreLoadTaskInfo)) {
            return false;
        }
        PreLoadTaskInfo that = (PreLoadTaskInfo) o;
        return width == that.width && height == that.height && Objects.equals(imgUrl, that.imgUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imgUrl, width, height);
    }
}
