/*
 * Both checks read the active network from ConnectivityManager and answer false for a null
 * context, a missing service or no active network.
 */
package com.dt.abm.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a usable network connection.
 */
public class TANetWorkUtil {

    /** the kind of connection a TANetChangeObserver hears about */
    public enum netType {
        wifi, CMNET, CMWAP, noneNet
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isAvailable only reports that the network could be used, while isNetworkConnected asks
        // isConnected, which also needs the link to be up, so the two methods can give different
        // answers.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
