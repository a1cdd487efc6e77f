/*
 * Event object carrying an integer login type set by its constructor.
 */
package com.bravolin.user.login.mobile;

/**
 * 设置登录方式的事件
 *
 * @ClassName: SetLoginTypeEvent
 */
public class SetLoginTypeEvent {
    public int loginType;

    public SetLoginTypeEvent(int type) {
        this.loginType = type;
    }
}
