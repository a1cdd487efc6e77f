/*
 * Customizes AppBarLayout's CoordinatorLayout behavior in three ways. It reports gesture progress
 * to an optional ScrollStatusListener, and it cancels any running app bar fling when a finger goes
 * down or a nested scroll starts. It also stops forwarding nested scrolls to the base behavior
 * while a fling is in progress. Fling cancelling reads the base behavior's fling runnable and
 * scroller fields by reflection. Blocking works through two flags: a non-touch pre-scroll sets
 * isFlinging, the next intercept callback copies it into shouldBlockNestedScroll, and
 * onStopNestedScroll clears both.
 */
package com.bravolin.resources.widget.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalverix.library.framework.utils.LogUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Pixels the finger must travel from the DOWN point before scrollIng(0) is reported.
     */
    private static final int SCROLL_THRESHOLD = 30;

    private static final String TAG = "AppBarLayoutBehavior";
    /**
     * It is non-final and true, so lookLog writes every message at error level.
     */
    private boolean DEBUG = true;
    private ScrollStatusListener mListener;
    /**
     * Y of the last DOWN. onTouchEvent subtracts it on UP to report the finger's travel.
     */
    private int mMoveY;
    private boolean mIsMoving;
    private int mScrollY;
    private boolean shouldBlockNestedScroll;
    /**
     * Same value as ViewCompat.TYPE_NON_TOUCH, the nested scroll type used for fling-driven
     * scrolling.
     */
    private static final int TYPE_FLING = 1;
    private boolean isFlinging;

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void lookLog(String msg) {
        if (DEBUG) {
            LogUtils.e(TAG, msg);
        }
    }

    /**
     * scrollIng fires once per gesture past the threshold. stopScroll fires on UP, CANCEL and the
     * end of a nested scroll. upScroll receives a signed pixel distance from either finger travel
     * or a boosted nested-scroll dy, and its empty default lets implementers ignore it.
     */
    public interface ScrollStatusListener {
        void scrollIng(int scrollY);

        void stopScroll();

        default void upScroll(int distance) {

        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        lookLog("onInterceptTouchEvent:" + child.getTotalScrollRange());
        // Taken on every intercept callback, so a fling still flagged when a new touch arrives
        // blocks the following nested scrolls until onStopNestedScroll.
        shouldBlockNestedScroll = isFlinging;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a fling still running so a new press stops the bar where it is.
                stopAppbarLayoutFling(child);
                mMoveY = (int) ev.getY();
                mIsMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // scrollIng(0) fires once per gesture, the first time the finger is 30px or more
                // from the DOWN point; mIsMoving suppresses repeats until UP or CANCEL.
                if (mListener != null && !mIsMoving) {
                    int moveY = (int) (ev.getY() - mMoveY);
                    if (Math.abs(moveY) < SCROLL_THRESHOLD) {
                        mIsMoving = false;
                    } else {
                        mListener.scrollIng(0);
                        mIsMoving = true;
                    }
                } else {
                    mIsMoving = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsMoving = false;
                if (mListener != null) {
                    mListener.stopScroll();
                }
                break;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mIsMoving = false;
            if (mListener != null) {
                mListener.stopScroll();
                //记录滚动的距离
                mScrollY = (int) (ev.getY() - mMoveY);
                mListener.upScroll(mScrollY);
            }
        }
        return super.onTouchEvent(parent, child, ev);
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, int[] consumed) {
        // This nine-argument overload forwards to the base behavior without the
        // shouldBlockNestedScroll check that the eight-argument overload applies.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        lookLog("onNestedScroll...");
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        lookLog("onStartNestedScroll");
        // Cancels a fling left over from an earlier gesture before the base behavior decides
        // whether to accept the new nested scroll.
        stopAppbarLayoutFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        Log.d("首页滑动", "onNestedPreScroll>>>dy = " + dy);
        lookLog("onNestedPreScroll:" + child.getTotalScrollRange() + " ,dx:" + dx + " ,dy:" + dy + " ,type:" + type);
        if (type == TYPE_FLING) {
            // Setting the flag only arms blocking for the next touch event. This call is still
            // forwarded unless blocking is already on.
            isFlinging = true;
        }
        if (!shouldBlockNestedScroll) {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
        }

        // The listener is notified even while blocking is on. For example, dy 60 becomes 110, dy
        // -70 becomes -120, and dy 49 reports nothing.
        if (mListener != null && Math.abs(dy) >= 50) {
            //按滑动方向将 dy 的绝对值再加 50
            if (dy > 0) {
                dy = dy + 50;
            } else {
                dy = dy - 50;
            }
            mListener.upScroll(dy);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        lookLog("onNestedScroll: target:" + target.getClass() + " ," + child.getTotalScrollRange()
                + " ,dxConsumed:" + dxConsumed + " ,dyConsumed:" + dyConsumed + " ,type:" + type);
        if (!shouldBlockNestedScroll) {
            super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        lookLog("onStopNestedScroll>>>type = " + type);
        // Clears both flags so the next nested scroll is forwarded again.
        isFlinging = false;
        shouldBlockNestedScroll = false;
        if (mListener != null) {
            mListener.stopScroll();
        }
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, so the search names one
     * level at a time. It first looks for "mFlingRunnable" two superclasses above the runtime
     * class, then for "flingRunnable" three levels above. Levels count from getClass(), so a
     * subclass of this behavior shifts both. If the fallback field is missing too,
     * NoSuchFieldException goes to the caller.
     */
    private Field getFlingRunnableField() throws NoSuchFieldException {
        Field headerBehaviorField;
        Class<?> headerBehaviorType = this.getClass().getSuperclass();
        try {
            Class<?> flingRunnableClazz;
            String flingRunnable = "mFlingRunnable";
            if (headerBehaviorType != null) {
                headerBehaviorType.getName();
                flingRunnableClazz = headerBehaviorType.getSuperclass();
            } else {
                flingRunnableClazz = null;
            }
            if (flingRunnableClazz != null) {
                flingRunnableClazz.getName();
                headerBehaviorField = flingRunnableClazz.getDeclaredField(flingRunnable);
            } else {
                headerBehaviorField = null;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Class<?> fallbackClazz = headerBehaviorType.getSuperclass().getSuperclass();
            if (fallbackClazz != null) {
                fallbackClazz.getName();
                headerBehaviorField = fallbackClazz.getDeclaredField("flingRunnable");
            } else {
                headerBehaviorField = null;
            }
        }
        return headerBehaviorField;
    }

    /**
     * Uses the same two-step search as getFlingRunnableField, here for the OverScroller field
     * "mScroller" or, one level higher, "scroller".
     */
    private Field getScrollerField() throws NoSuchFieldException {
        Field headerBehaviorField;
        Class<?> headerBehaviorType = this.getClass().getSuperclass();
        try {
            Class<?> scrollerClazz;
            String scrollerName = "mScroller";
            if (headerBehaviorType != null) {
                scrollerClazz = headerBehaviorType.getSuperclass();
            } else {
                scrollerClazz = null;
            }
            if (scrollerClazz != null) {
                headerBehaviorField = scrollerClazz.getDeclaredField(scrollerName);
            } else {
                headerBehaviorField = null;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Class<?> fallbackClazz = headerBehaviorType.getSuperclass().getSuperclass();
            if (fallbackClazz != null) {
                headerBehaviorField = fallbackClazz.getDeclaredField("scroller");
            } else {
                headerBehaviorField = null;
            }
        }
        return headerBehaviorField;
    }

    /**
     * Both fields are read from this behavior instance. The pending fling runnable is removed from
     * the app bar's queue and an unfinished scroller is aborted, which together halt the fling.
     * Lookup or access failures are printed and leave any fling running.
     */
    private void stopAppbarLayoutFling(AppBarLayout abl) {
        try {
            Field flingRunnableField = getFlingRunnableField();
            Field scrollerField = getScrollerField();
            if (flingRunnableField != null) {
                flingRunnableField.setAccessible(true);
            }
            if (scrollerField != null) {
                scrollerField.setAccessible(true);
            }

            Runnable flingRunnable = null;
            OverScroller scroller = null;

            if (flingRunnableField != null) {
                flingRunnable = (Runnable) flingRunnableField.get(this);
            }
            if (scrollerField != null) {
                scroller = (OverScroller) scrollerField.get(this);
            }

            if (flingRunnable != null) {
                abl.removeCallbacks(flingRunnable);
                // Clears the field so it no longer refers to the runnable just removed.
                flingRunnableField.set(this, null);
            }
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is accepted, and every callback site checks for it.
     */
    public void setListener(ScrollStatusListener listener) {
        mListener = listener;
    }
}
