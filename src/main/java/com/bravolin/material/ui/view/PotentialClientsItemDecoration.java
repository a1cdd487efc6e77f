package com.bravolin.material.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An even gap (the given size) between the items of a horizontal icon row: none before the first.
 */
public class PotentialClientsItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public PotentialClientsItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : mSpace;
    }
}
