/*
 * Lists the home-screen analytics events as constants. Each constant carries the id string sent
 * upstream, plus an optional display name. HomeBPointAgent reads the public id and name fields
 * directly when it builds the event bean.
 */
package com.bravolin.home.buriedpoint.event;

/**
 * 首页事件
 */
public enum HomeEvent {

    ABM_43("ABM_43"),
    ABM_255("ABM_255"),
    ABM_258("ABM_258"),
    ABM_259("ABM_259"),
    ABM_260("ABM_260"),
    ABM_265("ABM_265"),
    ABM_272("ABM_272"),
    ABM_287("ABM_287"),
    ABM_288("ABM_288"),
    ABM_289("ABM_289"),
    ABM_290("ABM_290"),
    ABM_291("ABM_291"),
    ABM_292("ABM_292"),
    ABM_293("ABM_293"),
    ABM_294("ABM_294"),
    ABM_295("ABM_295"),
    ABM_296("ABM_296"),
    ABM_297("ABM_297"),
    ABM_298("ABM_298"),

    /**
     * 营销日历分会场点击
     */
    ABM_000011("abm_000011", "营销日历分会场"),
    /**
     * 营销日历商品按钮
     */
    ABM_000012("abm_000012", "营销日历商品按钮"),
    /**
     * These constants use lowercase names yet follow the same id-only form as the ABM_ numeric
     * ones.
     */
    abm_000013("abm_000013"),
    abm_000015("abm_000015"),
    ABM_HOME_XUNZHANG_1("ABM_home_xunzhang_1", "xunzhang"),
    ABM_000153("abm_000153", "生成海报点击"),
    ABM_000154("abm_000154", "一键直通点击"),
    ABM_000258("abm_000258", "晋升弹窗点击"),
    ABM_000260("abm_000260", "晋升弹窗曝光"),
    ABM_000329("abm_000329", "重要消息吸附栏点击事件"),
    ABM_120("abm_120", "首页_搜索点击"),
    /**
     * 首页_必读重要通知
     */
    ABM_000552("abm_000552", "首页_必读重要通知弹窗"),
    /**
     * 首页_必读重要通知弹窗_关闭
     */
    ABM_000553("abm_000553", "首页_必读重要通知弹窗_关闭"),
    /**
     * 首页_必读重要通知弹窗_查看
     */
    ABM_000554("abm_000554", "首页_必读重要通知弹窗_查看"),

    /**
     * The semicolon ends the constant list so that fields and constructors can follow.
     */
    ;

    public String id;
    public String name;

    /**
     * Id-only constants keep a null name. The click path then leaves the bean's name unset, while
     * the exposure path passes the null through.
     */
    HomeEvent(String id) {
        this.id = id;
    }

    HomeEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // ABM_43 prints as HomeClickEvent{id='ABM_43'name='null'}. There is no separator between
        // the id and name parts.
        return "HomeClickEvent{" +
                "id='" + id +
                "'name='" + name + '\'' +
                '}';
    }
}
