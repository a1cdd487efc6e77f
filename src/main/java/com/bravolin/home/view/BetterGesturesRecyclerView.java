/*
 * RecyclerView that intercepts a drag only once movement along an axis its layout manager can
 * scroll passes the touch slop and exceeds movement on the other axis. Cross-axis gestures
 * therefore stay with child views. It tracks one pointer id and that pointer's start point, moving
 * both to another finger on pointer down or when the tracked one lifts. A layout manager must be
 * set before touch events arrive.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class BetterGesturesRecyclerView extends RecyclerView {

    private int mInitialTouchX;
    private int mInitialTouchY;
    /**
     * Kept equal to the slop the parent uses, through init and setScrollingTouchSlop.
     */
    private int mTouchSlop;
    private int mScrollPointerId;

    public BetterGesturesRecyclerView(Context context) {
        super(context);
        init();
    }

    public BetterGesturesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetterGesturesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Unrecognised constants leave mTouchSlop as it was, but the value is still passed to the
        // parent.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;
        }
        super.setScrollingTouchSlop(slopConstant);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertically = getLayoutManager().canScrollVertically();
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds positive coordinates to the nearest
                // integer, so 12.6 becomes 13.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the tracked one, and its position becomes the new
                // start point.
                mScrollPointerId = e.getPointerId(actionIndex);
                mInitialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                mInitialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(mScrollPointerId);
                // A negative index means the tracked pointer is not in this event, so nothing is
                // intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                // Once a drag is under way, the parent's own logic decides.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;
                    // Example with slop 8: dx 20 and dy 10 start a horizontal scroll. For a
                    // vertical-only manager, dy 10 passes the slop but is not larger than dx, so
                    // there is no interception.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        startScroll = true;
                    }
                    // When startScroll is false, the parent is not consulted for this move at all.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
            // When the tracked finger lifts, another finger takes over and resets the start point.
            case MotionEvent.ACTION_POINTER_UP:
                if (e.getPointerId(actionIndex) == mScrollPointerId) {
                    // The replacement is pointer index 1 when the lifted finger is at index 0,
                    // otherwise index 0.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = e.getPointerId(newIndex);
                    mInitialTouchX = (int) (e.getX(newIndex) + 0.5f);
                    mInitialTouchY = (int) (e.getY(newIndex) + 0.5f);
                }
                return super.onInterceptTouchEvent(e);

        }

        // Up, cancel and any other action go to the parent unchanged.
        return super.onInterceptTouchEvent(e);
    }
}
