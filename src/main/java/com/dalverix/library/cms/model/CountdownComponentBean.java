/*
 * Describes a countdown component: start and end time strings, a background image with its
 * measured size, the activity name style and the digit style, plus a name color and font size. It
 * reports its view type and a height taken from the background image's aspect ratio, and parcels
 * itself after the base bean's fields. The nested NumberConfig and NameConfig hold the digit and
 * name styles and parcel their own fields. Each class reads fields in exactly the order it writes
 * them, so writer, constructor and readFromParcel must change together.
 */
package com.dalverix.library.cms.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.component.constants.CmsConstants;
import com.dalverix.library.cms.component.tab.bean.PicBean;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 倒计时组件
 */
public class CountdownComponentBean extends BaseCMSComponentBean {

    // 开始时间
    public String startTime;

    // 结束时间
    public String endTime;

    // 背景图
    public String bg;
    // 背景图数据存储
    public PicBean bg_imgData;

    // 活动名称文字
    public NameConfig activeNameConfig;

    // 倒计时数字样式
    public NumberConfig numberConfig;

    // 名称文字颜色
    public String color;
    // 名称文本大小
    public float fontSize;

    @Override
    public int getItemType() {
        return CmsConstants.CmsItemType.CMS_ITEM_TYPE_COUNTDOWN;
    }

    @Override
    public int getItemHeight() {
        // A height is derived only when the background image size is known and both sides are
        // positive; otherwise 0 is returned, which also avoids dividing by zero.
        if (bg_imgData != null && bg_imgData.width > 0 && bg_imgData.height > 0) {
            // Scales the image to the full screen width: a 750x200 image on a 1080 px wide screen
            // gives 1080 * 200 / 750 = 288. Multiplying by 1f first makes the division floating
            // point before the cast truncates.
            int height = (int) (ScreenUtils.getScreenWidth() * 1f * bg_imgData.height / bg_imgData.width);
            // Clamps the result so a very flat image never yields less than 10 dp in pixels.
            return height < SizeUtils.dp2px(10) ? SizeUtils.dp2px(10) : height;
        }
        return 0;
    }

    public static final Creator<CountdownComponentBean> CREATOR = new Creator<CountdownComponentBean>() {
        @Override
        public CountdownComponentBean createFromParcel(Parcel in) {
            return new CountdownComponentBean(in);
        }

        @Override
        public CountdownComponentBean[] newArray(int size) {
            return new CountdownComponentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Base bean fields go first; the Parcel constructor and readFromParcel also call super
        // first, so the two sequences line up.
        super.writeToParcel(parcel, i);
        // The write order differs from declaration order, and both readers below follow this exact
        // sequence.
        parcel.writeParcelable(activeNameConfig, i);
        parcel.writeString(color);
        parcel.writeFloat(fontSize);
        parcel.writeParcelable(numberConfig, i);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeString(bg);
        // Nested parcelables may be null; writeParcelable and readParcelable carry a null through
        // the parcel.
        parcel.writeParcelable(bg_imgData, i);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.activeNameConfig = source.readParcelable(NameConfig.class.getClassLoader());
        this.color = source.readString();
        this.fontSize = source.readFloat();
        this.numberConfig = source.readParcelable(NumberConfig.class.getClassLoader());
        this.startTime = source.readString();
        this.endTime = source.readString();
        this.bg = source.readString();
        this.bg_imgData = source.readParcelable(PicBean.class.getClassLoader());
    }

    public CountdownComponentBean() {
    }

    /**
     * Mirrors writeToParcel field for field; passing each type's class loader lets readParcelable
     * find that type's CREATOR.
     */
    protected CountdownComponentBean(Parcel in) {
        super(in);
        this.activeNameConfig = in.readParcelable(NameConfig.class.getClassLoader());
        this.color = in.readString();
        this.fontSize = in.readFloat();
        this.numberConfig = in.readParcelable(NumberConfig.class.getClassLoader());
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.bg = in.readString();
        this.bg_imgData = in.readParcelable(PicBean.class.getClassLoader());
    }

    /**
     * Style for the countdown digits: a background image, a font size, a color, and a width and
     * height.
     */
    public static class NumberConfig implements Parcelable {
        public String backgroundImage;
        public float fontSize;
        public String color;

        public int width;
        public int height;

        public static final Creator<NumberConfig> CREATOR = new Creator<NumberConfig>() {
            @Override
            public NumberConfig createFromParcel(Parcel in) {
                return new NumberConfig(in);
            }

            @Override
            public NumberConfig[] newArray(int size) {
                return new NumberConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Color is written before backgroundImage, the reverse of declaration order, and both
            // readers use that same order.
            parcel.writeString(this.color);
            parcel.writeString(this.backgroundImage);
            parcel.writeFloat(this.fontSize);
            parcel.writeInt(this.width);
            parcel.writeInt(this.height);
        }

        /**
         * Refills an existing instance in the same order as the Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            this.color = source.readString();
            this.backgroundImage = source.readString();
            this.fontSize = source.readFloat();
            this.width = source.readInt();
            this.height = source.readInt();
        }

        public NumberConfig() {
        }

        protected NumberConfig(Parcel in) {
            this.color = in.readString();
            this.backgroundImage = in.readString();
            this.fontSize = in.readFloat();
            this.width = in.readInt();
            this.height = in.readInt();
        }
    }

    /**
     * Style for the activity name text; its three fields are parcelled in declaration order.
     */
    public static class NameConfig implements Parcelable {
        public String name;
        public String color;
        public float fontSize;

        public static final Creator<NameConfig> CREATOR = new Creator<NameConfig>() {
            @Override
            public NameConfig createFromParcel(Parcel in) {
                return new NameConfig(in);
            }

            @Override
            public NameConfig[] newArray(int size) {
                return new NameConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.name);
            parcel.writeString(this.color);
            parcel.writeFloat(this.fontSize);
        }

        public void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.color = source.readString();
            this.fontSize = source.readFloat();
        }

        public NameConfig() {
        }

        protected NameConfig(Parcel in) {
            this.name = in.readString();
            this.color = in.readString();
            this.fontSize = in.readFloat();
        }
    }
}
