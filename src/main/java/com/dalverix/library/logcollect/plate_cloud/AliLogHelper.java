/*
 * Reads app and device descriptors for log records from PackageManager, Build and the system
 * Configuration, and returns "-" where the version name cannot be found.
 */
package com.dalverix.library.logcollect.plate_cloud;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

/**
 * App and device fields of every collected log.
 */
final class AliLogHelper {

    private AliLogHelper() {
    }

    static String getAppName(Context context) {
        // String.valueOf turns the CharSequence label into plain text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package that is not found or has no versionName yields "-", so this never returns
            // null.
            return info.versionName == null ? "-" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "-";
        }
    }

    /**
     * e.g. "Android 14"
     */
    static String getDeviceVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * e.g. "Google Pixel 7"
     */
    static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * "pad" on a large screen, otherwise "phone".
     */
    static String getDeviceType() {
        Configuration configuration = android.content.res.Resources.getSystem().getConfiguration();
        // Masks out the size bits of screenLayout; the size constants rise from small to xlarge,
        // so large and xlarge screens both count as "pad".
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
