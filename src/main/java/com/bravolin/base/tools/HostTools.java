/*
 * Looks up base host strings by fixed keys in the map from HostConfigManager's singleton; each
 * call asks the manager for the map, and a missing key returns null.
 */
package com.bravolin.base.tools;

import com.dalverix.library.hostconfig.HostConfigManager;

public final class HostTools {

    public static String wapAbmHost() {
        return HostConfigManager.getInstance().getHostMap().get("wap-abm");
    }

    public static String wapToolsHost() {
        return HostConfigManager.getInstance().getHostMap().get("wap-tools");
    }

    public static String staticHost() {
        return HostConfigManager.getInstance().getHostMap().get("static");
    }
}
