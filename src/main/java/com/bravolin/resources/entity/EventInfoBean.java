/*
 * Mutable event bean carrying a BaseType refresh kind plus flags for banner scroll, king-kong
 * scroll and Weex origin.
 */
package com.bravolin.resources.entity;

public class EventInfoBean {

    /**
     * Only the type is set here; every boolean flag starts false.
     */
    public EventInfoBean(BaseType type) {
        this.type = type;
    }

    private BaseType type;
    private boolean isBannerScroll; // 是否是banner的滚动
    private boolean isKingKongScroll;// 是否是金刚区的滚动
    private int widgetType;
    public static final int WIDGET_TYPE_COMMON = 17; // 是否是通用处理模块
    public static final int WIDGET_TYPE_BUSINESS = 34; // 是否是业务页面处理模块

    /**
     * 是否来自Weex中的资源位刷新
     */
    private boolean isFrmWeex;

    public BaseType getType() {
        return type;
    }

    public void setType(BaseType type) {
        this.type = type;
    }

    /**
     * Selects which home resource screen the receiver refreshes: the common one or the business
     * one.
     */
    public enum BaseType {
        /**
         * 刷新首页资源通用界面
         */
        SHOW_COMMON_RESOURCE,

        /**
         * 刷新首页资源业务界面
         */
        SHOW_BUSINESS_RESOURCE;
    }

    public boolean isBannerScroll() {
        return isBannerScroll;
    }

    /**
     * Plain setters with no checks, so any combination of the flags may be set together.
     */
    public void setBannerScroll(boolean bannerScroll) {
        isBannerScroll = bannerScroll;
    }

    public boolean isKingKongScroll() {
        return isKingKongScroll;
    }

    public void setKingKongScroll(boolean kingKongScroll) {
        isKingKongScroll = kingKongScroll;
    }

    public boolean isFrmWeex() {
        return isFrmWeex;
    }

    public void setFrmWeex(boolean frmWeex) {
        isFrmWeex = frmWeex;
    }
}
