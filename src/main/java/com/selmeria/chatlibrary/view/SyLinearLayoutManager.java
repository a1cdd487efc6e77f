package com.selmeria.chatlibrary.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The suggestion list's layout: a linear list that measures to its rows, so the list over the
 * input is only as tall as its suggestions.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
