// Stand-in for MPAndroidChart 3.0.x's ChartData (com.github.mikephil.charting, not served): the data
// sets of a chart and how their values are written on it (formatter, text size and colour, on/off).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Value formatter, text size, colour and the draw flag are held once for the whole chart here,
 * whereas MPAndroidChart passes these settings on to each data set.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> mDataSets = new ArrayList<>();
    IValueFormatter mValueFormatter;
    float mValueTextSize = 17f;
    int mValueTextColor = Color.BLACK;
    boolean mDrawValues = true;

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public IValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            final DecimalFormat format = new DecimalFormat("###,###,##0.0");
            return (value, entry, dataSetIndex, viewPortHandler) -> format.format(value);
        }
        return mValueFormatter;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public boolean isDrawValues() {
        return mDrawValues;
    }
}
