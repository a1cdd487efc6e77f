/*
 * Static helpers that read app and device facts from PackageManager and Build. Where a lookup
 * fails or comes back empty, they return a fixed fallback text instead of null, with the
 * exceptions noted below. There is also a string-suffix helper.
 */
package com.dalverix.sdk.lxim.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class IMHelperUtil {
    // 应用名称
    public static String getAppName(Context ctx) {
        // A null context returns the fallback text. So does any Throwable from the label lookup,
        // after its stack trace is printed.
        if (ctx == null) {
            return "未知应用";
        }
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = ctx.getApplicationInfo();
            Object appName = packageManager.getApplicationLabel(applicationInfo);
            return String.valueOf(appName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "未知应用";
    }
    
    // 应用版本
    public static String getVersionName(Context ctx) {
        // Unlike getAppName, this dereferences ctx before the try, so a null context throws
        // NullPointerException. A package that cannot be found keeps the "0.0.0" default.
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "0.0.0";
        try {
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            // versionName is returned as read, so a package with no version name yields null
            // rather than the default.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    
    // 设备系统版本
    public static String getDeviceVersion() {
        String devSystemVersion = android.os.Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(devSystemVersion)) {
            return "未知系统版本";
        }
        return devSystemVersion;
    }
    
    // 设备厂商
    public static String getDeviceName() {
        String devIMEI = android.os.Build.MANUFACTURER;
        if (TextUtils.isEmpty(devIMEI)) {
            return "未知设备名称";
        }
        return devIMEI;
    }
    
    // 设备型号
    public static String getDeviceType() {
        String devType = android.os.Build.MODEL;
        if (TextUtils.isEmpty(devType)) {
            return "未知设备型号";
        }
        return devType;
    }
    
    /**
     * 截取后几位
     *
     * @param count 要截取的字符数
     */
    public static String substringLast(String str, int count) {
        // Returns the last count characters, e.g. "abcdef" with count 2 gives "ef". A null or
        // empty str, or one shorter than count, gives "", and count 0 also gives "".
        if (!TextUtils.isEmpty(str) && str.length() >= count) {
            return str.substring(str.length() - count);
        }
        return "";
    }
}
