/*
 * Sends resource-module error entries to the AliLogStore collector. Every entry carries the same
 * keyword and log type. Each helper builds a small map of details and passes an ACTION key as the
 * content to sendLog. sendLog chooses debug or warning level and catches exceptions, so logging
 * does not break the caller.
 */
package com.bravolin.resources.log;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>资源位模块日志记录</p>
 */
public class ResourceLogGather {
    /**
     * These fixed tags go on every entry, so collected logs can be filtered to this module.
     */
    private final static String KEYWORD = "resource-module-log";
    private final static String LOG_TYPE = "container-native";

    /**
     * Defaults to warning level; every helper below uses this overload.
     */
    public static void sendLog(String content, Map<String, String> map) {
        sendLog(content, map, false);
    }

    /**
     * An Exception thrown while building or sending is caught and printed, so callers do not see
     * it.
     */
    public static void sendLog(String content, Map<String, String> map, boolean isDebug) {
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setKeyword(KEYWORD);
            builder.setContent(content);
            builder.setLogType(LOG_TYPE);
            // A null map is allowed; the entry then carries no extra fields.
            if (null != map) {
                builder.setOther(map);
            }
            if (isDebug) {
                builder.build().d();
            } else {
                builder.build().w();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void reqResourceListErr() {
        Map<String, String> map = new HashMap<>(1);
        map.put("info", "资源位列表获取失败");
        sendLog(ResourceLogGather.ACTION.RESOURCE_LIST_ERR_API, map);
    }

    /**
     * A null widgetType or resourceNumb is stored as a null map value, and the outer try also
     * catches anything thrown while the map is filled.
     */
    public static void reqResourceIdErr(String widgetType, String resourceNumb) {
        try {
            Map<String, String> map = new HashMap<>(3);
            map.put("widget_type", widgetType);
            map.put("resource_numb", resourceNumb);
            map.put("info", "资源位组件数据获取失败");
            sendLog(ResourceLogGather.ACTION.RESOURCE_ID_ERR_API, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The raw exception text goes under the key "exception"; the other single-value helpers follow
     * the same pattern with their own ACTION.
     */
    public static void gsonBuildErr(String exception) {
        Map<String, String> map = new HashMap<>(1);
        map.put("exception", exception);
        sendLog(ResourceLogGather.ACTION.RESOURCE_GSON_BUILD_ERR, map);
    }

    public static void widgetJsonErr(String exception) {
        Map<String, String> map = new HashMap<>(1);
        map.put("exception", exception);
        sendLog(ACTION.WIDGET_JSON_ERR, map);
    }

    public static void widgetModuleHandleErr(String exception) {
        Map<String, String> map = new HashMap<>(1);
        map.put("exception", exception);
        sendLog(ACTION.WIDGET_MODULE_HANDLE_ERR, map);
    }

    public static void resourceJumpLinkErr(String exception) {
        Map<String, String> map = new HashMap<>(1);
        map.put("exception", exception);
        sendLog(ACTION.RESOURCE_JUMP_LINK_ERR, map);
    }

    /**
     * Private keys, one per helper, sent as each entry's content.
     */
    private interface ACTION {
        /**
         * 资源位列表获取失败
         */
        String RESOURCE_LIST_ERR_API = "resource_list_err_api";

        /**
         * 资源位组件数据获取失败
         */
        String RESOURCE_ID_ERR_API = "resource_id_err_api";

        /**
         * gson.fromJson转换错误
         */
        String RESOURCE_GSON_BUILD_ERR = "resource_gson_build_err";

        /**
         * 资源位组件json解析问题
         */
        String WIDGET_JSON_ERR = "widget_json_err";

        /**
         * 资源位组件数据处理问题
         */
        String WIDGET_MODULE_HANDLE_ERR = "widget_module_handle_err";


        /**
         * 资源位跳转链接问题
         */
        String RESOURCE_JUMP_LINK_ERR = "resource_jump_link_err";
    }
}
