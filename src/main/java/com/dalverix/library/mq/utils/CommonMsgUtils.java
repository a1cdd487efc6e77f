/*
 * Sends the app's login, account switch, logout and user refresh events through ACGMsgManager.
 * Each event goes to the subscribers of its topic, and the count of receivers is ignored here.
 */
package com.dalverix.library.mq.utils;

import com.dalverix.library.mq.ACGMsgManager;

import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

/**
 * The account messages the app broadcasts to its pages; the user data goes as a JSON object.
 */
public class CommonMsgUtils {

    public static final String LOGIN_SUCCESS = "app_login_success_event";
    public static final String SWITCH_ACCOUNT = "app_switch_account_event";
    public static final String LOGOUT = "app_logout_event";
    public static final String REFRESH_USER_INFO = "app_refresh_user_info_event";

    public static void sendLoginSuccessToMQ(Map<String, Object> userInfo) {
        ACGMsgManager.getInstance().sendMessage(LOGIN_SUCCESS, toJson(userInfo));
    }

    public static void sendSwitchAccountToMQ(Map<String, Object> userInfo) {
        ACGMsgManager.getInstance().sendMessage(SWITCH_ACCOUNT, toJson(userInfo));
    }

    public static void sendLogoutToMQ() {
        ACGMsgManager.getInstance().sendMessage(LOGOUT, "");
    }

    public static void sendRefreshUserInfoToMQ(Map<String, Object> userInfo) {
        ACGMsgManager.getInstance().sendMessage(REFRESH_USER_INFO, toJson(userInfo));
    }

    private static String toJson(Map<String, Object> userInfo) {
        // A null map sends an empty string, which is the same text logout always sends, so
        // subscribers must accept an empty message.
        return userInfo == null ? "" : GsonUtils.toJson(userInfo);
    }
}
