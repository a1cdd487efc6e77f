// Stand-in for the Weex SDK (com.taobao.weex, not served): the default user-agent of a page's requests.
package com.taobao.weex.http;

import android.content.Context;

import java.util.Map;

public class WXHttpUtil {

    /** "{appName}/{appVersion} (Android/{osVersion}; {deviceModel}) Weex {deviceWidth}x{deviceHeight}" */
    public static String assembleUserAgent(Context ctx, Map<String, String> config) {
        String appName = config.get("appName");
        if (appName == null && ctx != null) {
            appName = ctx.getPackageName();
        }
        StringBuilder ua = new StringBuilder();
        ua.append(appName).append('/').append(value(config, "appVersion"))
                .append(" (Android/").append(value(config, "osVersion"))
                .append("; ").append(value(config, "deviceModel")).append(')')
                .append(" Weex ")
                .append(value(config, "deviceWidth")).append('x').append(value(config, "deviceHeight"));
        return ua.toString();
    }

    private static String value(Map<String, String> config, String key) {
        String v = config.get(key);
        return v == null ? "" : v;
    }
}
