// Stand-in for MPAndroidChart 3.0.x's XAxis (com.github.mikephil.charting, not served): the x axis,
// drawn at the top or the bottom of the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
