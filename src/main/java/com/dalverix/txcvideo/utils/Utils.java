package com.dalverix.txcvideo.utils;

import android.content.Context;

/**
 * Screen measures of the short-video screens.
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp to pixels, rounded (12 dp at density 2.75 is 33 px). */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
