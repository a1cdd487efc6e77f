// Stand-in for the Weex SDK (com.taobao.weex, not served): the typeface of a font family and style, kept once made.
package com.taobao.weex.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceUtil {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    public static synchronized Typeface getOrCreateTypeface(String fontFamily, int style) {
        String key = fontFamily + "#" + style;
        Typeface typeface = sCache.get(key);
        if (typeface == null) {
            typeface = Typeface.create(fontFamily, style);
            sCache.put(key, typeface);
        }
        return typeface;
    }
}
