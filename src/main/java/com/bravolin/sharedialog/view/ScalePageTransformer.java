/*
 * Shrinks ViewPager pages as they move away from the centre: the scale falls linearly from 1 at
 * position 0 to 0.80 at position ±1. Height is always scaled, and width only when isFill is set.
 */
package com.bravolin.sharedialog.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements  ViewPager.PageTransformer{

    public final static float MIN_SCALE = 0.80f;
    private final static float BIG_SCALE = 0.80f;
    public final static float MAX_SCALE = 1f;


    private final boolean isFill;

    public ScalePageTransformer(boolean isFill) {
        this.isFill = isFill;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale;
        // Positions below -0.703 snap to -1, so a page leaving on the left jumps straight to its
        // smallest size. For example, -0.8 becomes -1, giving a scale of 0.8, and 0.5 gives 1 -
        // 0.2*0.5 = 0.9.
        if (position < -0.703f) { // [-Infinity,-0.703)
            position = -1f;
        } else if (position > 1) { // (1,+Infinity]
            position = 1f;
        }

        if (position < 0) {
            scale = 1 + (1 - BIG_SCALE) * position;
        } else {
            scale = 1 - (1 - BIG_SCALE) * position;
        }
        if (isFill){
            page.setScaleX(scale);
        }
        page.setScaleY(scale);
    }
}
