/*
 * Static helpers that return the app name, the version name and device details as display strings.
 * Each one returns a fixed placeholder when the value is missing or the lookup fails. A further
 * helper returns the tail of a string.
 */
package com.dt.abm.im;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class IMHelperUtil {

    /**
     * 获取应用名称
     *
     * @param context 上下文
     */
    public static String getAppName(Context context) {
        String appName;
        if (context == null) {
            return "未知应用";
        }
        // Throwable is caught so that any failure in the label lookup gives the placeholder name
        // instead of ending the call.
        try {
            appName = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();
            appName = "未知应用";
        }
        return appName;
    }

    /**
     * 获取版本名称
     *
     * @param context 上下文
     */
    public static String getVersionName(Context context) {
        // The context must be non-null, because it is dereferenced here before the try block.
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // "0.0.0" is returned only when the package lookup throws NameNotFoundException.
        return "0.0.0";
    }

    /**
     * 获取设备系统版本
     */
    public static String getDeviceVersion() {
        String version = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            return "未知系统版本";
        }
        return version;
    }

    /**
     * 获取设备生产者
     */
    public static String getDeviceName() {
        String name = Build.MANUFACTURER;
        if (TextUtils.isEmpty(name)) {
            return "未知设备名称";
        }
        return name;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceType() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            return "未知设备型号";
        }
        return model;
    }

    /**
     * 获取末尾指定位数的字符
     *
     * @param sourceString 原始字符
     * @param lastCount    位数
     */
    public static String substringLast(String sourceString, int lastCount) {
        // An empty source, or one shorter than lastCount, gives an empty string instead of an
        // exception. For example, ("13812345678", 4) returns "5678", while ("123", 4) returns "".
        if (TextUtils.isEmpty(sourceString) || (sourceString.length() < lastCount)) {
            return "";
        }
        return sourceString.substring(sourceString.length() - lastCount);
    }

}
