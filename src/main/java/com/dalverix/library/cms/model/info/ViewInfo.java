/*
 * Display settings for a CMS view, mapped by Gson: size, corner radius, spacing, padding, scroll
 * speed, background image, indicator colour and item height. It also has two unannotated position
 * flags. Two getters convert on the way out: speed is multiplied by 1000 and itemHeight is turned
 * from dp to px, while the setters store raw values. equals compares all fourteen fields.
 * writeToParcel, readFromParcel and the Parcel constructor share one field order that differs from
 * the declaration order.
 */
package com.dalverix.library.cms.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ViewInfo implements Parcelable {
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("radius")
    private int radius;
    @SerializedName("space")
    private int space;
    @SerializedName("padding")
    private int padding;
    /**
     * These two flags have no SerializedName, so Gson maps them by their field names.
     */
    private boolean isFirst;
    private boolean isLast;
    @SerializedName("leftSpace")
    private int leftSpace;
    @SerializedName("rightSpace")
    private int rightSpace;
    @SerializedName("speed")
    private int speed;
    @SerializedName("backgroundImage")
    private String backgroundImage;
    @SerializedName("indicatorActiveColor")
    private String indicatorActiveColor;
    @SerializedName("itemHeight")
    private int itemHeight;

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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public FileInfo getBackgroundImage_imgData() {
        return backgroundImage_imgData;
    }

    public void setBackgroundImage_imgData(FileInfo backgroundImage_imgData) {
        this.backgroundImage_imgData = backgroundImage_imgData;
    }

    /**
     * The field is declared after its accessors but is still written to the parcel, right after
     * indicatorActiveColor.
     */
    @SerializedName("backgroundImage_imgData")
    private FileInfo backgroundImage_imgData;

    public int getLeftSpace() {
        return leftSpace;
    }

    public void setLeftSpace(int leftSpace) {
        this.leftSpace = leftSpace;
    }

    public int getRightSpace() {
        return rightSpace;
    }

    public void setRightSpace(int rightSpace) {
        this.rightSpace = rightSpace;
    }

    /**
     * Returns the stored speed times 1000, so a stored 3 gives 3000. setSpeed stores its argument
     * unchanged, so setSpeed(getSpeed()) turns 3 into 3000.
     */
    public int getSpeed() {
        return speed * 1000;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Treats the stored value as dp and converts it to px; for example, 50 at density 2.0 gives
     * 100. setItemHeight takes dp, so passing this px result back would convert it a second time.
     */
    public int getItemHeight() {
        return SizeUtils.dp2px(itemHeight);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public String getIndicatorActiveColor() {
        return indicatorActiveColor;
    }

    public void setIndicatorActiveColor(String indicatorActiveColor) {
        this.indicatorActiveColor = indicatorActiveColor;
    }

    /**
     * The getClass check means instances of different classes are never equal. Speed and
     * itemHeight are compared as stored, not as the getters convert them. The three object fields
     * use Objects.equals, so two nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewInfo viewInfo = (ViewInfo) o;
        return width == viewInfo.width && height == viewInfo.height && radius == viewInfo.radius && space == viewInfo.space && padding == viewInfo.padding && leftSpace == viewInfo.leftSpace && rightSpace == viewInfo.rightSpace && speed == viewInfo.speed && itemHeight == viewInfo.itemHeight && isFirst == viewInfo.isFirst && isLast == viewInfo.isLast && Objects.equals(backgroundImage, viewInfo.backgroundImage) && Objects.equals(indicatorActiveColor, viewInfo.indicatorActiveColor) && Objects.equals(backgroundImage_imgData, viewInfo.backgroundImage_imgData);
    }

    public ViewInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: eight ints from width to speed, then backgroundImage, indicatorActiveColor, imgData,
     * itemHeight and the two flags. readFromParcel and the Parcel constructor must follow this
     * exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.radius);
        dest.writeInt(this.space);
        dest.writeInt(this.padding);
        dest.writeInt(this.leftSpace);
        dest.writeInt(this.rightSpace);
        dest.writeInt(this.speed);
        dest.writeString(this.backgroundImage);
        dest.writeString(this.indicatorActiveColor);
        // A null imgData is written as a null marker and read back as null.
        dest.writeParcelable(this.backgroundImage_imgData, flags);
        dest.writeInt(this.itemHeight);
        // The flags go last as single bytes, and any non-zero byte reads back as true.
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance by reading every field in the writeToParcel order.
     */
    public void readFromParcel(Parcel source) {
        this.width = source.readInt();
        this.height = source.readInt();
        this.radius = source.readInt();
        this.space = source.readInt();
        this.padding = source.readInt();
        this.leftSpace = source.readInt();
        this.rightSpace = source.readInt();
        this.speed = source.readInt();
        this.backgroundImage = source.readString();
        this.indicatorActiveColor = source.readString();
        this.backgroundImage_imgData = source.readParcelable(FileInfo.class.getClassLoader());
        this.itemHeight = source.readInt();
        this.isFirst = source.readByte() != 0;
        this.isLast = source.readByte() != 0;
    }

    /**
     * Same sequence as readFromParcel. Adding a field means changing writeToParcel, readFromParcel
     * and this constructor together.
     */
    protected ViewInfo(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.radius = in.readInt();
        this.space = in.readInt();
        this.padding = in.readInt();
        this.leftSpace = in.readInt();
        this.rightSpace = in.readInt();
        this.speed = in.readInt();
        this.backgroundImage = in.readString();
        this.indicatorActiveColor = in.readString();
        this.backgroundImage_imgData = in.readParcelable(FileInfo.class.getClassLoader());
        this.itemHeight = in.readInt();
        this.isFirst = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ViewInfo> CREATOR = new Parcelable.Creator<ViewInfo>() {
        @Override
        public ViewInfo createFromParcel(Parcel source) {
            return new ViewInfo(source);
        }

        @Override
        public ViewInfo[] newArray(int size) {
            return new ViewInfo[size];
        }
    };
}
