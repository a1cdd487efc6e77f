/*
 * Weex component that draws a pie or ring chart from a list of rate strings and colors, with
 * touch, legend and slice labels turned off. The value prop hands the list to setData through
 * SDHandlerUtil.runOnUiThread, and setData builds one slice per item and replaces the chart data.
 * holeRadius and hideText adjust the existing chart in place. The hideText flag is also stored, so
 * setData applies it to data built later.
 */
package com.dt.abm.component.chart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.dt.abm.model.PieBean;
import com.dt.abm.utils.FormatterUtils;
import com.dt.abm.utils.SDHandlerUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

public class WeexPieChart extends WXComponent<PieChart> {

    private boolean isHideText = false;

    public WeexPieChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WeexPieChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    @Override
    protected PieChart initComponentHostView(Context context) {
        PieChart pieChart = new PieChart(context);
        pieChart.getDescription().setText("");
        pieChart.setNoDataText("");
        pieChart.setTouchEnabled(false);
        pieChart.setDrawEntryLabels(false);  //不绘制扇区标签
        pieChart.getLegend().setEnabled(false);
        return pieChart;

    }

    @WXComponentProp(name = "value")
    public void value(List<PieBean> value) {
        if (getHostView() == null) return;
        // A null or empty list leaves the current chart as it is.
        if (value != null && value.size() > 0) {
            SDHandlerUtil.runOnUiThread(() -> setData(value));
        }
    }

    @WXComponentProp(name = "holeRadius")
    public void setHoleRadius(int value) {
        if (getHostView() == null) return;
        // 0 removes the hole, giving a full pie; any other value is the hole radius as a percent
        // of the chart radius.
        if (value == 0) {
            getHostView().setDrawHoleEnabled(false);
        } else {
            getHostView().setDrawHoleEnabled(true);
            getHostView().setHoleRadius(value);
        }
        getHostView().invalidate();
    }

    @WXComponentProp(name = "hideText")
    public void hideValueText(boolean value) {
        // Stored before the host check so a later setData still honors it; false only clears the
        // flag, and the current text color stays until data is set again.
        isHideText = value;
        if (getHostView() == null) return;
        if (value && getHostView().getData() != null) {
            getHostView().getData().setValueTextColor(Color.TRANSPARENT);
            getHostView().invalidate();
        }


    }

    private void setData(List<PieBean> value) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<>();
        int num = 0;
        for (int i = 0; i < value.size(); i++) {
            String rate = value.get(i).getRate();
            // Rates are strings with a % sign, and only the exact forms "0%" and "0.00%" count as
            // zero.
            if (rate.equals("0%") || TextUtils.equals(rate, "0.00%")) {
                num = num + 1;
            }

            // E.g. "25.5%" becomes a slice of 25.5; entries and colors grow in step, one color per
            // slice.
            entries.add(new PieEntry(Float.parseFloat(value.get(i).getRate().replace("%", ""))));

            colors.add(Color.parseColor(value.get(i).getColor()));

        }


        //如果全部都为0，添加满的饼图
        if (num == entries.size()) {
            // E.g. rates "0%" and "0.00%" give num 2, equal to the 2 entries, so a gray slice of
            // 100 is appended and fills the circle, with its own color added to keep both lists
            // aligned.
            PieEntry pieEntry = new PieEntry(100f);
            entries.add(pieEntry);

            colors.add(Color.parseColor("#E1E1E1"));


        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        // No gap between slices and no outward shift for a selected slice.
        dataSet.setSelectionShift(0f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new FormatterUtils());
        data.setValueTextSize(11f);
        // When hideText is set, value text is drawn transparent rather than left out.
        data.setValueTextColor(isHideText ? Color.TRANSPARENT : Color.WHITE);
        getHostView().setData(data);

        // undo all highlights
        getHostView().highlightValues(null);
        getHostView().invalidate();
    }
}
