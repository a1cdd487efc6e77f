package com.bravolin.user.buriedpoint.event;

/**
 * 用户模块页面事件: id and name go into the PageBean's page_id and page_name of the login screens.
 */
public enum UserPageEvent {

    ABM_LOGIN("abm_login", "登录页");

    public String id;
    public String name;

    UserPageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
