/*
 * Formats chart values and axis labels as percentages using a DecimalFormat; both interface
 * methods return the same text.
 */
package com.dt.abm.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class FormatterUtils implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat;

    public FormatterUtils() {
        // Uses grouping with exactly two decimals, so 1234.5 becomes "1,234.50%".
        mFormat = new DecimalFormat("###,###,##0.00");
    }

    public FormatterUtils(DecimalFormat format) {
        this.mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + "%";
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + "%";
    }

    /**
     * Fixed at 1 whatever format is used, including the two-decimal default.
     */
    public int getDecimalDigits() { return 1; }
}
