package com.dt.abm.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread (the Weex components get their data on the JS thread).
 */
public class SDHandlerUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** runs runnable on the main thread after delay ms */
    public static void runOnUiThreadAtTime(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }
}
