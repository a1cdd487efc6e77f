/*
 * Switches the status bar icons between dark and light by toggling SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
 * on the activity's decor view, leaving every other system UI flag as it was.
 */
package com.bravolin.base.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /**
     * darkMode true: dark (black) status bar text and icons; false: light ones.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // A missing or finishing activity, like a missing window below, ends the call quietly, so
        // callers need no checks.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Starting from the current flags keeps any flags set elsewhere intact.
        int flags = decorView.getSystemUiVisibility();
        if (darkMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
