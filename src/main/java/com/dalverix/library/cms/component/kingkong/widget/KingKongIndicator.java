/*
 * Draws a row of small bars, one for each element of a list, with the first bar selected. The bar
 * size defaults to the lib_cms_dp_12 and lib_cms_dp_1 dimension resources, and setWidthAndHeight
 * can replace it. The new size applies only from the next addIndicator call, which rebuilds the
 * whole row.
 */
package com.dalverix.library.cms.component.kingkong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverix.library.cms.R;

import java.util.List;

/**
 * kingkong游标
 */
public class KingKongIndicator extends LinearLayout {
    /**
     * Bar width in pixels; 0 makes each bar wrap its content instead.
     */
    private int defaultWidth;
    private int defaultHeight;

    public KingKongIndicator(Context context) {
        super(context);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_cms_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_cms_dp_1);
    }

    public KingKongIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_cms_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_cms_dp_1);
    }

    public KingKongIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_cms_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_cms_dp_1);
    }

    /**
     * 给游标设置宽高
     *
     * @param defaultWidth  默认宽度
     * @param defaultHeight 默认高度
     */
    public void setWidthAndHeight(int defaultWidth, int defaultHeight) {
        this.defaultWidth = defaultWidth;
        this.defaultHeight = defaultHeight;
    }

    public void addIndicator(List<?> list, int selector, int margin) {
        // Clears earlier bars so repeated calls never stack rows.
        removeAllViews();
        LayoutParams layoutParams;
        for (int i = 0; i < list.size(); i++) {
            TextView imageView = new TextView(getContext());
            // selector is set as the background, so its selected state marks the current bar.
            imageView.setBackgroundResource(selector);
            if (defaultWidth == 0) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, defaultHeight);
            } else {
                layoutParams = new LayoutParams(defaultWidth, defaultHeight);
            }
            // margin goes only between bars; for example, 3 bars get two gaps of margin pixels.
            if (i > 0) {
                layoutParams.leftMargin = margin;
                imageView.setSelected(false);
            } else {
                imageView.setSelected(true);
            }
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }
        // With 0 or 1 elements the row is hidden but keeps its space, since INVISIBLE still takes
        // part in layout.
        if (list.size() < 2) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }

    }

}
