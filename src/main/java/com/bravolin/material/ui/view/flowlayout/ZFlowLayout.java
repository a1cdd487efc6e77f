/*
 * View group that places children left to right and wraps to a new line when the next child would
 * pass the inner width. onMeasure and onLayout apply the same wrapping rule. onMeasure also
 * records the line count and how many children fall on the first two lines, which getLineCount and
 * getTwoLineViewCount return after a measure pass.
 */
package com.bravolin.material.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays its children (search-history tags) left to right, wrapping to new lines; tells how many
 * lines they take and how many fit in the first two lines, and reports a tag click by index.
 */
public class ZFlowLayout extends ViewGroup {
    private final int mSpacing;
    private OnTagClickListener mOnTagClickListener;
    private int mLineCount;
    private int mTwoLineViewCount;

    public ZFlowLayout(Context context) {
        this(context, null);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setChildren(List<View> children) {
        // Replaces all children, and a null list leaves the layout empty. Each click reports the
        // child's index in the list.
        removeAllViews();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            final int position = i;
            View child = children.get(i);
            child.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position);
                }
            });
            addView(child);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public int getLineCount() {
        return mLineCount;
    }

    public int getTwoLineViewCount() {
        return mTwoLineViewCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        // An empty layout reports zero lines; otherwise counting starts at line one.
        int lines = getChildCount() > 0 ? 1 : 0;
        int twoLineCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A child wraps only when the line already holds something, so a child wider than the
            // row still gets a line of its own.
            if (x > 0 && x + w > maxWidth) {
                lines++;
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // Only children on lines one and two are counted. With spacing 10, widths 200, 200 and
            // 200 in a 450 row put two children on line one and one on line two, giving 3.
            if (lines <= 2) {
                twoLineCount++;
            }
            // Spacing follows every child, the last on a line included, and matters only for the
            // next child's width test.
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        mLineCount = lines;
        mTwoLineViewCount = twoLineCount;
        // The width is taken from the spec as is. The height is the line heights plus the gaps
        // between lines plus the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }
}
