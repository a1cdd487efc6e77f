/*
 * Models tab navigation settings deserialized by Gson: nav type, height, linkage flag, picture
 * background colour, and the text styles for unselected and selected tabs, plus per-tab data such
 * as icons, label and the CMS components shown in the tab. Every class implements Parcelable by
 * writing its fields in a fixed order and reading them back in that same order, both in a
 * protected Parcel constructor used by its CREATOR and in readFromParcel. TabInfo keeps the raw
 * component JSON beside a typed component list, which its delete methods prune in place and
 * preProcessCMSData forwards to each component.
 */
package com.dalverix.library.cms.component.tab.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.webimage.util.ImageOssUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class TabNavConfigBean implements Parcelable {
    /**
     * tab导航栏类型
     */
    @SerializedName("navType")
    public String navType;
    /**
     * tab导航栏高度
     */
    @SerializedName("navHeight")
    public int navHeight;
    /**
     * tab选中信息
     */
    @SerializedName("activeConfig")
    public ActiveConfigBean activeConfig;
    /**
     * 是否联动
     */
    @SerializedName("isLinkage")
    public boolean isLinkage;


    /**
     * 导航图背景色
     */
    @SerializedName("pictureNavBackgroundColor")
    public String pictureNavBackgroundColor;

    public TabNavConfigBean() {
    }


    /**
     * True only when navType is exactly "text"; TextUtils.equals treats a null navType as unequal,
     * so a missing type gives false.
     */
    public boolean isTextTab() {
        return TextUtils.equals("text", navType);
    }


    /**
     * Pairs the text style for an unselected tab (JSON key "default", held in defaultX) with the
     * style for the selected tab (key "active").
     */
    public static class ActiveConfigBean implements Parcelable {
        @SerializedName("default")
        public ActiveInfo defaultX;
        @SerializedName("active")
        public ActiveInfo active;

        /**
         * 背景色
         */
        @SerializedName("backgroundColor")
        public String backgroundColor;

        public ActiveConfigBean() {
        }


        /**
         * Picks the style for a tab's state: true returns active and false returns defaultX;
         * either one is null if the JSON left it out.
         */
        public ActiveInfo getActiveBySelect(boolean isSelected) {
            if (isSelected) {
                return active;
            } else {
                return defaultX;
            }
        }


        /**
         * Only the two styles are compared; backgroundColor takes no part in equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ActiveConfigBean that = (ActiveConfigBean) o;
            return Objects.equals(defaultX, that.defaultX) && Objects.equals(active, that.active);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Written in the order defaultX, active, backgroundColor; the Parcel constructor and
         * readFromParcel read in that order, so moving any one step breaks both readers.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.defaultX, flags);
            dest.writeParcelable(this.active, flags);
            dest.writeString(this.backgroundColor);
        }

        public void readFromParcel(Parcel source) {
            this.defaultX = source.readParcelable(ActiveInfo.class.getClassLoader());
            this.active = source.readParcelable(ActiveInfo.class.getClassLoader());
            this.backgroundColor = source.readString();
        }

        protected ActiveConfigBean(Parcel in) {
            this.defaultX = in.readParcelable(ActiveInfo.class.getClassLoader());
            this.active = in.readParcelable(ActiveInfo.class.getClassLoader());
            this.backgroundColor = in.readString();
        }

        public static final Parcelable.Creator<ActiveConfigBean> CREATOR = new Parcelable.Creator<ActiveConfigBean>() {
            @Override
            public ActiveConfigBean createFromParcel(Parcel source) {
                return new ActiveConfigBean(source);
            }

            @Override
            public ActiveConfigBean[] newArray(int size) {
                return new ActiveConfigBean[size];
            }
        };
    }

    /**
     * Text style for one tab state: a colour string and an integer font size, both taken unchanged
     * from the JSON.
     */
    public static class ActiveInfo implements Parcelable {

        /**
         * textColor
         */
        @SerializedName("color")
        public String color;
        /**
         * 字体大小
         */
        @SerializedName("fontSize")
        public int fontSize;

        public ActiveInfo() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ActiveInfo that = (ActiveInfo) o;
            return fontSize == that.fontSize && Objects.equals(color, that.color);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * color is written before fontSize, mirroring the reads in readFromParcel and the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.color);
            dest.writeInt(this.fontSize);
        }

        public void readFromParcel(Parcel source) {
            this.color = source.readString();
            this.fontSize = source.readInt();
        }

        protected ActiveInfo(Parcel in) {
            this.color = in.readString();
            this.fontSize = in.readInt();
        }

        public static final Creator<ActiveInfo> CREATOR = new Creator<ActiveInfo>() {
            @Override
            public ActiveInfo createFromParcel(Parcel source) {
                return new ActiveInfo(source);
            }

            @Override
            public ActiveInfo[] newArray(int size) {
                return new ActiveInfo[size];
            }
        };
    }

    /**
     * Per-tab content: list holds each component as raw JSON, while cmsBeanList, mItemType and
     * isSelected have no SerializedName key and are set on the object rather than read from the
     * annotated keys.
     */
    public static class TabInfo implements Parcelable {

        /**
         * 待选中icon
         */
        @SerializedName("defaultImage")
        public String defaultImage;
        /**
         * 待选中icon图片数据
         */
        @SerializedName("defaultImage_imgData")
        public PicBean mDefaultPicBean;
        /**
         * 已选中icon
         */
        @SerializedName("activeImage")
        public String activeImage;
        /**
         * 已选中icon图片数据
         */
        @SerializedName("activeImage_imgData")
        public PicBean mActivePicBean;
        /**
         * 文字
         */
        @SerializedName("text")
        public String text;
        /**
         * tab包含的组件（json）
         */
        @SerializedName("list")
        public ArrayList<JsonObject> list;
        /**
         * tab包含的组件（json序列化成对象）
         */
        public ArrayList<BaseCMSComponentBean> cmsBeanList;
        /**
         * item类型
         */
        public int mItemType;
        /**
         * 是否选中
         */
        public boolean isSelected;

        /**
         * Removes in place every component whose isMatchByLevel returns false for the given
         * cluster; it removes through the Iterator because removing through the list inside the
         * loop would throw ConcurrentModificationException. A null cmsBeanList is left alone.
         */
        public void deleteNoneMatchBean(final int cluster) {
            if (cmsBeanList != null) {
                Iterator<BaseCMSComponentBean> iterator = cmsBeanList.iterator();
                while (iterator.hasNext()) {
                    BaseCMSComponentBean bean = iterator.next();
                    if (!bean.isMatchByLevel(cluster)) {//不匹配等级的数据，移除
                        iterator.remove();
                    }
                }
            }
        }

        /**
         * Same in-place pruning, keeping only components whose isShowComponent returns true; a
         * null list is left alone.
         */
        public void deleteDontShowBean() {
            if (cmsBeanList != null) {
                Iterator<BaseCMSComponentBean> iterator = cmsBeanList.iterator();
                while (iterator.hasNext()) {
                    BaseCMSComponentBean bean = iterator.next();
                    if (!bean.isShowComponent()) {//不展示的数据，要移除
                        iterator.remove();
                    }
                }
            }
        }

        /**
         * Calls preProcessCMSData on each component in list order and does nothing when
         * cmsBeanList is null; if the delete methods ran first, the removed components are
         * skipped.
         */
        public void preProcessCMSData() {
            if (cmsBeanList != null) {
                for (BaseCMSComponentBean bean : cmsBeanList) {
                    bean.preProcessCMSData();
                }
            }
        }

        public String getActiveImageSuffixOssParams(int width) {
            String imgUrl = isSelected ? defaultImage : activeImage;
            // A WebP suffix built with 90 is passed only when width is zero or negative; for a
            // positive width the suffix argument is null.
            return ImageOssUtil.processUrl(imgUrl, width, width <= 0 ? ImageSuffix.suffixTypeWebp(90) : null);
        }


        /**
         * Image size comes only from the unselected icon's data (mDefaultPicBean); when that data
         * is absent, both width and height report 0.
         */
        public int getImgWidth() {
            if (mDefaultPicBean == null) {
                return 0;
            }
            return mDefaultPicBean.width;
        }

        public int getImgHeight() {
            if (mDefaultPicBean == null) {
                return 0;
            }
            return mDefaultPicBean.height;
        }

        /**
         * Width over height, using width as the divisor when height is 0: 300x150 gives 2.0, 300x0
         * gives 1.0, and 0x0 gives 0/0, which is NaN in float arithmetic.
         */
        public float getImgWHRatio() {
            int width = getImgWidth();
            int height = getImgHeight() == 0 ? getImgWidth() : getImgHeight();
            return 1.0f * width / height;
        }

        /**
         * Inverse ratio with the matching fallback: height over width, using height as the divisor
         * when width is 0; 300x150 gives 0.5 and 0x150 gives 1.0.
         */
        public float getImgHWRatio() {
            int width = getImgHeight();
            int height = getImgWidth() == 0 ? getImgHeight() : getImgWidth();
            return 1.0f * width / height;
        }


        public TabInfo() {
        }

        /**
         * Equality covers the raw JSON list, the label, and both icon URLs with their image data;
         * cmsBeanList, mItemType and isSelected are ignored.
         */
        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TabInfo tabInfo = (TabInfo) o;
            return Objects.equals(list, tabInfo.list) && Objects.equals(text, tabInfo.text) && Objects.equals(defaultImage, tabInfo.defaultImage) && Objects.equals(mDefaultPicBean, tabInfo.mDefaultPicBean) && Objects.equals(activeImage, tabInfo.activeImage) && Objects.equals(mActivePicBean, tabInfo.mActivePicBean);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes list, cmsBeanList, text, defaultImage, mDefaultPicBean, activeImage and
         * mActivePicBean in that order, and both readers follow it; mItemType and isSelected are
         * not written, so a copy read from a Parcel has 0 and false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.list);
            dest.writeTypedList(this.cmsBeanList);
            dest.writeString(this.text);
            dest.writeString(this.defaultImage);
            dest.writeParcelable(this.mDefaultPicBean, flags);
            dest.writeString(this.activeImage);
            dest.writeParcelable(this.mActivePicBean, flags);
        }

        /**
         * A fresh list is created before readList because readList appends into the list it is
         * given; cmsBeanList is rebuilt through BaseCMSComponentBean.CREATOR.
         */
        public void readFromParcel(Parcel source) {
            this.list = new ArrayList<JsonObject>();
            source.readList(this.list, JsonObject.class.getClassLoader());
            this.cmsBeanList = source.createTypedArrayList(BaseCMSComponentBean.CREATOR);
            this.text = source.readString();
            this.defaultImage = source.readString();
            this.mDefaultPicBean = source.readParcelable(PicBean.class.getClassLoader());
            this.activeImage = source.readString();
            this.mActivePicBean = source.readParcelable(PicBean.class.getClassLoader());
        }

        /**
         * Mirrors readFromParcel step for step; both must change together with writeToParcel.
         */
        protected TabInfo(Parcel in) {
            this.list = new ArrayList<JsonObject>();
            in.readList(this.list, JsonObject.class.getClassLoader());
            this.cmsBeanList = in.createTypedArrayList(BaseCMSComponentBean.CREATOR);
            this.text = in.readString();
            this.defaultImage = in.readString();
            this.mDefaultPicBean = in.readParcelable(PicBean.class.getClassLoader());
            this.activeImage = in.readString();
            this.mActivePicBean = in.readParcelable(PicBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {
            @Override
            public TabInfo createFromParcel(Parcel source) {
                return new TabInfo(source);
            }

            @Override
            public TabInfo[] newArray(int size) {
                return new TabInfo[size];
            }
        };
    }


    /**
     * Compares navHeight, isLinkage, navType and activeConfig; pictureNavBackgroundColor is left
     * out of equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabNavConfigBean that = (TabNavConfigBean) o;
        return navHeight == that.navHeight && isLinkage == that.isLinkage && Objects.equals(navType, that.navType) && Objects.equals(activeConfig, that.activeConfig);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order navType, navHeight, activeConfig, isLinkage, pictureNavBackgroundColor;
     * readFromParcel and the Parcel constructor read in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.navType);
        dest.writeInt(this.navHeight);
        dest.writeParcelable(this.activeConfig, flags);
        // isLinkage is stored as a single byte, 1 for true and 0 for false; both readers turn any
        // non-zero byte back into true.
        dest.writeByte(this.isLinkage ? (byte) 1 : (byte) 0);
        dest.writeString(this.pictureNavBackgroundColor);
    }

    public void readFromParcel(Parcel source) {
        this.navType = source.readString();
        this.navHeight = source.readInt();
        this.activeConfig = source.readParcelable(ActiveConfigBean.class.getClassLoader());
        this.isLinkage = source.readByte() != 0;
        this.pictureNavBackgroundColor = source.readString();
    }

    protected TabNavConfigBean(Parcel in) {
        this.navType = in.readString();
        this.navHeight = in.readInt();
        this.activeConfig = in.readParcelable(ActiveConfigBean.class.getClassLoader());
        this.isLinkage = in.readByte() != 0;
        this.pictureNavBackgroundColor = in.readString();
    }

    /**
     * readParcelable uses this CREATOR when rebuilding the nested value, as TabConfigBean does; it
     * hands off to the Parcel constructor.
     */
    public static final Creator<TabNavConfigBean> CREATOR = new Creator<TabNavConfigBean>() {
        @Override
        public TabNavConfigBean createFromParcel(Parcel source) {
            return new TabNavConfigBean(source);
        }

        @Override
        public TabNavConfigBean[] newArray(int size) {
            return new TabNavConfigBean[size];
        }
    };
}
