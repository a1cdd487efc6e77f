package com.dalverix.library.framework;

/**
 * Switches of the framework library, set once by the application at start-up.
 * FrameWorkLogger and LogUtils print only while debug is on; BaseSubscriber logs every API
 * response while lookApiLog is on.
 */
public final class LibFrameWorkManager {

    private static boolean isDebug;
    private static boolean isLookApiLog;

    private LibFrameWorkManager() {
    }

    public static void init(boolean debug, boolean lookApiLog) {
        isDebug = debug;
        isLookApiLog = lookApiLog;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isIsLookApiLog() {
        return isLookApiLog;
    }
}
