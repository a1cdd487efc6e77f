// Stand-in for MPAndroidChart 3.0.x's DataSet (com.github.mikephil.charting, not served): a labelled
// list of entries with the colours they are drawn in.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * getEntryForX returns null unless some entry's x matches exactly, unlike MPAndroidChart's lookup,
 * which picks the closest entry.
 */
public abstract class DataSet<T extends Entry> {
    protected final List<T> mValues;
    protected final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<>() : values;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getValues() {
        return mValues;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public T getEntryForX(float x) {
        for (T e : mValues) {
            if (e.getX() == x) return e;
        }
        return null;
    }
}
