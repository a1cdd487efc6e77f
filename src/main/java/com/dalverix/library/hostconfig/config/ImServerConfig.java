/*
 * Builds IM-related addresses from the shared host map. The IM host comes from key "im", and the
 * order and sales endpoints append fixed paths to the "gate" host returned by
 * ServerConfig.materialApi.
 */
package com.dalverix.library.hostconfig.config;

import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.hostconfig.HostConfigManager;

public final class ImServerConfig {

    private static final String TAG = "ImServerConfig";

    //IM host
    public static String imHost() {
        // Returns null when the map has no "im" entry.
        String imHost = HostConfigManager.getInstance().getHostMap().get("im");
        LogUtils.d(TAG, "imHost = " + imHost);
        return imHost;
    }

    public static String imServerApi() {
        return ServerConfig.materialApi() + "order-center/orders";
    }

    /**
     * 销售人员api接口
     */
    public static String imSalesApi() {
        return ServerConfig.materialApi() + "shopping-cart/front/shoppingCart/serviceCartList";
    }

    //IM 渠道号
    public static final String CHANNEL = "DC_APP";
    public static final String ABM_CHANNEL = "ABM_APP";
}
