/*
 * Holds an image's original pixel width and height, read from JSON by Gson and passed between
 * components as a Parcelable.
 */
package com.dalverix.library.cms.component.tab.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PicBean implements Parcelable {

    /**
     * 原图-宽
     */
    @SerializedName("width")
    public int width;
    /**
     * 原图-高
     */
    @SerializedName("height")
    public int height;

    /**
     * 原图宽高比
     *
     * @return 宽高比
     */
    public float getImgWHRatio() {
        // Returns width over height. A zero height divides by the width instead, so 640x0 gives
        // 1.0 and 0x0 gives NaN.
        return width / (float) (height != 0 ? height : width);
    }

    public PicBean() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width is written before height; readFromParcel and the Parcel constructor read them in
        // that same order.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public void readFromParcel(Parcel source) {
        this.width = source.readInt();
        this.height = source.readInt();
    }

    protected PicBean(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<PicBean> CREATOR = new Creator<PicBean>() {
        @Override
        public PicBean createFromParcel(Parcel source) {
            return new PicBean(source);
        }

        @Override
        public PicBean[] newArray(int size) {
            return new PicBean[size];
        }
    };
}
