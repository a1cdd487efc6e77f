package com.bravolin.material.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;

/**
 * One image of a material (or the cover of its video, with the video's address in videoUrl), as
 * the nine-grid and the image preview show it.
 */
public class MaterialImgBean implements IThumbViewInfo {
    private String url;
    private String videoUrl;
    private int width;
    private int height;
    private Rect bounds;

    public MaterialImgBean() {
    }

    public MaterialImgBean(String url) {
        this.url = url;
    }

    /**
     * A video: its cover image and the video itself.
     */
    public MaterialImgBean(String url, String videoUrl) {
        this.url = url;
        this.videoUrl = videoUrl;
    }

    /**
     * A local draft image with its width (the height stays unknown).
     */
    public MaterialImgBean(String url, int width) {
        this.url = url;
        this.width = width;
    }

    protected MaterialImgBean(Parcel in) {
        url = in.readString();
        videoUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Creator<MaterialImgBean> CREATOR = new Creator<MaterialImgBean>() {
        @Override
        public MaterialImgBean createFromParcel(Parcel in) {
            return new MaterialImgBean(in);
        }

        @Override
        public MaterialImgBean[] newArray(int size) {
            return new MaterialImgBean[size];
        }
    };

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The address the grid loads: the image itself (the OSS suffix is added by the image loader).
     */
    public String getUrlOssHandle() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(videoUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(bounds, flags);
    }
}
