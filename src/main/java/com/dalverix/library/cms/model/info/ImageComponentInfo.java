/*
 * Parcelable holder passed with one image entry. It carries the layout type, the image's
 * DetailsBean, the shared ComponentBaseConfigBean and a component width. Writing, readFromParcel
 * and the Parcel constructor all use the same order: layout type, details, base config, width.
 */
package com.dalverix.library.cms.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;

/**
 * Unlike the Gson-mapped models, it has no serialized names and is filled through setters.
 */
public  class ImageComponentInfo implements Parcelable {

    private String layoutType;
    private ImageComponentBean.DetailsBean detailsBean;
    private ComponentBaseConfigBean componentBaseConfigBean;
    private int componentWidth;

    public ImageComponentBean.DetailsBean getDetailsBean() {
        return detailsBean;
    }

    public void setDetailsBean(ImageComponentBean.DetailsBean detailsBean) {
        this.detailsBean = detailsBean;
    }

    public ComponentBaseConfigBean getComponentBaseConfigBean() {
        return componentBaseConfigBean;
    }

    public void setComponentBaseConfigBean(ComponentBaseConfigBean componentBaseConfigBean) {
        this.componentBaseConfigBean = componentBaseConfigBean;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public int getComponentWidth() {
        return componentWidth;
    }

    public void setComponentWidth(int componentWidth) {
        this.componentWidth = componentWidth;
    }

    public ImageComponentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here fixes the stream layout, so readFromParcel and the Parcel constructor must
     * change together with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.layoutType);
        // writeParcelable accepts null and records a null marker, so a missing details or config
        // object reads back as null.
        dest.writeParcelable(this.detailsBean, flags);
        dest.writeParcelable(this.componentBaseConfigBean, flags);
        dest.writeInt(this.componentWidth);
    }

    /**
     * Refills an existing object and overwrites all four fields from the stream.
     */
    public void readFromParcel(Parcel source) {
        this.layoutType = source.readString();
        // Each nested object is resolved with its own class's loader, so the class name that
        // writeParcelable stored can be found.
        this.detailsBean = source.readParcelable(ImageComponentBean.DetailsBean.class.getClassLoader());
        this.componentBaseConfigBean = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentWidth = source.readInt();
    }

    protected ImageComponentInfo(Parcel in) {
        this.layoutType = in.readString();
        this.detailsBean = in.readParcelable(ImageComponentBean.DetailsBean.class.getClassLoader());
        this.componentBaseConfigBean = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentWidth = in.readInt();
    }

    public static final Parcelable.Creator<ImageComponentInfo> CREATOR = new Parcelable.Creator<ImageComponentInfo>() {
        @Override
        public ImageComponentInfo createFromParcel(Parcel source) {
            return new ImageComponentInfo(source);
        }

        @Override
        public ImageComponentInfo[] newArray(int size) {
            return new ImageComponentInfo[size];
        }
    };
}
