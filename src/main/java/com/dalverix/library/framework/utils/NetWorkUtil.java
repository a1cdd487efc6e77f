/*
 * Classifies the active network through ConnectivityManager's NetworkInfo as none, Wi-Fi, or
 * mobile data split by whether the APN extra info ends in "wap". Any other connected type counts
 * as Wi-Fi. It also reports whether the active network is connected or merely available.
 */
package com.dalverix.library.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's current connection.
 */
public final class NetWorkUtil {

    public enum NetType {
        /** no connection */
        NONE_NET,
        /** mobile data, direct */
        CMNET,
        /** mobile data through a wap gateway */
        CMWAP,
        WIFI
    }

    private NetWorkUtil() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network, so callers get
        // NONE_NET or false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static NetType getAPNType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE_NET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            // e.g. extra info "CMWAP" lowercases to "cmwap" and ends with "wap", giving CMWAP;
            // "cmnet" or a null extra gives CMNET.
            return extra != null && extra.toLowerCase().endsWith("wap") ? NetType.CMWAP : NetType.CMNET;
        }
        // Ethernet and the like behave as a fixed line.
        return NetType.WIFI;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }
}
