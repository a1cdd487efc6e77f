/*
 * Supplies a per-install identifier. The first call reads it from SharedPreferences; if none is
 * stored, it builds one from the install time plus ten random characters, hashes that into a
 * name-based UUID and saves it synchronously. The value is cached in a volatile field behind
 * double-checked locking, so later calls skip the lock.
 */
package com.dalverix.library.core.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.util.UUID;

public class ACGDeviceUtils {

    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static volatile String deviceId = null;

    public static String getDeviceId() {
        if (deviceId == null) {
            synchronized (ACGDeviceUtils.class) {
                if (deviceId == null) {
                    String id = SPUtils.getInstance().getString(KEY_DEVICE_ID);
                    if (TextUtils.isEmpty(id)) {
                        // Runs while holding the class lock, so only one thread generates and
                        // stores a new id.
                        return generateDeviceId();
                    } else {
                        deviceId = id;
                        return deviceId;
                    }
                }
            }
        }
        return deviceId;
    }

    private static String generateDeviceId() {
        long installTime = getInstallTime();
        if (installTime == 0L) {
            installTime = System.currentTimeMillis();
        }
        String base = installTime + RandomStringUtils.getRandomString(10);
        // nameUUIDFromBytes gives a type 3 (MD5-based) UUID; removing the dashes leaves 32 hex
        // characters.
        deviceId = UUID.nameUUIDFromBytes(base.getBytes()).toString().replace("-", "");
        SPUtils.getInstance().put(KEY_DEVICE_ID, deviceId, true);
        return deviceId;
    }

    public static long getInstallTime() {
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(AppUtils.getAppPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, so callers get the current time rather than
        // 0.
        return System.currentTimeMillis();
    }
}
