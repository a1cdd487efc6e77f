/*
 * Draws mCount rounded bars in a row, starting at the left and top padding, each mItemWidth by
 * mItemHeight with mItemGap between them; the bar at mSelectIndex gets the selected colour.
 * Setters that change the bar count or sizes request a new layout because onMeasure derives the
 * size from them; colour and selection changes only redraw.
 */
package com.dalverix.library.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A banner's page indicator: one small rounded bar per page, the current page's bar in the
 * selected colour.
 */
public class AccessRectangleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCount;
    private int mSelectIndex;
    private int mItemWidth;
    private int mItemHeight;
    private int mItemGap;
    private int mRadius;
    private int mNormalColor = 0x80FFFFFF;
    private int mSelectColor = 0xFFFFFFFF;

    public AccessRectangleIndicator(Context context) {
        this(context, null);
    }

    public AccessRectangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default sizes in dp, converted to pixels once here; setWH later takes pixels.
        mItemWidth = dp(12);
        mItemHeight = dp(2);
        mItemGap = dp(4);
        mRadius = dp(2);
    }

    private int dp(float value) {
        // The cast drops the fraction, so 2 dp at a density of 2.75 gives 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        // A selection past the new count goes back to the first bar; a count of 0 draws nothing
        // and measures 0 wide.
        if (mSelectIndex >= mCount) {
            mSelectIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentSelectIndex(int index) {
        // No range check here: an index outside 0..count-1 leaves every bar in the normal colour.
        mSelectIndex = index;
        invalidate();
    }

    /**
     * @param itemWidth  width of one bar
     * @param itemHeight height of one bar
     * @param itemGap    space between bars
     * @param radius     corner radius of a bar
     */
    public void setWH(int itemWidth, int itemHeight, int itemGap, int radius) {
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
        mItemGap = itemGap;
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setSliderColor(int normalColor, int selectColor) {
        mNormalColor = normalColor;
        mSelectColor = selectColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 bars of 12 px with 4 px gaps measure 3*12 + 2*4 = 44 px plus horizontal
        // padding; resolveSize then fits this into the parent's limits.
        int width = mCount <= 0 ? 0 : mCount * mItemWidth + (mCount - 1) * mItemGap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mItemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelectIndex ? mSelectColor : mNormalColor);
            mRect.set(left, top, left + mItemWidth, top + mItemHeight);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
            left += mItemWidth + mItemGap;
        }
    }
}
