/*
 * Weex component that renders a smoothed single-series line chart from a JSON list of key/value
 * items and attaches a LineMarker to it. The value prop parses the list into mData, shares it with
 * the marker and rebuilds the dataset and axes in initLine. The yName, xName and yValue props
 * store a suffix or number that the axis formatters and marker read at draw time, then invalidate.
 * lineColor recolors the existing dataset, axes and marker.
 */
package com.dt.abm.component.chart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Component(lazyload = false)
public class WeexBrokenLine extends WXComponent<LineChart> {

    private List<Entity> mData;
    /**
     * The line color, while mHighColor colors the axis lines and highlight; lineColor sets both to
     * the same value.
     */
    private String mLineColor = "#CF1126";
    private String mHighColor = "#B2B2B2";
    private String mXName = "";
    private String mUnit = "";
    /**
     * Threshold read by the y-axis formatter; 0 until the yValue prop arrives.
     */
    private float maxValue = 0;
    private LineMarker mLineMarker;
    /**
     * US symbols keep '.' as the decimal separator, so initLine can parse the formatted text back
     * with Float.valueOf.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    public WeexBrokenLine(WXSDKInstance mWXSDKInstance, WXVContainer container, int type, BasicComponentData data) {
        super(mWXSDKInstance, container, type, data);

        this.mWXSDKInstance = mWXSDKInstance;
        mLineMarker = new LineMarker(mWXSDKInstance.getContext());
    }


    public WeexBrokenLine(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    private WXSDKInstance mWXSDKInstance;

    @Override
    protected LineChart initComponentHostView(Context context) {
        LineChart lineChart = new LineChart(mWXSDKInstance.getContext());
        lineChart.setNoDataText("暂无数据");
        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.WHITE);
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        lineChart.animateX(1500);
        lineChart.setMarker(mLineMarker);
        lineChart.setScaleEnabled(false);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Last selected x, -1 before any selection.
            float mIndex = -1;

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                mIndex = e.getX();
            }

            @Override
            public void onNothingSelected() {
                // keep the last selected point highlighted
                if (mIndex != -1)
                    lineChart.highlightValue(mIndex, 0);
            }
        });
        mData = new ArrayList<>();
        return lineChart;
    }

    @WXComponentProp(name = "value")
    public void value(String data) {
        // An empty string leaves the current data and chart unchanged; a parsed empty list
        // replaces mData, but initLine then returns without touching the chart.
        if (TextUtils.isEmpty(data))
            return;
        mData = new Gson().fromJson(data, new TypeToken<List<Entity>>() {
        }.getType());
        // The marker gets the same list reference, so its lookups by index match the entries built
        // in initLine.
        mLineMarker.setData(mData);
        initLine();

    }

    @WXComponentProp(name = "yName")
    public void unit(String unit) {
        mUnit = unit;
        mLineMarker.setUnit(unit);
        // The axis formatters read mUnit each time labels are drawn, so a redraw is enough without
        // rebuilding the data.
        getHostView().invalidate();
    }

    @WXComponentProp(name = "xName")
    public void xName(String xName) {
        mXName = xName;
        mLineMarker.setName(xName);
        getHostView().invalidate();
    }

    private void initLine() {
        if (EmptyUtil.isEmpty(mData))
            return;

        final int size = mData.size();
        Entity entity;
        List<Entry> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entity = mData.get(i);
            // Each item becomes x = its position and y = its value rounded to two decimals; e.g.
            // 3.14159 formats to "3.14" and parses to 3.14f.
            values.add(new Entry(i, Float.valueOf(decimalFormat.format(entity.getValue()))));
        }
        LineDataSet lineDataSet = new LineDataSet(values, "lable");
        lineDataSet.setHighlightLineWidth(1);
        lineDataSet.setLineWidth(2);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setHighLightColor(Color.parseColor(mHighColor));
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setColor(Color.parseColor(mLineColor));
        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(false);
        getHostView().getAxisRight().setEnabled(false);
        YAxis yAxis = getHostView().getAxisLeft();
        // Reserves 50 percent of the range above the top value, with the axis starting at 0 and
        // stepping by at least 1.
        yAxis.setSpaceTop(50);
        yAxis.setGranularity(1);
        yAxis.setGranularityEnabled(true);
        yAxis.setAxisLineColor(Color.parseColor(mHighColor));
        yAxis.setAxisLineWidth(1);
        yAxis.setAxisMinimum(0);
        yAxis.setDrawGridLines(false);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // When maxValue from the yValue prop is at least 10000, every label is shown in
                // units of ten thousand with two decimals, e.g. 25000 gives "2.50万" plus mUnit.
                // Otherwise the value is truncated to an int, e.g. 12.9 gives "12".
                if (maxValue >= 10000)
                    return decimalFormat.format(value / 10000) + "万" + mUnit;
                return (int) value + mUnit;
            }
        });
        XAxis xAxis = getHostView().getXAxis();
        xAxis.setAxisLineWidth(1);
        xAxis.setAxisLineColor(Color.parseColor(mHighColor));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // size is captured when the data is built; positions at or past it get an empty
                // label.
                if (value < size)
                    return mData.get((int) value).getKey() + mXName;
                return "";
            }
        });
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Up to 12 points show one label each, halved by integer division (e.g. 7 gives 3) when
        // the first key is longer than 4 characters; more than 12 points show 6 labels, and false
        // leaves the count unforced.
        if (size <= 12) {
            // get(0) cannot fail here because empty data returned at the top.
            if (mData.get(0).getKey().length() > 4)
                xAxis.setLabelCount(size / 2, false);
            else
                xAxis.setLabelCount(size, false);
        } else
            xAxis.setLabelCount(6, false);

        getHostView().setData(lineData);
        // Highlights the first point of dataset 0, so the marker shows as soon as data loads.
        getHostView().highlightValue(0, 0);

    }

    @WXComponentProp(name = "yValue")
    public void maxY(String value) {
        if (TextUtils.isEmpty(value))
            return;

        try {
            // A non-numeric string throws and is caught, leaving maxValue unchanged; a new
            // threshold applies on the next redraw.
            maxValue = Float.valueOf(value);
            getHostView().invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "xDot")
    public void xDot(List<String> value) {
    }

    @WXComponentProp(name = "xDotVals")
    public void xValues(List<String> value) {
    }

    @WXComponentProp(name = "lineColor")
    public void lineColor(String value) {
        try {
            // Parsed first so an invalid color throws before any field changes; the catch below
            // absorbs it.
            Color.parseColor(value);
            mLineColor = value;
            mHighColor = value;
            LineData lineData = getHostView().getLineData();
            if (lineData != null) {
                // initLine builds a single dataset, so index 0 is the line; before any data the
                // null check skips this.
                LineDataSet lineDataSet = lineData.getDataSets().get(0);
                lineDataSet.setColor(Color.parseColor(value));
                lineDataSet.setCircleColor(Color.parseColor(value));
                lineDataSet.setHighLightColor(Color.parseColor(value));
            }

            YAxis yAxis = getHostView().getAxisLeft();
            if (yAxis != null)
                yAxis.setAxisLineColor(Color.parseColor(mHighColor));
            XAxis xAxis = getHostView().getXAxis();
            if (xAxis != null)
                xAxis.setAxisLineColor(Color.parseColor(mHighColor));
            if (mLineMarker != null) {
                // The marker uses the color as the title background and as the content text color.
                mLineMarker.setTextBgColor(value);
                mLineMarker.setContentBgColor(value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gson fills these fields by name from each JSON object in the value prop, e.g.
     * {"key":"Jan","value":3.5}.
     */
    static class Entity {
        String key;
        double value;

        public String getKey() {
            return key;
        }

        public double getValue() {
            return value;
        }
    }


}
