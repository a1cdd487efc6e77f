/*
 * A horizontal row of white TextViews on a dark, mostly opaque background, shown in a PopupWindow
 * that closes on a tap outside. itemlists rebuilds the row from the given texts. Tapping a text
 * passes the TextView and its list position to the listener, then dismisses the menu whether or
 * not a listener is set.
 */
package com.selmeria.chatlibrary.view.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The small menu over a long-pressed bubble (e.g. "复制"): one tappable text per item; a tap tells
 * the listener and closes the menu.
 */
public class FloatMenu extends PopupWindow {
    private final Activity mActivity;
    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(TextView textView, int index);
    }

    public FloatMenu(Activity activity, View anchor) {
        super(activity);
        mActivity = activity;
        mContainer = new LinearLayout(activity);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // ARGB with alpha 0xE6, about 90% opaque dark grey.
        mContainer.setBackgroundColor(0xE6333333);
        setContentView(mContainer);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, together with outside touches lets a tap
        // outside close the popup; being focusable lets the back key close it too.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Replaces earlier items and views, so the index given to the listener is the position in this
     * list.
     */
    public void itemlists(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mContainer.removeAllViews();
        // 10 dp in pixels; each item gets 20 dp of padding at the sides and 10 dp at top and
        // bottom.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                mActivity.getResources().getDisplayMetrics());
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            TextView tv = new TextView(mActivity);
            tv.setText(mItems.get(i));
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set after itemlists.
                if (mListener != null) {
                    mListener.onClick((TextView) v, index);
                }
                dismiss();
            });
            mContainer.addView(tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
