/*
 * Holds the component and picture style settings of a multi-column component and lets Android pass
 * them as a Parcel. writeToParcel writes picture and then component, and both the Parcel
 * constructor and readFromParcel read them back in that same order. A new field must therefore go
 * in at the same position in all three places.
 */
package com.dalverix.library.cms.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalverix.library.cms.model.info.ViewInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 多列展示组件_基础配置 配置项
 *
 */

public class ComponentBaseConfigBean implements Parcelable {

    /**
     * 组件样式配置
     */
    @SerializedName("component")
    public ViewInfo component;

    /**
     * 图片样式配置
     */
    @SerializedName("picture")
    public ViewInfo picture;

    public ViewInfo getPicture() {
        return picture;
    }

    public void setPicture(ViewInfo picture) {
        this.picture = picture;
    }

    public ViewInfo getComponent() {
        return component;
    }

    public void setComponent(ViewInfo component) {
        this.component = component;
    }

    /**
     * Android finds this static CREATOR field when rebuilding instances from a parcel; it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<ComponentBaseConfigBean> CREATOR = new Creator<ComponentBaseConfigBean>() {
        @Override
        public ComponentBaseConfigBean createFromParcel(Parcel in) {
            return new ComponentBaseConfigBean(in);
        }

        @Override
        public ComponentBaseConfigBean[] newArray(int size) {
            return new ComponentBaseConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(picture, i);
        parcel.writeParcelable(component, i);
    }

    /**
     * Refills an existing instance rather than creating one, using the same read order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.picture = source.readParcelable(ViewInfo.class.getClassLoader());
        this.component = source.readParcelable(ViewInfo.class.getClassLoader());
    }

    public ComponentBaseConfigBean() {
    }

    protected ComponentBaseConfigBean(Parcel in) {
        this.picture = in.readParcelable(ViewInfo.class.getClassLoader());
        this.component = in.readParcelable(ViewInfo.class.getClassLoader());
    }
}
