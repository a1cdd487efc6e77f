package com.dt.abm.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * A rectangle drawable built by chained calls: fill colour, stroke, and the radius of each corner (dp).
 */
public class SDDrawable extends GradientDrawable {

    public SDDrawable() {
        setShape(RECTANGLE);
        setColor(Color.WHITE);
    }

    public SDDrawable color(int color) {
        setColor(color);
        return this;
    }

    public SDDrawable strokeColor(int color) {
        setStroke(1, color);
        return this;
    }

    /** corners in dp: top-left, top-right, bottom-right, bottom-left */
    public SDDrawable corner(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float tl = SDViewUtil.dp2px(topLeft), tr = SDViewUtil.dp2px(topRight);
        float br = SDViewUtil.dp2px(bottomRight), bl = SDViewUtil.dp2px(bottomLeft);
        setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return this;
    }
}
