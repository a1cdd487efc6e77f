package com.bravolin.material.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The LinearLayoutManager of the material lists: a list whose data changed between notify and
 * layout (RecyclerView's "Inconsistency detected") lays out again on the next pass instead of
 * crashing.
 */
public class ZdyLinearLayoutManager extends LinearLayoutManager {

    public ZdyLinearLayoutManager(Context context) {
        super(context);
    }

    public ZdyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
