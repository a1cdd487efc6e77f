// Stand-in for MPAndroidChart 3.0.x's LineDataSet (com.github.mikephil.charting, not served): a line
// through its entries (straight or horizontal bezier), with its width, circles and highlight lines.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Only the setters the callers use are present, each kept as a plain field.
 */
public class LineDataSet extends DataSet<Entry> {
    /**
     * Just two drawing modes exist here; MPAndroidChart also has stepped and cubic bezier lines.
     */
    public enum Mode {
        LINEAR,
        HORIZONTAL_BEZIER
    }

    Mode mMode = Mode.LINEAR;
    float mLineWidth = 2.5f;
    float mHighlightLineWidth = 0.5f;
    int mHighLightColor = Color.rgb(255, 187, 115);
    boolean mDrawHorizontalHighlightIndicator = true;
    boolean mDrawCircles = true;
    boolean mDrawCircleHole = true;
    int mCircleColor = Color.rgb(140, 234, 255);

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setLineWidth(float widthDp) {
        mLineWidth = Math.max(0.2f, Math.min(10f, widthDp));
    }

    public void setHighlightLineWidth(float widthDp) {
        mHighlightLineWidth = widthDp;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public Mode getMode() {
        return mMode;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlightIndicator;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public int getCircleColor() {
        return mCircleColor;
    }
}
