/*
 * String keywords grouped under KEYWORD that tag log entries for particular error or event cases.
 * Most values repeat their constant name in lowercase snake_case; CUT_BRIDGE is the one camelCase
 * value.
 */
package com.bravolin.base.constant;

public interface AbmAliLogConstants {
    interface KEYWORD{
        /**
         *  TabUtil中点击切后台点击时 抛出错误，但是流程照常
         */
        String TAB_CLK_CUT_FAIL = "tab_clk_cut_fail";
        String MAIN_TAB_ON_EVENT_MAIN_THREAD = "main_tab_on_event_main_thread";
        String USER_ERR_9001 = "user_err_9001";
        /**
         * 清除用户保存SP文件信息 完成时标记记录
         */
        String CLEAR_USER_SP_INFO = "clear_user_sp_info";

        /**
         * h5 中去除底部bar
         */
        String CUT_BRIDGE = "cutBridge";
        /**
         * 接口中用户关在前后不一致
         */
        String ERR_ACCOUNT = "err_account";
        /**
         * OnResume中，关闭取消继续开启通知权限后 并没有开启成功
         */
        String ERR_OPEN_NOTIFICATION = "err_open_notification";

        /**
         * 本地H5 未加载指定H5
         */
        String NATIVE_H5_OPEN = "native_h5_open";
        /**
         * 本地H5 创建结果
         */
        String NATIVE_H5_ONCREATE = "native_h5_oncreate";

        /**
         * This key and the next have no comment. Their values share the native_h5_ prefix with the
         * open and create keys, so a search by that prefix finds all four.
         */
        String NATIVE_H5_ONNATIVE_METHOD = "native_h5_onnative_method";

        String NATIVE_H5_TITLEBAR_PUSH = "native_h5_titlebar_push";
    }
}
