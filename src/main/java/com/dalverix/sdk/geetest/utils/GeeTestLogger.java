/*
 * Static logging helper. Its five level methods all pass through log, which writes to the Android
 * log only after init(true) has set the shared DEBUG switch. Until then every call is a no-op.
 */
package com.dalverix.sdk.geetest.utils;

import android.util.Log;

public final class GeeTestLogger {
    private static boolean DEBUG = false;

    private static final String TAG = "GeeTestLogger------- ";

    /*初始化开关*/
    public static void init(boolean debug) {
        DEBUG = debug;
    }


    public static void e(Object object, String msg) {
        log(Log.ERROR, object, msg);
    }

    public static void i(Object object, String msg) {
        log(Log.INFO, object, msg);
    }

    public static void d(Object object, String msg) {
        log(Log.DEBUG, object, msg);
    }

    public static void w(Object object, String msg) {
        log(Log.WARN, object, msg);
    }

    public static void v(Object object, String msg) {
        log(Log.VERBOSE, object, msg);
    }

    private static void log(int type, Object object, String msg) {
        if (DEBUG) {
            Log.println(type, getTag(object), msg);
        }
    }

    private static String getTag(Object object) {
        // A Class gives its simple name, e.g. GeetestUtils.class yields "GeeTestLogger-------
        // GeetestUtils". Any other object uses toString, so a null object throws while logging is
        // on.
        return TAG + (object instanceof Class<?> ? ((Class<?>) object).getSimpleName() : object.toString());
    }


}
