package com.dalverix.library.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar colour and icon tone of a page.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * @param darkMode true shows dark (black) status bar text, for light page tops
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(darkMode);
    }

    /**
     * Light status bar text, for dark page tops.
     */
    public static void setDarkMode(Activity activity) {
        setStatusBarDarkMode(activity, false);
    }

    /**
     * Dark status bar text, for light page tops.
     */
    public static void setLightMode(Activity activity) {
        setStatusBarDarkMode(activity, true);
    }

    /**
     * Paints the status bar with color darkened by statusBarAlpha (0 = color as is, 255 = black).
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        float keep = 1 - statusBarAlpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        activity.getWindow().setStatusBarColor(Color.rgb(red, green, blue));
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
