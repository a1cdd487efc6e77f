/*
 * Holds the settings of a CMS grid component: a background image, a background colour, padding and
 * a list of Details entries. Each entry has a picture, a title, a corner-badge flag with its URL,
 * a share flag and a JumpConfigInfo target. The component and its entries are Parcelable. On top
 * of the superclass state, the component writes only backgroundImage and the details list, and all
 * readers must consume them in that same order. getItemHeight works out a pixel height from the
 * inherited layoutType and the number of entries.
 */
package com.dalverix.library.cms.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.component.constants.CmsConstants;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.framework.utils.DensityUtil;

import java.util.List;

public class KingKongComponentBean extends BaseCMSComponentBean {
    private String backgroundImage;//背景图片 预览
    private int padding;//内间距
    private String backgroundColor;//背景颜色

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public List<Details> getDetails() {
        return details;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    private List<Details> details;

    /**
     * Entries are written as a typed list by the enclosing bean, so they go through CREATOR and
     * writeToParcel rather than writeParcelable.
     */
    public static class Details implements Parcelable {
        private String picture;//图片地址
        private String linkType;//跳转链接类型
        /**
         * id has no slot in the parcel stream, so it is null on any Details rebuilt from a Parcel.
         */
        private Object id;
        private String title;//名称
        private boolean isOpenAngle;//是否开启角标
        private String angleUrl;//角标地址
        private boolean openShare;//是否分享
        private JumpConfigInfo jumpConfig;
        public JumpConfigInfo getJumpConfig() {
            return jumpConfig;
        }

        public void setJumpConfig(JumpConfigInfo jumpConfig) {
            this.jumpConfig = jumpConfig;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isOpenAngle() {
            return isOpenAngle;
        }

        public void setOpenAngle(boolean openAngle) {
            isOpenAngle = openAngle;
        }

        public String getAngleUrl() {
            return angleUrl;
        }

        public void setAngleUrl(String angleUrl) {
            this.angleUrl = angleUrl;
        }

        public boolean isOpenShare() {
            return openShare;
        }

        public void setOpenShare(boolean openShare) {
            this.openShare = openShare;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: picture, linkType, title,
         * badge flag, angleUrl, share flag, jumpConfig. Reordering either side shifts every later
         * read.
         */
        protected Details(Parcel in) {
            picture = in.readString();
            linkType = in.readString();
            title = in.readString();
            // Booleans travel as one byte, and any non-zero byte reads back as true.
            isOpenAngle = in.readByte() != 0;
            angleUrl = in.readString();
            openShare = in.readByte() != 0;
            // readParcelable needs the JumpConfigInfo class loader to resolve the class name that
            // writeParcelable stored.
            jumpConfig = in.readParcelable(JumpConfigInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picture);
            dest.writeString(linkType);
            dest.writeString(title);
            dest.writeByte((byte) (isOpenAngle ? 1 : 0));
            dest.writeString(angleUrl);
            dest.writeByte((byte) (openShare ? 1 : 0));
            // A null jumpConfig is allowed and reads back as null.
            dest.writeParcelable(jumpConfig, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Details> CREATOR = new Creator<Details>() {
            @Override
            public Details createFromParcel(Parcel in) {
                return new Details(in);
            }

            @Override
            public Details[] newArray(int size) {
                return new Details[size];
            }
        };
    }

    @Override
    public int getItemType() {
        return CmsConstants.CmsItemType.CMS_ITEM_TYPE_KINGKONG;
    }

    /**
     * Superclass state goes first, then backgroundImage, then details. readFromParcel and the
     * Parcel constructor both rely on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(backgroundImage);
        // writeTypedList writes a count, or -1 for a null list, and then each entry.
        // createTypedArrayList turns -1 back into null.
        dest.writeTypedList(details);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.backgroundImage = source.readString();
        this.details = source.createTypedArrayList(Details.CREATOR);
    }

    /**
     * Returns 0 for any layoutType other than "4" or "5". A null layoutType throws. For "4" or "5"
     * the details list must not be null, because its size is read.
     */
    @Override
    public int getItemHeight() {
        int itemH = 0;
        // Trace for "4" with 88dp as one row: 3 entries gives 88dp, 6 entries gives 176dp, and 9
        // entries gives 176dp plus 10dp, each converted to px.
        if (layoutType.equals("4")) {
            itemH = DensityUtil.dipToPx(88);
            // itemH += itemH doubles the single-row height when there are more entries than fit in
            // one row.
            if (details.size() > 4)
                itemH += itemH;
            else
                return itemH;
            // Past eight entries only a fixed 10dp is added, not a third row height.
            if (details.size() > 8)
                itemH += DensityUtil.dipToPx(10);
            else
                return itemH;
        } else if (layoutType.equals("5")) {
            // Trace for "5" with 76dp as one row: 5 entries gives 76dp, 7 gives 152dp, and 11
            // gives 152dp plus 10dp.
            itemH = DensityUtil.dipToPx(76);
            if (details.size() > 5)
                itemH += itemH;
            else
                return itemH;
            if (details.size() > 10)
                itemH += DensityUtil.dipToPx(10);
            else
                return itemH;
        }

        return itemH;
    }

    public KingKongComponentBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors readFromParcel and is used by CREATOR to rebuild a bean from a Parcel.
     */
    protected KingKongComponentBean(Parcel in) {
        super(in);
        this.backgroundImage = in.readString();
        this.details = in.createTypedArrayList(Details.CREATOR);
    }

    public static final Creator<KingKongComponentBean> CREATOR = new Creator<KingKongComponentBean>() {
        @Override
        public KingKongComponentBean createFromParcel(Parcel source) {
            return new KingKongComponentBean(source);
        }

        @Override
        public KingKongComponentBean[] newArray(int size) {
            return new KingKongComponentBean[size];
        }
    };
}
