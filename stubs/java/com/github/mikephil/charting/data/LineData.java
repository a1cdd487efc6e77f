// Stand-in for MPAndroidChart 3.0.x's LineData (com.github.mikephil.charting, not served): the line
// data sets of a line chart.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        mDataSets.addAll(Arrays.asList(dataSets));
    }
}
