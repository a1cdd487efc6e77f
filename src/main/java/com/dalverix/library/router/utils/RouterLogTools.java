package com.dalverix.library.router.utils;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

/**
 * Route logs sent to the log service: each route opened, and each route that failed.
 */
public final class RouterLogTools {

    private RouterLogTools() {
    }

    /**
     * @param url       the route that failed
     * @param errorMsg  why it failed
     * @param errorCode "1001" unresolvable, "1002" failed while routing
     */
    public static void sendLogByRouterException(String url, String errorMsg, String errorCode) {
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setKeyword("router_exception");
            builder.setLogType("business-native");
            builder.setUrl(url);
            builder.setErrorCode(errorCode);
            builder.setErrorMsg(errorMsg);
            builder.build().e();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRouterLog(String url) {
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setKeyword("router");
            builder.setLogType("business-native");
            builder.setUrl(url);
            builder.build().i();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
