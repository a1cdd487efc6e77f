package com.dt.abm;

import com.dalverix.library.hostconfig.config.ServerConfig;

/**
 * The app's server addresses (from the host config) and the order number of the payment under way.
 */
public class ApkConstant {

    /** the out_trade_no of the last payment started (WeChat/Alipay), read back when its result arrives */
    public static String OutTradeNo = "";

    public static String serverApi() {
        return ServerConfig.serverApi();
    }

    /** the base of the Weex bundles of the current Weex environment */
    public static String moduleApi() {
        return ServerConfig.moduleApi(false);
    }

    /** the base url the Weex pages are loaded from */
    public static String getWeexServerAPi() {
        return ServerConfig.moduleApi(false);
    }
}
