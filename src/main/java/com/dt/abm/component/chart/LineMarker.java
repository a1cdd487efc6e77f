/*
 * Marker view that a chart draws over the highlighted point, showing the key and value of the
 * matching data item with configurable suffixes. The owning chart passes in the item list,
 * suffixes and color. It then calls refreshContent on each highlight and getOffset when placing
 * the marker. refreshContent stores the point index and vertical shift that getOffset reads back.
 */
package com.dt.abm.component.chart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.dt.abm.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class LineMarker extends MarkerView {

    TextView tvTitle;
    TextView tvContent;
    float height = 0;
    /**
     * X of the last refreshed entry, used as the list index; -1 until a point is shown.
     */
    float index = -1;
    String name = "";
    private List<WeexBrokenLine.Entity> mData;
    private String textBgColor = "";
    private String contentBgColor = "";
    String unit = "";

    public LineMarker(Context context) {
        super(context, R.layout.layout_marker);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }


    public void setTextBgColor(String textBgColor) {
        this.textBgColor = textBgColor;
        if (!TextUtils.isEmpty(textBgColor) && tvTitle != null)
            tvTitle.setBackgroundColor(Color.parseColor(textBgColor));
    }

    public void setContentBgColor(String contentBgColor) {
        this.contentBgColor = contentBgColor;
        // Applies the color to the content text, not to a background.
        if (!TextUtils.isEmpty(contentBgColor) && tvContent != null)
            tvContent.setTextColor(Color.parseColor(contentBgColor));
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setData(List<WeexBrokenLine.Entity> data) {
        mData = data;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entry x is the item's position in mData, so it doubles as the list index. When mData is
        // null or empty, or the index is past its end, the labels keep their previous text and
        // super is not called.
        index = e.getX();
        if (mData != null && mData.size() > 0 && index < mData.size()) {
            WeexBrokenLine.Entity entity = mData.get((int) index);
            String title = entity.getKey() + name;
            tvTitle.setText(title);
            String content;
            content = entity.getValue() + unit;
            tvContent.setText(content);
            // Because getOffset returns -height, the marker top lands at drawY - (drawY - 80) = 80
            // px from the chart top for every point; e.g. drawY 300 gives height 220.
            height = highlight.getDrawY() - 80;
            super.refreshContent(e, highlight);
        }

    }

    @Override
    public MPPointF getOffset() {
        try {
            // The first point keeps the marker centered horizontally over it.
            if (index == 0)
                return new MPPointF(-(getWidth() / 2), -height);
            // The last point shifts the marker 50 px further left, plus 10 px per character of the
            // value text beyond 8; e.g. a 10-character text gives -width/2 - 70.
            if (index == mData.size() - 1) {
                String text = mData.get((int) index).getValue() + unit;
                if (text.length() > 8)
                    return new MPPointF(-getWidth() / 2 - 50 - (text.length() - 8) * 10, -height);
                else
                    return new MPPointF(-(getWidth() / 2) - 50, -height);
            }
            return new MPPointF(-(getWidth() / 2), -height);
        } catch (Exception e) {
            // Any exception here falls back to the centered offset below.
            e.printStackTrace();
        }
        return new MPPointF(-(getWidth() / 2), -height);

    }

}
