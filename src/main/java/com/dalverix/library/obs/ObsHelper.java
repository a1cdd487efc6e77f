/*
 * Builds names for files before upload. getFileName and getBitmapName join a date folder, the
 * current time in seconds and a hash, and getPrefix picks a folder from the app's package name.
 * Dates are formatted in the fixed GMT+08 zone, so the folder does not depend on the device's
 * zone. The class also checks whether the app holds the external storage write permission.
 */
package com.dalverix.library.obs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ObsHelper {
    /**
     * 代表中国的时区
     */
    public static final TimeZone chinaTimeZone = TimeZone.getTimeZone("GMT+08");

    /**
     * 判断用户是否赋予权限
     */

    public boolean checkPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = null;
        try {
            // The package name is read through the package info; if that lookup throws, the
            // exception is printed and the name stays null.
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName);
    }

    public static volatile ObsHelper instance;

    /**
     * Creates the helper lazily under double-checked locking on the class lock, and the volatile
     * field makes a finished instance visible to other threads.
     */
    public static ObsHelper getInstance() {
        if (instance == null) {
            synchronized (ObsHelper.class) {//同步
                if (instance == null) {
                    instance = new ObsHelper();
                }
            }
        }
        return instance;
    }

    public String getFileName(String fileName) {
        String today = ObsHelper.milliSecondStampToDate(System.currentTimeMillis(), "yyyyMMdd");
        try {
            String suffix = "";
            // The suffix is whatever follows the last dot, e.g. "clip.v2.mp4" gives "mp4" and a
            // name of "yyyyMMdd/<seconds>-<hash>.mp4". A name without a dot keeps no suffix.
            if (fileName.contains(".")) {
                String[] split = fileName.split("\\.");
                suffix = split[split.length - 1];
            }
            if (TextUtils.isEmpty(suffix))
                return today + "/" + System.currentTimeMillis() / 1000 + "-" + fileName.hashCode();
            else
                return today + "/" + System.currentTimeMillis() / 1000 + "-" + fileName.hashCode() + "." + suffix;
        } catch (Exception e) {
            e.printStackTrace();
            return today + "/" + System.currentTimeMillis() / 1000;
        }
    }

    /**
     * 获取唯一资源名  yyyyMMdd/时间戳-hash值.jpg
     */
    public String getBitmapName(Bitmap bitmap) {

        return ObsHelper.milliSecondStampToDate(System.currentTimeMillis(), "yyyyMMdd") + "/" + System.currentTimeMillis() / 1000 + "-" + bitmap.hashCode() + ".jpg";
    }

    /**
     * 根据毫秒时间戳获取到日期字符串
     *
     * @param milliSecondStamp 毫秒时间戳
     * @param format           转换日期的格式
     * @return 根据毫秒时间戳获取到日期字符串
     */
    public static String milliSecondStampToDate(long milliSecondStamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(chinaTimeZone);
        return sdf.format(new Date(milliSecondStamp));
    }

    /**
     * Throws on a null context. Three known package names get their own folders, and every other
     * app uses "resource_android/module/".
     */
    public String getPrefix(Context context) {
        if (context == null) throw new NullPointerException("init first please");
        String packageName = context.getPackageName();
        if ("com.bravolin.app".equals(packageName)) {
            return "resource_android/" + "danchuang" + "/";
        } else if ("com.dt.abm".equals(packageName)) {
            return "resource_android/" + "abm" + "/";
        } else if ("com.datatree.abm".equals(packageName)) {
            return "resource_android/" + "dt" + "/";
        } else {
            return "resource_android/" + "module" + "/";
        }
    }
}
