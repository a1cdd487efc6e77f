/*
 * Item decoration that reserves mHeight pixels below each list row and fills that gap with a solid
 * bar across the RecyclerView's full width.
 */
package com.bravolin.material.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A full-width bar of the given colour and height under each row of a home list.
 */
public class HomeDivideLine extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HomeDivideLine(int color, int height) {
        mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so every item gets the gap, the last one included.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn for each attached child from its bottom edge, which is where the reserved
            // offset begins.
            int top = child.getBottom();
            c.drawRect(0, top, parent.getWidth(), top + mHeight, mPaint);
        }
    }
}
