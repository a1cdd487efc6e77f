/*
 * Turns entries of the HostConfigManager host map into service base addresses. Most methods read a
 * single key; moduleApi and getWeexCodeBaseUrl append a path to the "weex-config" host, and webApi
 * picks its key by package name. Values are read on each call, so results follow the latest sync.
 */
package com.dalverix.library.hostconfig.config;

import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.hostconfig.HostConfigManager;

import java.util.Map;

public final class ServerConfig {

    private static final String TAG = "ServerConfig";

    /**
     * 远程获取的urlsServerApi
     */
    public static String serverApi() {
        // "abm" is the alias that addPatchCode copies from "api".
        String serverApi = HostConfigManager.getInstance().getHostMap().get("abm");
        LogUtils.d(TAG, "serverApi = " + serverApi);
        return serverApi;
    }

    /**
     * 模块高频化 请求地址
     *
     * @param isDevelop 为 true 时直接使用默认的 js 路径
     */
    public static String moduleApi(boolean isDevelop) {
        // isDevelop skips the environment switch. Example: with isDevelop false and type 1 the
        // result is host + "module-weexSource_weex_dev/js/"; type 3 and any unlisted type give the
        // same path as isDevelop true.
        int weexEvnType = ServerUtil.getInstance().getWeexEvnType();
        String weexUrlHost = HostConfigManager.getInstance().getHostMap().get("weex-config");
        if (isDevelop) {
            return weexUrlHost + "module-weexSource_weex/js/";
        }
        switch (weexEvnType) {
            case 3:
                return weexUrlHost + "module-weexSource_weex/js/";
            case 2:
                return weexUrlHost + "module-weexSource_weex_release/js/";
            case 1:
                return weexUrlHost + "module-weexSource_weex_dev/js/";
            case 0:
                return weexUrlHost + "module-weexSource_weex_testing/js/";
            default:
                return weexUrlHost + "module-weexSource_weex/js/";
        }
    }

    public static String getWeexCodeBaseUrl(boolean isProduct) {
        // Appends the weexCodeHttpPath read from appConfig.json to the "weex-config" host.
        return (HostConfigManager.getInstance().getHostMap().get("weex-config"))
                + (HostConfigManager.getInstance().getmAppEnvConfigInfo().getWeexCodeHttpPath());
    }

    /**
     * 远程获取的SalesApi
     */
    public static String salesApi() {
        String salesApi = HostConfigManager.getInstance().getHostMap().get("sales-api");
        LogUtils.d(TAG, "salesApi = " + salesApi);
        return salesApi;
    }

    /**
     * web地址
     */
    public static String webApi() {
        Map<String, String> map = HostConfigManager.getInstance().getHostMap();
        String hostSchema;
        // Only "com.dt.abm" uses "wap-abm"; every other package, listed or not, uses "wap-vtn".
        switch (HostConfigManager.getInstance().getAppPkgName()) {
            case "com.dt.abm":
                hostSchema = map.get("wap-abm");
                break;
            case "com.bravolin.app":
            default:
                hostSchema = map.get("wap-vtn");
                break;
        }

        LogUtils.d(TAG, "webApi = " + hostSchema);
        return hostSchema;
    }

    /**
     * gate 接口访问路径
     */
    public static String materialApi() {
        // Returns the raw "gate" value, without the trailing "/" that addPatchCode adds under
        // "globe".
        String gateChengeAbm = HostConfigManager.getInstance().getHostMap().get("gate");
        LogUtils.d(TAG, "materialApi = " + gateChengeAbm);
        return gateChengeAbm;
    }
}
