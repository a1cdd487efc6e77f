/*
 * Static readers of app and device facts from the PackageManager, the Build constants and the
 * display metrics. Each one depends only on its argument or on global state.
 */
package com.dalverix.library.bigdata.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

/**
 * App and device facts that go into every log.
 */
public final class AliLogHelper {

    private AliLogHelper() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // Falls back to an empty string when there is no label.
        return label == null ? "" : label.toString();
    }

    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package, so NameNotFoundException is only caught. A missing
            // version name is returned as an empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceVersion() {
        // The remaining getters return Build constants as they are: the release string, the brand
        // and the model.
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.BRAND;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] screenWH() {
        // Takes the app from utilcode's Utils rather than from a Context argument. Index 0 is the
        // width and index 1 is the height.
        DisplayMetrics dm = Utils.getApp().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
