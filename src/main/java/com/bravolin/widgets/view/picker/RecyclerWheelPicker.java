/*
 * Turns a RecyclerView into a vertical selection wheel of fixed-height rows. A LinearSnapHelper
 * lands one row on the middle. Top and bottom padding of half the free height lets the first and
 * last rows get there. The scroll listener picks the row nearest the center each time it reports.
 * Only a settled report stores that row in mSelectedPosition and rebinds all rows, so just that
 * row is drawn in the dark color.
 */
package com.bravolin.widgets.view.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of PickerData names: the item snapped to the middle is the selection. The
 * listener hears the middle item while scrolling (isScrolling true) and when the wheel settles
 * (false), and once after new data or scrollToTop.
 */
public class RecyclerWheelPicker extends RecyclerView {

    public interface OnWheelScrollListener {
        void onWheelScrollChanged(RecyclerWheelPicker picker, boolean isScrolling, int position, PickerData data);
    }

    /**
     * Rows shown when the layout leaves the height open: 5 rows of 40dp give a 200dp wheel with
     * row 3 in the middle.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final List<PickerData> mData = new ArrayList<>();
    private final WheelAdapter mAdapter = new WheelAdapter();
    private final LinearLayoutManager mLayoutManager;
    private OnWheelScrollListener mListener;
    private int mItemHeight;
    /**
     * Set to a real row only by a settled report; setData and scrollToTop put it back to -1.
     */
    private int mSelectedPosition = -1;
    private final Runnable mDispatchSettled = () -> dispatchSelected(false);

    public RecyclerWheelPicker(Context context) {
        this(context, null);
    }

    public RecyclerWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerWheelPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 40dp in pixels, e.g. 120px at density 3. The row height, the default wheel height and
        // the end padding are all derived from it.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mLayoutManager = new LinearLayoutManager(context, VERTICAL, false);
        setLayoutManager(mLayoutManager);
        setAdapter(mAdapter);
        // Rows drawn inside the padding at both ends would be clipped without this.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    dispatchSelected(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled can be called while idle, for example after a layout. Those calls are
                // skipped, so only a moving wheel sends isScrolling true.
                if (getScrollState() != SCROLL_STATE_IDLE) {
                    dispatchSelected(true);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST and UNSPECIFIED both become an exact height of VISIBLE_ITEMS rows; a height
        // fixed by the layout is kept.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.makeMeasureSpec(mItemHeight * VISIBLE_ITEMS, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Room above the first and below the last item lets each of them reach the middle.
        int padding = Math.max((h - mItemHeight) / 2, 0);
        // Example: a 200dp view with 40dp rows gets 80dp on each side, which puts row 0's center
        // at 100dp, the middle. A view shorter than one row gets no padding.
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
    }

    public void setOnWheelScrollListener(OnWheelScrollListener listener) {
        mListener = listener;
    }

    public void setData(List<PickerData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // The old index may not exist in the new list, so no row is highlighted until the settled
        // report.
        mSelectedPosition = -1;
        mAdapter.notifyDataSetChanged();
        scrollToTop();
    }

    public List<PickerData> getData() {
        return mData;
    }

    public void scrollToTop() {
        // Stops a running fling so it can't carry the wheel away from the top after the jump.
        stopScroll();
        mLayoutManager.scrollToPositionWithOffset(0, 0);
        mSelectedPosition = -1;
        // one report for the new top item, however often this is called before it runs
        removeCallbacks(mDispatchSettled);
        post(mDispatchSettled);
    }

    /**
     * The position of the item in the middle of the wheel, -1 without data.
     */
    public int getSelectedPosition() {
        if (mData.isEmpty()) {
            return -1;
        }
        int center = getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        // Only laid-out children are checked, so before the first layout nothing is found and best
        // stays -1.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - center);
            // Example: rows centered at 60, 100 and 140 in a 200-high view give distances 40, 0
            // and 40, so the row at 100 wins. Strict < keeps the earlier of two equally near
            // children.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        // NO_POSITION is -1, so both "no child" and a child without an adapter position map to row
        // 0.
        return best == NO_POSITION ? 0 : Math.max(best, 0);
    }

    public PickerData getSelectedData() {
        int position = getSelectedPosition();
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    private void dispatchSelected(boolean isScrolling) {
        int position = getSelectedPosition();
        // Only a settled report moves the highlight, so row colors don't change while the wheel
        // turns.
        if (!isScrolling) {
            mSelectedPosition = position;
            // All rows are rebound so that both the previously and the newly selected row get
            // their colors.
            mAdapter.notifyDataSetChanged();
        }
        if (mListener != null) {
            mListener.onWheelScrollChanged(this, isScrolling, position,
                    position >= 0 && position < mData.size() ? mData.get(position) : null);
        }
    }

    private class WheelAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Every row has the fixed mItemHeight, which the padding and default height arithmetic
            // rely on.
            textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setSingleLine(true);
            // ViewHolder is abstract, so an empty anonymous subclass is created.
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            PickerData data = mData.get(position);
            // A null entry or a null name shows as empty text.
            textView.setText(data == null || data.name == null ? "" : data.name);
            textView.setTextColor(position == mSelectedPosition ? Color.parseColor("#111111") : Color.parseColor("#BBBBBB"));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
