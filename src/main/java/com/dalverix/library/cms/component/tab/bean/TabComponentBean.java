/*
 * Models a CMS tab component read from JSON by Gson: a list of tabs, each carrying its own child
 * components, plus settings for the popup grid of extra tabs and one optional navigation style per
 * column layout. It prunes tab content by level, runs per-tab preprocessing, and resolves the
 * navigation style from the component's type and layout. Its height adds the tab strip to the
 * summed heights of the child components under the selected tab. The strip is the nav height for
 * scroll layouts, or rows derived from the image ratio for fixed columns. All fields pass through
 * a Parcel in one fixed order, which write, read and constructor share.
 */
package com.dalverix.library.cms.component.tab.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.component.constants.CmsConstants;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TabComponentBean extends BaseCMSComponentBean {

    @SerializedName("moreConfig")
    public MoreConfigBean moreConfig;
    /**
     * Tabs in display order; each holds a list of child components whose heights feed
     * getTabContentHeight.
     */
    @SerializedName("details")
    public List<TabNavConfigBean.TabInfo> details;
    @SerializedName("firstActive")
    private int firstActive;
    /**
     * The fallback selected index when no tab is flagged as selected. The getter clamps negative
     * values to 0, but getDefaultAction uses the raw value.
     */
    @SerializedName("defaultActive")
    private int defaultActive;

    /**
     * Each column layout has its own optional nav style, keyed by the JSON suffix; getTabConfig
     * chooses among them.
     */
    @SerializedName("componentConfig_2")
    private TabConfigBean mTabConfigBeanColumnTwo;
    @SerializedName("componentConfig_3")
    private TabConfigBean mTabConfigBeanColumnThree;
    @SerializedName("componentConfig_4")
    private TabConfigBean mTabConfigBeanColumnFour;
    @SerializedName("componentConfig_5")
    private TabConfigBean mTabConfigBeanColumnFive;
    @SerializedName("componentConfig_6")
    private TabConfigBean mTabConfigBeanColumnSix;
    @SerializedName("componentConfig_scroll")
    private TabConfigBean mTabConfigBeanColumnScroll;

    /**
     * Returns false only when the base check fails. Otherwise each tab drops the children that
     * don't match the level, and the result is true even with no tabs.
     */
    @Override
    public boolean isMatchByLevel(int level) {
        boolean isMatch = super.isMatchByLevel(level);
        if (!isMatch) {
            return false;
        }
        // tab内容的处理
        if (details == null) {
            return true;
        }
        for (TabNavConfigBean.TabInfo tabInfo : details) {
            tabInfo.deleteNoneMatchBean(level);
        }
        return true;
    }

    @Override
    public void preProcessCMSData() {
        if (details != null) {
            for (TabNavConfigBean.TabInfo info : details) {
                info.preProcessCMSData();
            }
        }
    }

    public int getFirstActive() {
        return firstActive < 0 ? 0 : firstActive;
    }

    public int getDefaultActive() {
        return defaultActive < 0 ? 0 : defaultActive;
    }

    /**
     * 获取tab的高度
     */
    public int getTabItemHeight() {
        // Scroll tabs take the nav height converted from dp, or 0 when no nav config resolves.
        if (isScrollTab()) {
            TabNavConfigBean tabConfigBean = getTabConfig();
            if (tabConfigBean == null) {
                return 0;
            }
            return SizeUtils.dp2px(tabConfigBean.navHeight);
        } else {
            // Fixed tabs use the first tab's height-to-width ratio times one column's width, with
            // the screen width divided by the column count in integers. A 1080px screen, 4 columns
            // and a 0.5 ratio give 270*0.5 = 135px.
            if (details == null || details.isEmpty()) {
                return 0;
            }
            int column = getFixedTabColumn();
            return (int) (details.get(0).getImgHWRatio() * (ScreenUtils.getScreenWidth() / column));
        }
    }

    /**
     * 是否是滑动型列表
     *
     * @return true：滑动型，false：固定型
     */
    public boolean isScrollTab() {
        // Only the exact string "scroll" selects the scrolling layout; every other layoutType
        // counts as fixed.
        return TextUtils.equals("scroll", this.layoutType);
    }

    /**
     * 如果是固定型列表，该表方法才有用. 获取固定几列
     *
     * @return 列数
     */
    public int getFixedTabColumn() {
        // A numeric layoutType such as "4" is the column count; any other value gives 0.
        if (TextUtils.isDigitsOnly(this.layoutType)) {
            return Integer.parseInt(this.layoutType);
        }
        return 0;
    }

    /**
     * 获取activeConfig配置
     */
    public TabNavConfigBean.ActiveConfigBean getActiveConfig() {
        // Returns null when no nav config resolves for this component's type.
        TabNavConfigBean tabNavConfigBean = getTabConfig();
        if (tabNavConfigBean == null) {
            return null;
        }
        return tabNavConfigBean.activeConfig;
    }

    /**
     * 获取当前type所对应的 componentConfig_ 数据样式 TabNavConfigBean
     * @return TabNavConfigBean
     */
    public TabNavConfigBean getTabConfig(){
        // Resolves by the component's own type. The result may be null, or a new empty bean for an
        // unrecognised type.
        return getTabConfig(this.type);
    }

    /**
     * No case ends with a break, so a column case whose field is null falls into the next case:
     * type "3" with no column-3 config returns the column-4 config if present, and so on down to
     * the "access-nav-tab" branch. That branch returns the scroll config for scroll layouts and
     * null when type already equals layoutType; otherwise it retries with layoutType. Because the
     * retry passes layoutType as the type, it recurses at most once. Unknown types get a new empty
     * TabNavConfigBean instead of null.
     */
    private TabNavConfigBean getTabConfig(String type){
        switch (type) {
            case "2": {
                if (mTabConfigBeanColumnTwo != null) {
                    return mTabConfigBeanColumnTwo.mTabNavConfigBean;
                }
            }
            case "3": {
                if (mTabConfigBeanColumnThree != null) {
                    return mTabConfigBeanColumnThree.mTabNavConfigBean;
                }
            }
            case "4": {

                if (mTabConfigBeanColumnFour != null) {
                    return mTabConfigBeanColumnFour.mTabNavConfigBean;
                }
            }
            case "5": {
                if (mTabConfigBeanColumnFive != null) {
                    return mTabConfigBeanColumnFive.mTabNavConfigBean;
                }
            }
            case "6": {
                if (mTabConfigBeanColumnSix != null) {
                    return mTabConfigBeanColumnSix.mTabNavConfigBean;
                }
            }
            case "access-nav-tab": {
                if (isScrollTab()) {
                    return mTabConfigBeanColumnScroll == null ? null : mTabConfigBeanColumnScroll.mTabNavConfigBean;
                } else if (TextUtils.equals(type, layoutType)) {
                    // 对应列数没有配置时避免递归调用自身
                    return null;
                } else {
                    return getTabConfig(layoutType);
                }
            }
            default:
                return new TabNavConfigBean();
        }
    }

    @Override
    public int getItemType() {
        return CmsConstants.CmsItemType.CMS_ITEM_TYPE_TAB;
    }

    @Override
    public int getItemHeight() {

        int itemHeight;
        // A scroll layout is a single strip. A fixed layout stacks rows of getTabItemHeight: 5
        // tabs at 4 columns give ceil(5/4) = 2 rows, so 2*135 = 270px.
        if (isScrollTab()) {
            itemHeight = getTabItemHeight();
        } else {
            int column = getFixedTabColumn();
            itemHeight = details == null ? 0 : (int) Math.ceil(details.size() * 1.0f / column) * getTabItemHeight();
        }
        int defaultAction = getDefaultAction();
        // Adds the summed heights of the components under the tab that getDefaultAction picks.
        itemHeight += getTabContentHeight(defaultAction);
        return itemHeight;
    }

    /**
     * The first tab flagged isSelected wins. With none flagged, the raw defaultActive is returned;
     * a negative value then gives 0 content height because getTabContentHeight rejects it.
     */
    private int getDefaultAction() {
        for (int i = 0; details != null && i < details.size(); i++) {
            if (details.get(i).isSelected) {
                return i;
            }
        }
        return defaultActive;
    }


    /**
     * Sums getItemHeight over the chosen tab's child components. An index outside details, null
     * details, or a tab without children gives 0.
     */
    public int getTabContentHeight(int action) {
        if (details == null || action < 0 || action >= details.size()) {
            return 0;
        }
        TabNavConfigBean.TabInfo info = details.get(action);
        if (info.cmsBeanList == null) {
            return 0;
        }
        int itemHeight = 0;
        for (BaseCMSComponentBean itemBean : info.cmsBeanList) {
            itemHeight += itemBean.getItemHeight();
        }
        return itemHeight;
    }


    /**
     * Compares the base fields through super, then the two active indexes, the popup settings,
     * every column style and the tab list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TabComponentBean bean = (TabComponentBean) o;
        return firstActive == bean.firstActive &&
                defaultActive == bean.defaultActive &&
                Objects.equals(moreConfig, bean.moreConfig) &&
                Objects.equals(mTabConfigBeanColumnTwo, bean.mTabConfigBeanColumnTwo) &&
                Objects.equals(mTabConfigBeanColumnThree, bean.mTabConfigBeanColumnThree) &&
                Objects.equals(mTabConfigBeanColumnFour, bean.mTabConfigBeanColumnFour) &&
                Objects.equals(mTabConfigBeanColumnFive, bean.mTabConfigBeanColumnFive) &&
                Objects.equals(mTabConfigBeanColumnSix, bean.mTabConfigBeanColumnSix) &&
                Objects.equals(mTabConfigBeanColumnScroll, bean.mTabConfigBeanColumnScroll) &&
                Objects.equals(details, bean.details);
    }

    /**
     * Settings for the popup grid of extra tabs that TabDialog renders: items per row, dp padding
     * and spacing, the background image and its pixel size, and the tab list.
     */
    public static class MoreConfigBean implements Parcelable {

        @SerializedName("show")
        public boolean show;
        /**
         * Items per row in the popup grid; the dialog raises any value below 2 to 2.
         */
        @SerializedName("rowNum")
        public int rowNum;
        /**
         * Both padding and space are in dp and converted to pixels by the dialog. Padding sets the
         * left, right and bottom margins, and space separates items and rows.
         */
        @SerializedName("padding")
        public int padding;
        @SerializedName("space")
        public int space;
        /**
         * A value of 2 makes the dialog widen the items of a short row so that they fill the row
         * width.
         */
        @SerializedName("partsRule")
        public int partsRule;
        @SerializedName("btnBackgroundImage")
        public String btnBackgroundImage;
        @SerializedName("toastBackgroundImage")
        public String toastBackgroundImage;
        @SerializedName("moreTabList")
        public List<TabNavConfigBean.TabInfo> moreTabList;
        /**
         * The pixel size of toastBackgroundImage, which the dialog uses to keep the background's
         * aspect ratio.
         */
        @SerializedName("toastBackgroundImage_imgData")
        public PicBean toastImageData;
        @SerializedName("btnBackgroundImage_imgData")
        public PicBean btnImageData;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            MoreConfigBean bean = (MoreConfigBean) o;
            return show == bean.show &&
                    rowNum == bean.rowNum &&
                    padding == bean.padding &&
                    space == bean.space &&
                    Objects.equals(btnBackgroundImage, bean.btnBackgroundImage) &&
                    Objects.equals(toastBackgroundImage, bean.toastBackgroundImage) &&
                    Objects.equals(moreTabList, bean.moreTabList);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte. The field order here must match readFromParcel
            // and the Parcel constructor, since Parcel values carry no names.
            dest.writeByte(this.show ? (byte) 1 : (byte) 0);
            dest.writeInt(this.rowNum);
            dest.writeInt(this.padding);
            dest.writeInt(this.space);
            dest.writeInt(this.partsRule);
            dest.writeString(this.btnBackgroundImage);
            dest.writeString(this.toastBackgroundImage);
            dest.writeParcelable(this.toastImageData, flags);
            dest.writeParcelable(this.btnImageData, flags);
            dest.writeTypedList(this.moreTabList);
        }

        public void readFromParcel(Parcel source) {
            this.show = source.readByte() != 0;
            this.rowNum = source.readInt();
            this.padding = source.readInt();
            this.space = source.readInt();
            this.partsRule = source.readInt();
            this.btnBackgroundImage = source.readString();
            this.toastBackgroundImage = source.readString();
            toastImageData = source.readParcelable(PicBean.class.getClassLoader());
            btnImageData = source.readParcelable(PicBean.class.getClassLoader());
            // Rebuilds the list through TabInfo.CREATOR, mirroring the writeTypedList call on the
            // writing side.
            this.moreTabList = source.createTypedArrayList(TabNavConfigBean.TabInfo.CREATOR);
        }

        public MoreConfigBean() {
        }

        protected MoreConfigBean(Parcel in) {
            this.show = in.readByte() != 0;
            this.rowNum = in.readInt();
            this.padding = in.readInt();
            this.space = in.readInt();
            this.partsRule = in.readInt();
            this.btnBackgroundImage = in.readString();
            this.toastBackgroundImage = in.readString();
            toastImageData = in.readParcelable(PicBean.class.getClassLoader());
            btnImageData = in.readParcelable(PicBean.class.getClassLoader());
            this.moreTabList = in.createTypedArrayList(TabNavConfigBean.TabInfo.CREATOR);
        }

        public static final Parcelable.Creator<MoreConfigBean> CREATOR = new Parcelable.Creator<MoreConfigBean>() {
            @Override
            public MoreConfigBean createFromParcel(Parcel source) {
                return new MoreConfigBean(source);
            }

            @Override
            public MoreConfigBean[] newArray(int size) {
                return new MoreConfigBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class fields go first, matching super.readFromParcel and super(in) on the reading
        // side.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.firstActive);
        dest.writeInt(this.defaultActive);
        dest.writeParcelable(this.moreConfig, flags);
        dest.writeParcelable(this.mTabConfigBeanColumnTwo, flags);
        dest.writeParcelable(this.mTabConfigBeanColumnThree, flags);
        dest.writeParcelable(this.mTabConfigBeanColumnFour, flags);
        dest.writeParcelable(this.mTabConfigBeanColumnFive, flags);
        dest.writeParcelable(this.mTabConfigBeanColumnSix, flags);
        dest.writeParcelable(this.mTabConfigBeanColumnScroll, flags);
        // writeList stores each element's class, so readList needs TabInfo's class loader to
        // rebuild the elements.
        dest.writeList(this.details);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.firstActive = source.readInt();
        this.defaultActive = source.readInt();
        this.moreConfig = source.readParcelable(MoreConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnTwo = source.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnThree = source.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnFour = source.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnFive = source.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnSix = source.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnScroll = source.readParcelable(TabConfigBean.class.getClassLoader());
        // A new list is created first because readList appends into the list it is given.
        this.details = new ArrayList<>();
        source.readList(this.details, TabNavConfigBean.TabInfo.class.getClassLoader());
    }

    public TabComponentBean() {
    }

    /**
     * Reads in the same order as readFromParcel; CREATOR uses this constructor to rebuild
     * instances.
     */
    protected TabComponentBean(Parcel in) {
        super(in);
        this.firstActive = in.readInt();
        this.defaultActive = in.readInt();
        this.moreConfig = in.readParcelable(MoreConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnTwo = in.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnThree = in.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnFour = in.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnFive = in.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnSix = in.readParcelable(TabConfigBean.class.getClassLoader());
        this.mTabConfigBeanColumnScroll = in.readParcelable(TabConfigBean.class.getClassLoader());
        this.details = new ArrayList<>();
        in.readList(this.details, TabNavConfigBean.TabInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<TabComponentBean> CREATOR = new Parcelable.Creator<TabComponentBean>() {
        @Override
        public TabComponentBean createFromParcel(Parcel source) {
            return new TabComponentBean(source);
        }

        @Override
        public TabComponentBean[] newArray(int size) {
            return new TabComponentBean[size];
        }
    };
}
