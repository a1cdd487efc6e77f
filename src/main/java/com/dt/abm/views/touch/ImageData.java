/*
 * Holds a picture's url with a width and height that stay 0 until set, and carries all three
 * across a Parcel.
 */
package com.dt.abm.views.touch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the preview pager: its url and the size it is shown at (worked out once loaded).
 */
public class ImageData implements Parcelable {

    private final String url;
    private int width;
    private int height;

    public ImageData(String url) {
        this.url = url;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, url then width then height;
     * changing one order without the other mixes up the values.
     */
    protected ImageData(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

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
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
