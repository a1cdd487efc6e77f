// Stand-in for the Weex SDK (com.taobao.weex, not served): parses a CSS colour (#rgb, #rrggbb, #aarrggbb,
// rgb(r,g,b), rgba(r,g,b,a), names); an unreadable one is transparent.
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {

    public static int getColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String c = color.trim();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                String r = c.substring(1, 2), g = c.substring(2, 3), b = c.substring(3, 4);
                return Color.parseColor("#" + r + r + g + g + b + b);
            }
            if (c.startsWith("rgb")) {
                String inner = c.substring(c.indexOf('(') + 1, c.lastIndexOf(')'));
                String[] parts = inner.split(",");
                int r = Math.round(Float.parseFloat(parts[0].trim()));
                int g = Math.round(Float.parseFloat(parts[1].trim()));
                int b = Math.round(Float.parseFloat(parts[2].trim()));
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(clamp(a), clamp(r), clamp(g), clamp(b));
            }
            if ("transparent".equalsIgnoreCase(c)) {
                return Color.TRANSPARENT;
            }
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            // An unreadable colour gives transparent in this stub. The Weex SDK's one-argument
            // getColor returns Integer.MIN_VALUE instead.
            return Color.TRANSPARENT;
        }
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
