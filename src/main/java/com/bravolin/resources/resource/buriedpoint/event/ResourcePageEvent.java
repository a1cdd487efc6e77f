/*
 * Enumerates the pages that host resource slots, each with a page id and a display name that
 * ResourceBPointAgent copies into the page bean of tracking events.
 */
package com.bravolin.resources.resource.buriedpoint.event;

/**
 * @description 资源位所在页面的枚举类
 */
public enum ResourcePageEvent {

    ABM_Screen("ABM_Screen", "闪屏"),

    ABM_Workbench("ABM_Workbench", "首页"),

    OPERATOR("operator", "经营"),

    ABM_MATERIALLIBRARY("abm_materiallibrary", "ABM_素材馆_首页"),

    ABM_Study("ABM_Study", "ABM学习中心");

    public String id;
    public String name;

    ResourcePageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // For OPERATOR this renders as HomePageEvent{id='operator', name='经营'}.
        return "HomePageEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
