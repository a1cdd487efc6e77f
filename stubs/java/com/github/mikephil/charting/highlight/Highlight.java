// Stand-in for MPAndroidChart 3.0.x's Highlight (com.github.mikephil.charting, not served): the
// highlighted entry (its x and data set) and where on the view it was drawn.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX;
    private final int mDataSetIndex;
    private float mDrawY;

    public Highlight(float x, int dataSetIndex) {
        mX = x;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    /** Records where the entry was drawn (x is not needed by the callers, only y). */
    public void setDraw(float x, float y) {
        mDrawY = y;
    }

    public float getDrawY() {
        return mDrawY;
    }
}
