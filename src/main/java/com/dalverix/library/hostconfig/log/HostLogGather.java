/*
 * Reports host-config loading problems to a remote log store. Each named helper passes an ACTION
 * code, with an optional error map, to the two-argument sendLog. That form always uses the fixed
 * KEYWORD and the warning level, and the four-argument form builds and sends the AliLogStore
 * entry.
 */
package com.dalverix.library.hostconfig.log;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

import java.util.HashMap;
import java.util.Map;

public class HostLogGather {
    private static final String KEYWORD = "host-config-log";

    /**
     * LogGather
     *
     * @param keyword  日志关键词，例如 {@link #KEYWORD}
     * @param content  日志内容
     * @param other    参数信息
     * @param isOnLine true 时以 d 级别发送，否则以 w 级别发送
     */
    public static void sendLog(String keyword, String content, Map<String, String> other, boolean isOnLine) {
        // Any exception while building or sending is printed and dropped, so logging never breaks
        // the config loading that calls it.
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setKeyword(keyword);
            builder.setContent(content);
            builder.setLogType("container-native");
            if (other != null) {
                builder.setOther(other);
            }
            if (isOnLine) {
                builder.build().d();
            } else {
                builder.build().w();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyword parameter here becomes the log content, not the keyword. Example:
     * onlineHostReturnNull sends keyword "host-config-log" and content "host-config-empty-api",
     * with no extra map, at w level.
     */
    public static void sendLog(String keyword, Map<String, String> other) {
        sendLog(KEYWORD, keyword, other, false);
    }

    /**
     * 通过线上地址获取本地配置时出现问题
     */
    public static void onlineHostLoadErr(String errMsg) {
        // The message goes under "errorMsg"; a null message is stored as a null value in the
        // HashMap.
        Map<String, String> errMsgMap = new HashMap<>(1);
        errMsgMap.put("errorMsg", errMsg);
        sendLog(ACTION.HOST_CONFIG_ERR_API, errMsgMap);
    }

    /**
     * 通过线上地址获取本地配置时值返回null的时候
     */
    public static void onlineHostReturnNull() {
        sendLog(ACTION.HOST_CONFIG_EMPTY_API, null);
    }

    /**
     * 获取本地配置时出现问题
     */
    public static void localHostLoadErr(String errMsg) {
        Map<String, String> errMsgMap = new HashMap<>(1);
        errMsgMap.put("errorMsg", errMsg);
        sendLog(ACTION.HOST_CONFIG_ERR_LOCAL, errMsgMap);
    }

    /**
     * 获取本地配置时本地无相关配置
     */
    public static void localHostNotFount() {
        sendLog(ACTION.HOST_CONFIG_NOT_FOUND_LOCAL, null);
    }

    /**
     * WEEX中KEY与VALUE不能对应
     */
    public static void weexKeyValueDontMatch(String key) {
        Map<String, String> map = new HashMap<>(1);
        map.put("key", key);
        sendLog(ACTION.WEEX_KEY_VALUE_DONT_MATCH, map);
    }

    /**
     * Codes sent as log content, one for each failure kind.
     */
    private interface ACTION {
        //线上接口返回为null
        String HOST_CONFIG_EMPTY_API = "host-config-empty-api";
        //线上接口返回了内容，但是出现异常
        String HOST_CONFIG_ERR_API = "host-config-err-api";
        //读取到了本地文件，但是出现异常
        String HOST_CONFIG_ERR_LOCAL = "host-config-err-local";
        //没有读取到本地配置文件
        String HOST_CONFIG_NOT_FOUND_LOCAL = "host-config-not-found-local";

        //weex的key对应的value不对
        String WEEX_KEY_VALUE_DONT_MATCH = "weex-key-value-dont-match";

    }
}
