/*
 * Value object for image pixel dimensions that Gson fills from JSON and Android passes between
 * components as a Parcelable.
 */
package com.dalverix.library.cms.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Original pixel size of an uploaded image (the "..._imgData" of a CMS image field), parcelled as
 * width then height.
 */
public class FileInfo implements Parcelable {

    /**
     * Gson reads the JSON keys "width" and "height"; a key missing from the JSON leaves that field
     * at 0.
     */
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;

    public FileInfo() {
    }

    /**
     * Must read in the same order writeToParcel writes, or the width and height values would be
     * swapped.
     */
    protected FileInfo(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares getClass() rather than using instanceof, so an instance of a subclass never
        // equals a plain FileInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FileInfo fileInfo = (FileInfo) o;
        return width == fileInfo.width && height == fileInfo.height;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
