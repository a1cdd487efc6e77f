package com.bravolin.home.buriedpoint.event;

/**
 * 首页页面事件: page id and name are copied into PageBean's page_id and page_name by
 * HomeBPointAgent (the same values HomeCmsFragment puts in its own PageBean).
 */
public enum HomePageEvent {

    ABM_Workbench("abm_workbench", "首页");

    public String id;
    public String name;

    HomePageEvent(String id, String name) {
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
