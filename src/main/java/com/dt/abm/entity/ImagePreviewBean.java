/*
 * Carries a picture url for a preview viewer together with the on-screen bounds the viewer sets
 * later, and writes both into a Parcel so the picture can be passed to another screen.
 */
package com.dt.abm.entity;

import android.graphics.Rect;
import android.os.Parcel;

import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;

/**
 * One picture of the image watcher a Weex page opens (showImageWatcher): just its url.
 */
public class ImagePreviewBean implements IThumbViewInfo {

    private final String url;
    /**
     * Null until setBounds is called; it is written as a nullable parcelable, so an unset value
     * survives the round trip.
     */
    private Rect bounds;

    public ImagePreviewBean(String url) {
        this.url = url;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, url then bounds; changing one
     * order without the other mixes them up.
     */
    protected ImagePreviewBean(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Creator<ImagePreviewBean> CREATOR = new Creator<ImagePreviewBean>() {
        @Override
        public ImagePreviewBean createFromParcel(Parcel in) {
            return new ImagePreviewBean(in);
        }

        @Override
        public ImagePreviewBean[] newArray(int size) {
            return new ImagePreviewBean[size];
        }
    };

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * No size is held, so width and height both report 0.
     */
    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }
}
