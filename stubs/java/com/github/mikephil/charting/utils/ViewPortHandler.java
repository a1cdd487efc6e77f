// Stand-in for MPAndroidChart 3.0.x's ViewPortHandler (com.github.mikephil.charting, not served): the
// area of the chart view the data is drawn in, handed to value formatters.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
