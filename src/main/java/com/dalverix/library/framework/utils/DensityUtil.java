/*
 * dp and sp to pixel conversions using the system Resources display metrics, not a context's own
 * configuration. dp uses density, while sp uses scaledDensity, which also follows the font-size
 * setting.
 */
package com.dalverix.library.framework.utils;

import android.content.res.Resources;

/**
 * dp/sp to pixel conversions with the screen's density, rounded to whole pixels.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dipToPx(float dip) {
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.625 gives 26.25 + 0.5,
        // which is 26.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDip(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
