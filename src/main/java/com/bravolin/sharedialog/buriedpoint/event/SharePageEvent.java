/*
 * Lists the native material-library pages, each pairing a page id with a display name that
 * ShareBPointAgent copies into a PageBean.
 */
package com.bravolin.sharedialog.buriedpoint.event;

/**
 * <p>各原生页面PageId</p>
 */

public enum SharePageEvent {
    ABM_MATERIALLIBRARY("abm_materiallibrary", "abm_素材馆_首页"),
    MATERIALLIBRARY_TAG("materiallibrary_tag", "abm_素材馆_标签页"),
    MATERIALLIBRARY_GOODSDETAIL("materiallibrary_goodsdetail", "abm_素材馆_商品素材页"),
    MATERIALLIBRARY_CONVERSATION("materiallibrary_conversation", "abm_素材馆_话题页"),
    ABM_MATERIALLIBRARY_BRANDDETAIL("abm_materiallibrary_branddetail", "abm_素材馆_品牌素材页");
    public String id;
    public String name;

    SharePageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "HomePageEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
