/*
 * Static helpers that read facts about the installed app and the running process through
 * PackageManager, the AppUtils and ProcessUtils helpers and the /proc file system, and that start
 * the system installer for an APK file. The PackageManager lookups catch the package-not-found
 * case and fall back to null, an empty string or a fixed text; the Activity meta-data lookup is
 * the exception and passes it to the caller. Installation first checks the install-unknown-apps
 * grant, reports a missing grant through the listener passed in, and then hands a FileProvider
 * content URI to the installer.
 */
package com.dalverix.library.framework.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dalverix.library.framework.listener.InstallApkPermissionListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public final class PackageUtil {

    /**
     * Holds the listener stored by setListener in one static slot shared by the whole process; a
     * later call replaces the earlier one.
     */
    public static SDPermissionListener sListener;
    private static final String PKG_DATA_TYPE = "application/vnd.android.package-archive";

    public static void setListener(SDPermissionListener listener) {
        sListener = listener;
    }

    /**
     * 获取包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 获取包信息 PackageInfo
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        PackageManager pkgManager = context.getApplicationContext().getPackageManager();
        PackageInfo pkgInfo = null;

        try {
            // Flags 0 fetches only the basic fields; a package name that is not installed ends in
            // the catch, and the method returns null.
            pkgInfo = pkgManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pkgInfo;
    }

    /**
     * 获取当前包信息 PackageInfo
     *
     * @param context
     * @return
     */
    public static PackageInfo getCurrPkgInfo(Context context) {
        return getPackageInfo(context, getPackageName(context));
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        return AppUtils.getAppVersionName();
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        return AppUtils.getAppVersionCode();
    }

    /**
     * 获取应用程序的应用名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        return AppUtils.getAppName();
    }

    /**
     * 获取应用程序的首次安装时间
     *
     * @param context
     * @return
     */
    public static String getFirstInstallTime(Context context) {
        try {
            // The install time is milliseconds since the epoch, which Date takes as is before
            // DateUtil formats it; a failed lookup falls through to the fixed fallback text below.
            long firstInstallTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return DateUtil.formatDateTime(new Date(firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "未知";
    }

    /**
     * 获取当前进程名称
     *
     * @param context
     * @return
     */
    public static String getCurrentProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName();
    }

    /**
     * @param pid
     * @return 进程名称
     */
    public static String getProcessName(int pid) {
        BufferedReader bReader = null;
        String processName = "";
        try {
            // cmdline holds the process arguments separated by NUL bytes, so the first line
            // carries the name; trim also strips NUL padding because it removes every character up
            // to the space code.
            bReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName2 = bReader.readLine();
            if (!TextUtils.isEmpty(processName2)) {
                processName2 = processName2.trim();
            }
            // An empty file makes readLine return null, and that null is returned instead of the
            // empty default; a read error keeps the empty default.
            processName = processName2;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    /**
     * 判断是否是主进行
     *
     * @param context
     * @param process
     * @return
     */
    public static boolean isMainProgress(Context context, String process) {
        // TextUtils.equals also treats two nulls as equal, so a null process name matched against
        // a null current name gives true.
        return TextUtils.equals(process, getCurrentProcessName(context));
    }

    /**
     * 是否是主线程
     *
     * @return
     */
    public static boolean isMainThread() {
        // Compares thread identity with the thread bound to the main Looper, so it can be called
        // from any thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static String getMetaData(Activity activity, String key) throws PackageManager.NameNotFoundException {
        PackageManager packageMgr = activity.getPackageManager();
        // Reads the meta-data of this Activity's own manifest entry, not the application's; a
        // missing component throws to the caller.
        ActivityInfo activityInfo = packageMgr.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        return activityInfo.metaData == null ? null : activityInfo.metaData.getString(key); 		//获取manifest中的值
    }

    /**
     * 获取类型的value值
     *
     * @param context
     * @param key     清单文件中<application><meta-data android:name="APP_ID" android:value="YOUR_APP_ID"/></application>
     * @return
     */
    public static String getMetaData(Application context, String key) {
        // A null context or empty key gives an empty string, a missing meta-data block gives null,
        // and a failed lookup keeps the empty string.
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String apiKey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            apiKey = appInfo.metaData == null ? null : appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apiKey;
    }

    public static void abc() {
        Log.d("hhh", "aaa");
    }

    /**
     * 安装apk
     *
     * @param context
     * @param authority
     * @param path
     * @return
     */
    public static Boolean installApkPackage(Context context, String authority, String path) {
        return installApkPackage(context, authority, path, null);
    }

    /**
     * 安装apk
     *
     * @param context
     * @param authority
     * @param path
     * @return
     */
    public static Boolean installApkPackage(Context context, String authority, String path, InstallApkPermissionListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // canRequestPackageInstalls reports whether the user allowed this app to install
            // packages; without that grant the listener gets the path so the caller can ask for
            // it, and false is returned.
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                if (listener != null) {
                    listener.permission(path);
                }
                return false;
            }
            // The installer reads the APK through the content URI, so it needs this read grant;
            // NEW_TASK lets a non-Activity context start it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The provider authority is the given prefix plus .provider, e.g. a.b becomes
            // a.b.provider; it must match a provider in the manifest or getUriForFile throws and
            // false is returned.
            Uri fileUri = FileProvider.getUriForFile(context.getApplicationContext(), authority + ".provider", new File(path));
            intent.setDataAndType(fileUri, PKG_DATA_TYPE);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface SDPermissionListener {
        void permission(String apkPath);

    }
}
