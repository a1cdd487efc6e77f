/*
 * A thin wrapper over android.util.Log in which every level method passes its arguments to one
 * private log. That method prints only when LibBaseManager.DEBUG is true. The tag is "AbmLogger."
 * followed by a Class's simple name or, for any other object, its toString.
 */
package com.bravolin.base.tools;

import android.util.Log;

import com.bravolin.base.LibBaseManager;

/**
 * @类名称: AbmLogger
 * Log简单封装的封装
 */

public final class AbmLogger {
    private final static String TAG = "AbmLogger.";

    public static void e(Object aClass, String msg) {
        log(Log.ERROR, aClass, msg);
    }

    public static void i(Object aClass, String msg) {
        log(Log.INFO, aClass, msg);
    }

    public static void d(Object aClass, String msg) {
        log(Log.DEBUG, aClass, msg);
    }

    public static void w(Object aClass, String msg) {
        log(Log.WARN, aClass, msg);
    }

    public static void v(Object aClass, String msg) {
        log(Log.VERBOSE, aClass, msg);
    }

    private static void log(int level, Object aClass, String msg) {
        // The check comes first, so when DEBUG is false no tag is built and a null aClass causes
        // no error.
        if (!LibBaseManager.DEBUG) {
            return;
        }
        Log.println(level, getTAG(aClass), msg);
    }

    /**
     * Passing MainActivity.class gives "AbmLogger.MainActivity". Passing an instance uses its
     * toString, and a null aClass throws NullPointerException.
     */
    private static String getTAG(Object aClass) {
        final StringBuilder builder = new StringBuilder();
        builder.append(TAG);
        if (aClass instanceof Class) {
            builder.append(((Class<?>) aClass).getSimpleName());
        } else {
            builder.append(aClass.toString());
        }
        return builder.toString();
    }

}
