/*
 * Horizontal row of small bar views used as a page indicator, sized from dimension resources
 * unless setWidthAndHeight overrides them. addIndicator rebuilds one selector-backed TextView for
 * each list element, marks the first one selected, and hides the row when there are fewer than two
 * pages.
 */
package com.bravolin.sharedialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.sharedialog.R;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {

    /**
     * A width of 0 makes the bars wrap their content instead of taking a fixed width.
     */
    private int defaultWidth;
    private int defaultHeight;

    public ViewPagerIndicator(Context context) {
        super(context);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_2);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_2);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_12);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_2);
    }
    /**
     * Sizes apply only to bars built by a later addIndicator call; bars that are already added
     * keep their old size.
     */
    public void setWidthAndHeight(int width,int height){
        defaultWidth = width;
        defaultHeight = height;
    }

    /**
     * 动态添加指示器
     */
    public void addIndicator(List list,int marginWidth){
        // Clearing first means repeated calls rebuild the row instead of appending to it.
        removeAllViews();
        LinearLayout.LayoutParams params;
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.lib_sharedlg_shape_point_selector); //背景选择就是我们自己定义个shape文件
            if (defaultWidth==0){
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, defaultHeight);
            }else {
                params = new LinearLayout.LayoutParams(defaultWidth, defaultHeight);
            }
            // Every bar after the first is offset by marginWidth, so n bars span n widths plus n-1
            // margins. For example, 3 bars of 12px with a 4px margin take 44px.
            if(i > 0) {
                params.leftMargin = marginWidth;
                textView.setSelected(false);
            }else{
                textView.setSelected(true);
            }
            textView.setLayoutParams(params);
            addView(textView);
        }

        // With 0 or 1 items the row is made INVISIBLE, so it still takes up its layout space,
        // unlike GONE.
        if (list.size() < 2){
            setVisibility(INVISIBLE);
        }else {
            setVisibility(VISIBLE);
        }
    }
}
