/*
 * Reserves mDividerHeight pixels below each row in getItemOffsets and paints filled rectangles in
 * onDraw with one anti-aliased paint. In horizontal orientation the bar fills that reserved gap
 * across the parent's padded width. With VERTICAL it runs the parent's padded height just past
 * each row's right edge, where no space is reserved.
 */
package com.dalverix.library.framework.widgets.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A coloured gap of dividerHeight pixels below every row. With orientation VERTICAL the colour
 * is drawn as a line right of each row instead, the gap below stays.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, whatever the orientation, so rows never get right-side
        // space for a vertical bar.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // e.g. a row ending at x=300 with a 10 px right margin and a divider of 4 gives a
                // bar from x=310 to 314.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight,
                        parent.getMeasuredHeight() - parent.getPaddingBottom(), mPaint);
            } else {
                // Adding the bottom margin puts the bar where the reserved offset begins, so it
                // fills exactly the gap set in getItemOffsets.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top,
                        parent.getMeasuredWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            }
        }
    }
}
