/*
 * Reports three scroll states from two signals: whether a finger is down, tracked in onTouchEvent,
 * and each change of scroll position, seen in onScrollChanged. Movement while touching counts as a
 * touch scroll, movement after the finger lifts as a fling. Stopping is found by polling:
 * mIdleCheck reruns every IDLE_CHECK_DELAY ms until the scroll position stays the same between two
 * runs. setScrollState passes only real changes on to the listener.
 */
package com.dalverix.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports each scroll step and when scrolling starts and stops.
 */
public class ObservableNestScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    private static final long IDLE_CHECK_DELAY = 80;

    private OnScrollListener mOnScrollListener;
    private boolean mIsTouching;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * Scroll Y seen at the last stop check; the next check compares against it.
     */
    private int mLastCheckedY;

    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            // A finger back on the screen ends the polling; the next lift posts a fresh check.
            if (mIsTouching) {
                return;
            }
            // Example: the finger lifts at Y 500, the check 80 ms later sees 620 and reposts, the
            // next one sees 620 again and reports idle.
            if (getScrollY() == mLastCheckedY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                mLastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ObservableNestScrollView(Context context) {
        super(context);
    }

    public ObservableNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIsTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                mLastCheckedY = getScrollY();
                // Removing first keeps a single pending check, however many lifts or scroll steps
                // come in.
                removeCallbacks(mIdleCheck);
                postDelayed(mIdleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mIsTouching) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        } else {
            if (mScrollState != SCROLL_STATE_FLING) {
                setScrollState(SCROLL_STATE_FLING);
            }
            mLastCheckedY = t;
            // Each fling step pushes the stop check back, so idle is reported only after steps
            // stop for a full delay.
            removeCallbacks(mIdleCheck);
            postDelayed(mIdleCheck, IDLE_CHECK_DELAY);
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouching, l, t, oldl, oldt);
        }
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(this, state);
        }
    }

    public interface OnScrollListener {

        /**
         * @param scrollState 0 stopped, 1 dragged by touch, 2 flinging
         */
        void onScrollStateChanged(ObservableNestScrollView view, int scrollState);

        void onScroll(ObservableNestScrollView view, boolean isTouchScroll, int scrollX, int scrollY,
                      int oldScrollX, int oldScrollY);
    }
}
