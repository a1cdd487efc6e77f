/*
 * Sends user-ID error reports to the online log. Each method builds an AliLogStore entry of type
 * business-native, fills in its text and sends it through AliLogManager. The API check reports
 * only an ID of -1 whose nickname is not 游客. The compatibility report logs a masked token.
 */
package com.bravolin.base.helper;

import com.bravolin.base.bean.UserInfoBean;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

/**
 *
 抛出负数ID到线上日志工具类
 * */
public class OnLineLogErrHelper {
    //接口回来用户ID == -1 且 昵称不为游客
    public static void apiUserIdErrLogReport(UserInfoBean bean) {
        if (bean != null && bean.getIdCode() == -1 && !bean.getNickName().equals("游客")){
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setLogType("business-native");
            builder.setContent("接口用户ID返回-1>>>>手机号：" + bean.getMobile());
            AliLogManager.sendLog(builder);
        }
    }

    //老兼容逻辑没有麦门神接口 给负数ID
    public static void oldCompatibilityUserIdErr(String token) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setLogType("business-native");
        builder.setContent("兼容老数据用户ID返回-1");
        builder.setKeyword("token：" + maskToken(token));
        AliLogManager.sendLog(builder);
    }

    //日志中只保留token末尾几位
    private static String maskToken(String token) {
        // A null token, or one of four or fewer characters, logs as **** alone; abcdef123 logs as
        // ****f123.
        if (token == null || token.length() <= 4) {
            return "****";
        }
        return "****" + token.substring(token.length() - 4);
    }
}
