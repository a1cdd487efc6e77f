/*
 * Holds one static check, an exact string comparison against the package name that AppUtils
 * reports.
 */
package com.dalverix.library.cloud.utils;

import com.blankj.utilcode.util.AppUtils;

public class CloudUtils {
    //当前应用是否为指定包名的app
    public static boolean isTJApp() {
        return "com.tengju.app".equals(AppUtils.getAppPackageName());
    }
}
