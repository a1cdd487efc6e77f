/*
 * Routes every log call through one private print method that writes to logcat only while
 * LibFrameWorkManager reports debug mode. That method puts a default tag in place of a null one
 * and prints any message object via String.valueOf.
 */
package com.dalverix.library.framework.utils;

import android.util.Log;

import com.dalverix.library.framework.LibFrameWorkManager;

/**
 * App logging to logcat, printed only while LibFrameWorkManager is in debug.
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    /**
     * Timing marks (e.g. web view start-up).
     */
    public static void printLog(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    private static void print(int priority, String tag, Object msg) {
        if (LibFrameWorkManager.isDebug()) {
            // String.valueOf makes a null message print as "null" rather than passing null to
            // Log.println.
            Log.println(priority, tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }
}
