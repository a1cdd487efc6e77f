// Stand-in for the Weex SDK (com.taobao.weex, not served): converts between device pixels and Weex
// units, where the screen is `viewport` units wide (750 by default).
package com.taobao.weex.utils;

import android.content.Context;
import android.content.res.Resources;

import com.taobao.weex.WXEnvironment;

public class WXViewUtils {

    public static final int DEFAULT_WIDTH = 750;

    private static int screenWidth() {
        Context app = WXEnvironment.getApplication();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().widthPixels;
    }

    public static float getWeexPxByReal(float realPx) {
        return getWeexPxByReal(realPx, DEFAULT_WIDTH);
    }

    public static float getWeexPxByReal(float realPx, int viewport) {
        int width = screenWidth();
        return width <= 0 ? realPx : realPx * viewport / width;
    }

    public static int getRealPxByWidth2(float weexPx, int viewport) {
        return (int) (weexPx * screenWidth() / viewport);
    }
}
