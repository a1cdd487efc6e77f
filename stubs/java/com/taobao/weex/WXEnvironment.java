// Stand-in for the Weex SDK (com.taobao.weex, not served): the application and device facts the engine keeps.
package com.taobao.weex;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {

    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    /** Device and app facts: os, osVersion, appName, appVersion, deviceModel, deviceWidth, deviceHeight. */
    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>();
        config.put("os", "android");
        config.put("osVersion", Build.VERSION.RELEASE);
        config.put("deviceModel", Build.MODEL);
        Application app = sApplication;
        if (app != null) {
            config.put("appName", app.getPackageName());
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                config.put("appVersion", info.versionName);
            } catch (Exception e) {
                config.put("appVersion", "");
            }
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            config.put("deviceWidth", String.valueOf(dm.widthPixels));
            config.put("deviceHeight", String.valueOf(dm.heightPixels));
        }
        return config;
    }
}
