/*
 * Error and warning logging that passes messages to android.util.Log only while
 * LibFileManager.isDebug() is true; otherwise each message is dropped.
 */
package com.dalverix.library.filemanager.utils;

import android.util.Log;

import com.dalverix.library.filemanager.LibFileManager;

/**
 * The file manager's log, written only in debug mode.
 */
public final class FileManagerLogger {

    private FileManagerLogger() {
    }

    public static void e(String tag, String msg) {
        if (LibFileManager.isDebug()) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LibFileManager.isDebug()) {
            Log.w(tag, msg);
        }
    }
}
