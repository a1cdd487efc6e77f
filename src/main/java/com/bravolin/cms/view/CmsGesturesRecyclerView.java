/*
 * A RecyclerView that intercepts touches only when a drag on an axis it can scroll passes the
 * touch slop and beats the movement on the other axis. It tracks one pointer id and its start
 * point through down, pointer-down, move and pointer-up events. It keeps its own slop in step with
 * setScrollingTouchSlop, so the direction check uses the same threshold as the superclass.
 */
package com.bravolin.cms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义RecyclerView，仅当可滑动方向上的滑动距离占优时才拦截事件
 */
public class CmsGesturesRecyclerView extends RecyclerView {
    public CmsGesturesRecyclerView(Context context) {
        super(context);
        init();
    }

    public CmsGesturesRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CmsGesturesRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Starts with the default scaled slop; setScrollingTouchSlop can switch it to the paging
        // slop.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private int mTouchSlop;
    private int mInitialTouchX;
    private int mInitialTouchY;
    /**
     * Pointer whose start point is held in mInitialTouchX/Y; moves are measured against it.
     */
    private int mScrollPointerId;

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // An unknown constant leaves mTouchSlop unchanged but is still passed to the superclass.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
        }
        super.setScrollingTouchSlop(slopConstant);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertical = getLayoutManager().canScrollVertically();
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 12.6 becomes 13.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over as the tracked pointer and restarts the measurement from
                // its position.
                mScrollPointerId = e.getPointerId(actionIndex);
                mInitialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                mInitialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                final int index = e.findPointerIndex(mScrollPointerId);
                // The tracked pointer is absent from this event, so nothing is intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                // Only before dragging starts does the direction check apply; once dragging, the
                // superclass handles moves as usual.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    // Example: with slop 8 on a vertical list, dx=3 and dy=12 starts a scroll, but
                    // dx=15 and dy=12 does not, since horizontal motion dominates.
                    boolean startScroll = false;
                    //增加一个对滑动方向的判断，保证只有在可滑动方向滑动距离大于系数，并且该方向滑动距离大于
                    //另一个方向滑动距离时才进行滑动操作。
                    if (canScrollHorizontal && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startScroll = true;
                    }
                    if (canScrollVertical && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        startScroll = true;
                    }
                    // A qualifying gesture still goes through the superclass, which makes the
                    // final interception decision.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            // When the tracked finger lifts, another finger takes over and resets the start point.
            case MotionEvent.ACTION_POINTER_UP:
                if (e.getPointerId(actionIndex) == mScrollPointerId) {
                    // Picks a remaining pointer: index 1 if the lifted one was at index 0, else
                    // index 0.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = e.getPointerId(newIndex);
                    mInitialTouchX = (int) (e.getX(newIndex) + 0.5f);
                    mInitialTouchY = (int) (e.getY(newIndex) + 0.5f);
                }
                return super.onInterceptTouchEvent(e);
            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}
