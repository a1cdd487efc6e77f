/*
 * Builds a compound view by inflating an empty-state layout into itself. showEmptyView then hides
 * or shows the inner container, while the EmptyView itself stays in place.
 */
package com.bravolin.learncenter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bravolin.learncenter.R;

public class EmptyView extends LinearLayout {
    private final LinearLayout ll_courseEmpty;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.module_learncenter_course_empty, this);
        ll_courseEmpty = view.findViewById(R.id.ll_courseEmpty);
        // Setting even a null listener marks the view as clickable, so taps on the empty state are
        // consumed here and don't reach views beneath it.
        ll_courseEmpty.setOnClickListener(null);
    }

    /**
     * Only the inner container switches between VISIBLE and GONE. The outer LinearLayout is never
     * hidden.
     */
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            ll_courseEmpty.setVisibility(VISIBLE);
        } else {
            ll_courseEmpty.setVisibility(GONE);
        }
    }
}
