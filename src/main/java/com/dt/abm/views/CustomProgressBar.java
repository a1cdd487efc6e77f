/*
 * A ProgressBar fixed to the platform's horizontal style with a maximum of 100, so callers pass
 * percentages straight to setProgress.
 */
package com.dt.abm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The version dialog's horizontal download progress bar (0..100).
 */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
