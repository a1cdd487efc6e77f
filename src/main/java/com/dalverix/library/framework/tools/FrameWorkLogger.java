/*
 * Thin wrappers over android.util.Log that print only when LibFrameWorkManager.isDebug() returns
 * true. Each level passes its priority to one shared log method.
 */
package com.dalverix.library.framework.tools;

import android.util.Log;

import com.dalverix.library.framework.LibFrameWorkManager;

/**
 * 当 isDebug = true 时才打印出Log
 */
public final class FrameWorkLogger
    {
        private static final String TAG = "FrameWorkLogger.";
        
        public static void e(Object caller, String msg)
            {
                log(Log.ERROR, caller, msg);
            }
        
        public static void i(Object caller, String msg)
            {
                log(Log.INFO, caller, msg);
            }
        
        public static void d(Object caller, String msg)
            {
                log(Log.DEBUG, caller, msg);
            }
        
        public static void w(Object caller, String msg)
            {
                log(Log.WARN, caller, msg);
            }
        
        public static void v(Object caller, String msg)
            {
                log(Log.VERBOSE, caller, msg);
            }
        
        private static void log(int priority, Object caller, String msg)
            {
                if (LibFrameWorkManager.isDebug()) Log.println(priority, getTag(caller), msg);
            }
        
        private static String getTag(Object caller)
            {
                // The tag is the prefix plus the simple name for a Class caller, or toString()
                // otherwise: MainActivity.class gives FrameWorkLogger.MainActivity. A null caller
                // throws NullPointerException here, and only in debug mode, because the tag is
                // built after the check.
                return new StringBuilder(TAG).append(caller instanceof Class ? ((Class<?>) caller).getSimpleName() : caller.toString()).toString();
            }
    }
