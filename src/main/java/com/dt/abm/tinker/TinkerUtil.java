package com.dt.abm.tinker;

import android.app.ActivityManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Whether the app's process is in the background (no page of it is shown), when a patched process
 * may be restarted unnoticed.
 */
public class TinkerUtil {

    public static boolean isBackground() {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        String packageName = Utils.getApp().getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (packageName.equals(info.processName)) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
