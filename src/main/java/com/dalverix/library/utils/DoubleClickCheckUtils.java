package com.dalverix.library.utils;

import android.os.SystemClock;

/**
 * Guards click handlers against a second tap that follows the first too closely.
 */
public class DoubleClickCheckUtils {

    private static final long MIN_CLICK_INTERVAL = 500L;

    private static long sLastClickTime;

    /**
     * True when called again within 500 ms of the last accepted click; such a click does not
     * restart the interval.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
