package com.dalverix.library.x5webview.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * File helpers of the web container.
 */
public class WebUtils {

    /**
     * The type of a file as its suffix, lower case ("report.PDF" gives "pdf"); "" without one.
     */
    public static String getFileTypeByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
