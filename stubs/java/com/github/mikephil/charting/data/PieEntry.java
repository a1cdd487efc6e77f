// Stand-in for MPAndroidChart 3.0.x's PieEntry (com.github.mikephil.charting, not served): one slice
// value; entries are numbered along x in the order they are added.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
