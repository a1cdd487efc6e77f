/*
 * Builds a row of indicator dots, one TextView per list item, all with the same background
 * resource. The first dot starts selected, and BannerViewPager's page listener then moves the
 * selected state from dot to dot, so child i stands for item i. setWidthAndHeight must come before
 * addIndicator, because only newly built dots read the size.
 */
package com.bravolin.resources.widget.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.resources.R;

import java.util.List;

/**
 * 轮播指示器
 */
public class BannerIndicator extends LinearLayout {
    /**
     * Width in pixels for each new dot; 0 means wrap content. Every constructor sets both fields
     * from dimension resources.
     */
    private int defaultWidth;
    private int defaultHeight;

    public BannerIndicator(Context context) {
        super(context);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_1);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_1);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_1);
    }

    /**
     * @param width  指示点宽度，0 表示自适应
     * @param height 指示点高度
     */
    public void setWidthAndHeight(int width, int height) {
        // Dots already built keep their old size until addIndicator runs again.
        defaultWidth = width;
        defaultHeight = height;
    }

    @SuppressWarnings("rawtypes")
    public void addIndicator(List list, int indicatorResourceID, int padding) {
        removeAllViews();
        for (int size = 0; size < list.size(); size++) {
            TextView icon = new TextView(getContext());
            icon.setBackgroundResource(indicatorResourceID);
            LinearLayout.LayoutParams lp;
            if (defaultWidth == 0) {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, defaultHeight);
            } else {
                lp = new LinearLayout.LayoutParams(defaultWidth, defaultHeight);
            }
            // Spacing goes on the left of every dot but the first, so 3 dots with padding 8 give
            // two 8-pixel gaps and none at the edges.
            if (size > 0) {
                lp.leftMargin = padding;
                icon.setSelected(false);
            } else {
                icon.setSelected(true);
            }
            icon.setLayoutParams(lp);
            addView(icon);
        }
        // With 0 or 1 item there is nothing to page between, and INVISIBLE hides the row while
        // keeping its layout space.
        if (list.size() < 2) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }

}
