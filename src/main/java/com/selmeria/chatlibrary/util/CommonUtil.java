package com.selmeria.chatlibrary.util;

import android.content.Context;

/**
 * App facts the chat needs.
 */
public class CommonUtil {

    /** The app's package name, the folder name of its files on shared storage. */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
