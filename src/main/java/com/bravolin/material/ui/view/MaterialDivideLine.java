/*
 * Item decoration that adds a filled bar of mSize pixels after each item. The bar goes below the
 * item when the orientation equals LinearLayoutManager.HORIZONTAL and to its right otherwise.
 * getItemOffsets reserves the space and onDraw paints into it. Both consult skip, so with
 * setHideLastLine(true) the last adapter item gets neither a gap nor a bar.
 */
package com.bravolin.material.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given size and colour after each item: a horizontal bar under each row
 * (orientation LinearLayoutManager.HORIZONTAL, 0) or a vertical bar right of each item
 * (VERTICAL). setHideLastLine(true) leaves the last item without one.
 */
public class MaterialDivideLine extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHideLastLine;

    public MaterialDivideLine(Context context, int orientation, int size, int color) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setHideLastLine(boolean hideLastLine) {
        mHideLastLine = hideLastLine;
    }

    private boolean skip(View view, RecyclerView parent) {
        // Without an adapter nothing is skipped. Otherwise only the view at the last adapter index
        // is exempt.
        if (!mHideLastLine || parent.getAdapter() == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(view);
        return position == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (skip(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (skip(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The margin is added so the bar starts where the reserved offset begins, outside
                // the child's margin.
                int top = child.getBottom() + lp.bottomMargin;
                // Horizontal bars span the parent's width inside its left and right padding.
                // Vertical bars match the child's own height.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
