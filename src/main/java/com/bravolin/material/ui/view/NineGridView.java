/*
 * View group that shows up to nine adapter-supplied image views in a grid. setAdapter reuses,
 * replaces or removes children to match the adapter count, and wires each click to report its
 * index. onMeasure picks the grid shape and stores mColumns, mRows and mCellSize, which onLayout
 * reads, so layout relies on the latest measure. A single child with a size set through
 * setSingleImageSize is shown alone at that exact size.
 */
package com.bravolin.material.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Up to nine images in a grid of three columns (a single image at the size given by
 * setSingleImageSize, four images as two by two); a tap reports the image's index.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private final int mSpacing;
    private NineGridAdapter<?> mAdapter;
    private OnImageClickListener mOnImageClickListener;
    private int mSingleWidth;
    private int mSingleHeight;
    private int mColumns;
    private int mRows;
    private int mCellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setSingleImageSize(float width, float height) {
        mSingleWidth = (int) width;
        mSingleHeight = (int) height;
        requestLayout();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    public void setAdapter(NineGridAdapter<?> adapter) {
        mAdapter = adapter;
        // A null adapter counts as zero items, and counts above nine are cut to nine, so extra
        // items are never shown.
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // The current child at this index is offered as convertView. If the adapter returns
            // it, the view stays in place; otherwise the new view takes its slot.
            View child = adapter.getView(i, old);
            if (child != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(child, i, generateDefaultLayoutParams());
            }
            final int index = i;
            // index is a per-iteration copy, so each listener reports its own position. The
            // listener field is read at click time, so it may be set after the adapter.
            child.setOnClickListener(v -> {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onImageClick(index, v);
                }
            });
        }
        // Children left from a longer earlier list are dropped: six children and a new count of
        // two removes four, starting at index 2.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        // This branch needs exactly one child and both sizes positive. Otherwise a lone image
        // falls through to a one-column grid cell.
        if (count == 1 && mSingleWidth > 0 && mSingleHeight > 0) {
            mColumns = 1;
            mRows = 1;
            View child = getChildAt(0);
            child.measure(MeasureSpec.makeMeasureSpec(mSingleWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mSingleHeight, MeasureSpec.EXACTLY));
            height = mSingleHeight;
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : mSingleWidth;
        } else if (count > 0) {
            // Four images give 2 columns, otherwise at most 3; rows round up, so 5 images give 3
            // columns and 2 rows.
            mColumns = count == 4 ? 2 : Math.min(count, 3);
            mRows = (count + mColumns - 1) / mColumns;
            // A cell is always a third of the inner width less two gaps, even with fewer columns,
            // so two images leave the third column empty.
            mCellSize = (width - getPaddingLeft() - getPaddingRight() - 2 * mSpacing) / 3;
            int spec = MeasureSpec.makeMeasureSpec(Math.max(0, mCellSize), MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            height = mRows * mCellSize + (mRows - 1) * mSpacing;
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 1 && mSingleWidth > 0 && mSingleHeight > 0) {
            getChildAt(0).layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + mSingleWidth,
                    getPaddingTop() + mSingleHeight);
            return;
        }
        for (int i = 0; i < count; i++) {
            int row = i / Math.max(1, mColumns);
            int col = i % Math.max(1, mColumns);
            int left = getPaddingLeft() + col * (mCellSize + mSpacing);
            int top = getPaddingTop() + row * (mCellSize + mSpacing);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    /**
     * What the grid shows: the images and a view for each.
     */
    public interface NineGridAdapter<T> {
        int getCount();

        T getItem(int position);

        List<T> getImgs();

        View getView(int position, View convertView);
    }
}
