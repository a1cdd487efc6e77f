package com.dalverix.library.bigdata.buriedpoint.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory facts for the device node.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /**
     * Total RAM in bytes, 0 when unknown.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
