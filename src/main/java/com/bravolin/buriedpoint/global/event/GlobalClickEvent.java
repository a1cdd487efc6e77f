/*
 * Enumerates global click events, each pairing an event id with the event name that
 * GlobalBPointAgent copies into an EventBean.
 */
package com.bravolin.buriedpoint.global.event;

/**
 * 全局模块的按钮点击事件
 */
public enum GlobalClickEvent {
    ABM_JIEPING_SHARE_1("ABM_jieping_share_1", "jietu_share"),
    ABM_JIEPING_WENTIFANKUI_1("ABM_jieping_wentifankui_1", "jietu_wentifankui"),
    ABM_KF_ABM_SERVICE("abm_000352","客服入口");

    /**
     * Public and non-final, so reassigning either field changes the value sent for every later
     * event using that constant.
     */
    public String id;
    public String name;

    GlobalClickEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "GlobalClickEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
