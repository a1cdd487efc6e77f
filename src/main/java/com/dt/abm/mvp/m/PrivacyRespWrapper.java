/*
 * Wraps the privacy switch response. Each getter falls back to false when the nested data object
 * is missing, so callers never have to check for null.
 */
package com.dt.abm.mvp.m;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class PrivacyRespWrapper extends BaseRespEntity {
    /**
     * Null when the response carries no data object; every getter checks for that first.
     */
    private PrivacyRespBean data;

    // 客户加微
    public boolean isAddCustomerWeChat() {
        if (data == null) {
            return false;
        }
        return data.addCustomerWeChat;
    }

    /**
     * 权限管理-默认：false,表示关闭
     **/
    public boolean getPushAuthStatus() {
        if (data == null) {
            return false;
        }
        return data.pushAuth;
    }

    /**
     * 个性化推送-默认：false,表示关闭
     **/
    public boolean getPushRootStatus() {
        if (data == null) {
            return false;
        }
        return data.pushRoot;
    }

    /**
     * Holds the three switches as primitive booleans, so any switch the response leaves out stays
     * false.
     */
    public static class PrivacyRespBean {

        public boolean addCustomerWeChat;
        /**
         * 权限管理
         **/
        public boolean pushAuth;

        /**
         * 个性化推送
         **/
        public boolean pushRoot;

    }
}
