/*
 * Helpers for edge-to-edge layouts. One insets listener records the system bar top and bottom
 * sizes in SharedPreferences so later code can read them without a view. Another pads a view by
 * the bar insets, and the remaining methods set bar colours and icon appearance on a window.
 * Stored heights exist only after an insets pass has run on a view passed to initSystemBarHeight
 * or getSystemBarHeight.
 */
package com.dalverix.library.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.blankj.utilcode.util.SPUtils;

/**
 * Android 15 全面屏
 */
public class ACGSystemBarUtils {
    private static final String STATUS_BAR_HEIGHT = "STATUS_BAR_HEIGHT";
    private static final String NAVIGATION__BAR_HEIGHT = "NAVIGATION__BAR_HEIGHT";

    public static void initSystemBarHeight(View view) {
        getSystemBarHeight(view, null);
    }


    /**
     * Replaces any insets listener already set on the view. The optional listener runs after the
     * heights are stored, and its return value is ignored because the original insets are
     * returned.
     */
    public static void getSystemBarHeight(View view, OnApplyWindowInsetsListener listener) {
        if (view == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            SPUtils.getInstance().put(STATUS_BAR_HEIGHT, systemBars.top);
            SPUtils.getInstance().put(NAVIGATION__BAR_HEIGHT, systemBars.bottom);
            if (listener != null) {
                listener.onApplyWindowInsets(view, insets);
            }
            return insets;
        });
    }


    public static int getStatusBarHeight() {
        int result = SPUtils.getInstance().getInt(STATUS_BAR_HEIGHT);
        // -1 marks a value that was never stored, and 44 is returned in that case; stored values
        // are raw pixel insets.
        return result != -1 ? result : 44;
    }

    public static int getNavigationBarHeight() {
        int result = SPUtils.getInstance().getInt(NAVIGATION__BAR_HEIGHT);
        return result != -1 ? result : 44;
    }


    public static void setSystemBarTransparent(Activity activity) {
        setSystemBarColor(activity, Color.TRANSPARENT);
    }

    public static void setSystemBarColor(Activity activity, @ColorInt int color) {
        if (activity == null) {
            return;
        }
        // Colours are set only below Android 15 (API 35); from that level on, the call does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
            window.setStatusBarColor(color);
        }
    }


    /**
     * Passing true gives both bars the light appearance, which draws dark icons; false gives light
     * icons.
     */
    public static void setAppearanceLightSystemBars(Window window, boolean isDarkBackground) {
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat insetsControllerCompat = WindowCompat.getInsetsController(window, window.getDecorView());
        insetsControllerCompat.setAppearanceLightStatusBars(isDarkBackground);
        insetsControllerCompat.setAppearanceLightNavigationBars(isDarkBackground);
    }


    public static void setContentViewArea(View view, boolean isTransparentStatus, boolean isTransparentNavigation) {
        if (view == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            int paddingTop = isTransparentStatus ? 0 : systemBars.top;
            int paddingBottom = isTransparentNavigation ? 0 : systemBars.bottom;
            v.setPadding(systemBars.left, paddingTop, systemBars.right, paddingBottom);
            // Returning CONSUMED stops the insets from reaching child views, so children don't pad
            // themselves again.
            return WindowInsetsCompat.CONSUMED;
        });
    }

}
