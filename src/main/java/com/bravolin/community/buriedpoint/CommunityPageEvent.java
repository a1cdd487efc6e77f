/*
 * Lists the pages that events are attributed to, each pairing a report id with a readable name.
 * CommunityBPointAgent copies these into PageBean's page_id and page_name.
 */
package com.bravolin.community.buriedpoint;

/**
 * description: 梳理当前模块点击事件的页面
 */
public enum CommunityPageEvent {
    /**
     * 社区首页
     */
    ANNIVERSARY("anniversary", "ABM社区首页"),

    /**
     * 二级话题页
     */
    ANNIVERSARY_BIRTHDAY("anniversary_birthday", "ABM社区二级话题页"),

    /**
     * 个人总结页
     */
    ABM_SHEQU_GERENZONGJIE("abm_shequ_gerenzongjie", "个人总结页"),

    ;


    /**
     * 页面点击事件的id和pageName注释的按钮所在的页面名字
     */
    public String id;
    /**
     * Both fields are public and not final, so any caller can change a constant's values for the
     * whole process.
     */
    public String name;

    CommunityPageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "CommunityPageEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
