/*
 * Holds the tab navigation settings that Gson reads from the "tabNavConfig" key, and carries them
 * across Android Parcels as one nested TabNavConfigBean.
 */
package com.dalverix.library.cms.component.tab.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * tab配置元数据
 */
public class TabConfigBean implements Parcelable {
    /**
     * tab样式配置
     */
    @SerializedName("tabNavConfig")
    public TabNavConfigBean mTabNavConfigBean;


    /**
     * Two instances are equal when their nested nav configs are equal, with two nulls counting as
     * equal; this agrees with hashCode below, which hashes the same single field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabConfigBean that = (TabConfigBean) o;
        return Objects.equals(mTabNavConfigBean, that.mTabNavConfigBean);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mTabNavConfigBean);
    }


    public TabConfigBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mTabNavConfigBean, flags);
    }

    /**
     * Reads back the one nested value that writeToParcel writes, refilling this instance instead
     * of building a new one; the nav config's class loader lets the nested type be resolved.
     */
    public void readFromParcel(Parcel source) {
        this.mTabNavConfigBean = source.readParcelable(TabNavConfigBean.class.getClassLoader());
    }

    protected TabConfigBean(Parcel in) {
        this.mTabNavConfigBean = in.readParcelable(TabNavConfigBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TabConfigBean> CREATOR = new Parcelable.Creator<TabConfigBean>() {
        @Override
        public TabConfigBean createFromParcel(Parcel source) {
            return new TabConfigBean(source);
        }

        @Override
        public TabConfigBean[] newArray(int size) {
            return new TabConfigBean[size];
        }
    };
}
