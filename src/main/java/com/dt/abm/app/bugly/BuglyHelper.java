/*
 * Starts Tencent Bugly crash reporting: init picks an app id, builds a user strategy with a fixed
 * channel, version and the caller's package name, starts reporting and then installs a crash
 * filter, while setUserId tags later reports with a user.
 */
package com.dt.abm.app.bugly;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯信腾bugly统计
 */
public final class BuglyHelper {

    private BuglyHelper() {
    }

    public static void init(Application application, String packageName) {
        String appId = getBuglyAppId();
        CrashReport.setIsDevelopmentDevice(application, false);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel("default");
        strategy.setAppPackageName(packageName);
        strategy.setAppVersion("5.0.4");
        // 设置多进程支持
        strategy.setUploadProcess(true);
        // The false argument runs the SDK without its debug mode.
        CrashReport.initCrashReport(application, appId, false, strategy);
        //设置bugly崩溃过滤
        CrashReport.setCrashRegularFilter("/data/app/com.huawei.webview-YhxPtGLPQtaS-SotddK5Iw==/base.apk;Attempt to read from field 'java.util.LinkedHashMap cn.jzvd.JZDataSource.urlsMap' on a null object reference cn.jzvd.JzvdStd.clickRetryBtn;/my_bigball/app/WebViewGoogle/WebViewGoogle.apk;/system/product/app/WebViewGoogle/WebViewGoogle.apk;/data/data/com.dt.abm/app_tbs_64/core_share/libmttwebview.so;com.bravolin.learncenter.jzvd.MyJzvdStd.onClick;width and height must be > 0;SIGTRAP(TRAP_BRKPT):;showFileChooser result was already called");
    }

    /**
     * 设置用户ID
     */
    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    private static String getBuglyAppId() {
        String buildType = "release";
        // buildType is fixed to release, so this returns the release id; pre or test would break
        // out of the switch and fall through to the generic id below.
        switch (buildType) {
            case "pre":
                break;
            case "test":
                break;
            case "release":
                return "YOUR_BUGLY_RELEASE_APP_ID";
        }

        return "YOUR_BUGLY_APP_ID";
    }
}
