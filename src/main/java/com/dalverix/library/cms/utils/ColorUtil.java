/*
 * Parses color strings with Android's Color.parseColor, returning a fallback color instead, 0 by
 * default, whenever parsing throws.
 */
package com.dalverix.library.cms.utils;

import android.graphics.Color;

public class ColorUtil {
    public static int parseColor(String colorStr) {
        return parseColor(colorStr, 0);
    }

    public static int parseColor(String colorStr, int defaultColor) {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultColor;
        }
    }
}
