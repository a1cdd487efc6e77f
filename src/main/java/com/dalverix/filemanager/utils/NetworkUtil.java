/*
 * Reports whether the device's active network is available, returning false when the context, the
 * connectivity service or the active network is null.
 */
package com.dalverix.filemanager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context mContext) {
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // The result is isAvailable, not isConnected.
                if (networkInfo != null)
                    return networkInfo.isAvailable();
            }
        }
        return false;
    }

}
