/*
 * Compound view that inflates a processing-state layout and keeps its single text view, which is
 * passed to TextViewUtils.setBlodeTextview at construction; it has no setters, so its content
 * comes from the layout.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.home.R;

public class CalendarProcessingLayout extends LinearLayout {

    private TextView tv_processing;

    public CalendarProcessingLayout(Context context) {
        this(context, null);

    }

    public CalendarProcessingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarProcessingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lib_home_calendar_processing_state, this);
        tv_processing = findViewById(R.id.tv_processing);
        // Runs once per instance, right after the text view is looked up.
        TextViewUtils.setBlodeTextview(tv_processing);
    }

}
