package com.dalverix.library.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

public final class ScreenUtil {

    /**
     * @return the screen width in pixel.
     */
    public static int getScreenWidth() {
        // Uses system resources, so no context is needed. The value is not taken from any
        // particular window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * @return the screen height in pixel.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 根据activity获取屏幕的宽度，如果 context 不是 Activity,则调用上面的getScreenWidth()
     *
     * @return the screen width in pixel.
     */
    public static int getScreenWidth(Context context) {
        // Any non-Activity context, including null, falls back to the system metrics.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return getScreenWidth();
        }
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getRealMetrics reports the full display size, including areas taken by system
        // decorations.
        display.getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 根据activity获取屏幕的高度，如果 context 不是 Activity,则调用上面的getScreenHeight()
     *
     * @return the screen height in pixel.
     */
    public static int getScreenHeight(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return getScreenHeight();
        }
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }
}
