/*
 * Lists click event ids sent as event_id by CommunityBPointAgent. Every constant uses the
 * one-argument constructor, so name stays null for all of them.
 */
package com.bravolin.community.buriedpoint.event;

/**
 * description: 梳理页面点击事件
 */
public enum CommunityClickEvent {

    /**
     * 首页文章流点击的historyId上报
     */
    ABM_193("abm_193"),

    /**
     * 首页文章流点击的historyId上报
     */
    ABM_193_1("abm_193_1"),

    /**
     * 首页小视频流点击的historyId上报
     */
    ABM_193_2("abm_193_2"),

    /**
     * 首页沉浸流点击的historyId上报
     */
    ABM_193_3("abm_193_3"),

    /**
     * 切换tab 上报文案
     */
    ABM_SHEQU_SHOUYE_1("abm_shequ_shouye_1"),

    /**
     * 点击创建话题 上报文案
     */
    ABM_SHEQU_SHOUYE_2("abm_shequ_shouye_2"),

    /**
     * feedShare,点击图片点击次数
     */
    ABM_SHEQU_FEEDSHARE_1("abm_shequ_feedshare_1"),

    /**
     * feedShare,点击长按弹窗次数(举报次数)
     */
    ABM_SHEQU_FEEDSHARE_2("abm_shequ_feedshare_2"),

    /**
     * feedShare,在视频模块是否点击过头像
     */
    ABM_SHEQU_FEEDSHARE_3("abm_shequ_feedshare_3"),

    /**
     * feedShare,在视频模块点击头像次数
     */
    ABM_SHEQU_FEEDSHARE_4("abm_shequ_feedshare_4"),


    ;

    /**
     * 点击事件ID与可选的事件名
     */
    public String id, name;

    /**
     * Leaves name null, and the agent then skips event_name.
     */
    CommunityClickEvent(String id) {
        this.id = id;
    }


    /**
     * No constant here calls this constructor; it would supply a name the agent reports when
     * non-empty.
     */
    CommunityClickEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "CommunityClickEvent{" +
                "id='" + id + "'" +
                "name='" + name + '\'' +
                '}';

    }


}
