// Stand-in for MPAndroidChart 3.0.x's YAxis (com.github.mikephil.charting, not served): a value axis
// with room left above the highest value (spaceTop, in percent of the range).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float mSpaceTop = 10f;

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }
}
