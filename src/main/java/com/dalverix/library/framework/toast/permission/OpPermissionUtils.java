package com.dalverix.library.framework.toast.permission;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps (needed for a toast window without notifications).
 */
public final class OpPermissionUtils {

    private OpPermissionUtils() {
    }

    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
