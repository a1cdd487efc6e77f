/*
 * Shared constants: an unread-message endpoint path and a request code.
 */
package com.dt.abm.app;

public final class ApiConfig {

    // 首页未读消息
    public static final String HOME_MESSAGE_UNRED = "/h5/msg/unread";

    // 更换手机号
    public static final int REQUEST_CHANGE_MOBILE = 0x01;
}
