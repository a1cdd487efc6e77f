/*
 * Loads a font file from the app's assets, applies it to the given TextView and returns the
 * Typeface. Each call reads the asset again. A finished page returns null and leaves the view
 * untouched.
 */
package com.bravolin.sharedialog.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dalverix.library.framework.utils.CommonUtil;

/**
 * 设置文字字体
 */

public class FontUtils {

    public static Typeface setFontStyle(Context context, TextView item) {
        if (CommonUtil.pageIsFinished(context)) {
            return null;
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/dinpro_medium.otf");
        item.setTypeface(typeface); //设置字体
        return typeface;
    }

    /**
     * Same steps as setFontStyle, with a different font asset.
     */
    public static Typeface setFontStyleToPf(Context context, TextView item) {
        if (CommonUtil.pageIsFinished(context)) {
            return null;
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/brown-regular.otf");
        item.setTypeface(typeface); //设置字体
        return typeface;
    }

}
