/*
 * A HorizontalScrollView whose single child is a LinearLayout row of TextView tabs. initData
 * builds one tab per TabItem and keeps them in mTabs in the same order. A tap only reports the
 * item and its position to the listener; the highlight changes only when setCurrentTab is called.
 */
package com.selmeria.chatlibrary.view.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tabs of the welcome bubble: a row of labels, one of them highlighted; a tap tells
 * the listener which tab was picked.
 */
public class TabLayout extends HorizontalScrollView {
    /**
     * ARGB colours of the picked tab and of the others.
     */
    private static final int COLOR_SELECTED = 0xFFFB4C29;
    private static final int COLOR_NORMAL = 0xFF666666;
    private final LinearLayout mRow;
    private final List<TextView> mTabs = new ArrayList<>();

    public interface OnTabClickListener {
        void onTabClick(TabItem item, int position);
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView may hold only one child, so every tab goes into this row.
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    /**
     * Clears earlier tabs; no tab is highlighted until setCurrentTab is called.
     */
    public void initData(ArrayList<TabItem> items, OnTabClickListener listener) {
        mRow.removeAllViews();
        mTabs.clear();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final int pos = i;
            final TabItem item = items.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(item.lableResId);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabClick(item, pos);
                }
            });
            mRow.addView(tab);
            mTabs.add(tab);
        }
    }

    /**
     * A position outside 0 to size−1 (for example −1) leaves every tab in the normal colour and
     * unselected.
     */
    public void setCurrentTab(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            mTabs.get(i).setSelected(i == position);
        }
    }
}
