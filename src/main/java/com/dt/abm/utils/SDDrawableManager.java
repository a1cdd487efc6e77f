package com.dt.abm.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * The backgrounds of the SD dialogs' rows and buttons: white, grey while pressed, with a light stroke;
 * "single" means a lone item (rounded on every corner).
 */
public class SDDrawableManager {

    private static final int WHITE = Color.WHITE;
    private static final int GRAY = Color.parseColor("#EEEEEE");
    private static final int STROKE = Color.parseColor("#DDDDDD");

    /** white, grey while pressed (a list row) */
    public Drawable getSelectorWhiteGray(boolean corner) {
        return selector(plain(WHITE, corner, false), plain(GRAY, corner, false));
    }

    /** a lone white item with a stroke */
    public Drawable getLayerWhiteStrokeItemSingle(boolean corner) {
        return plain(WHITE, true, true);
    }

    /** a lone white item with a stroke, grey while pressed */
    public Drawable getSelectorWhiteGrayStrokeItemSingle(boolean corner) {
        return selector(plain(WHITE, true, true), plain(GRAY, true, true));
    }

    private static Drawable plain(int color, boolean rounded, boolean stroke) {
        SDDrawable drawable = new SDDrawable().color(color);
        if (stroke) {
            drawable.strokeColor(STROKE);
        }
        if (rounded) {
            drawable.corner(5f, 5f, 5f, 5f);
        }
        return drawable;
    }

    private static Drawable selector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
