// Stand-in for MPAndroidChart 3.0.x's OnChartValueSelectedListener (com.github.mikephil.charting, not
// served): told when a value is highlighted and when the highlight is cleared.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
