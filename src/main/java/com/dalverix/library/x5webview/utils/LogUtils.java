package com.dalverix.library.x5webview.utils;

import android.util.Log;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;

/**
 * Timing and diagnostic log lines of the web container, written only in debug builds.
 */
public class LogUtils {
    private static final String TAG = "X5WebView";

    public static void printLog(String key, String value) {
        if (LibBuriedPointManager.isDebug()) {
            Log.i(TAG, key + ": " + value);
        }
    }
}
