/*
 * Lays out the view it is attached to below an AppBarLayout by inheriting ScrollingViewBehavior,
 * and logs each nested scroll and fling callback with its type or vertical velocity.
 * CoordinatorLayout sends the later nested scroll callbacks of a gesture only to behaviors that
 * accepted it in onStartNestedScroll. This one accepts only when the type is 2, so the pre-scroll,
 * scroll and stop logs appear just for those gestures. Every override hands its work to the
 * superclass, so positioning and touch handling stay those of the parent behavior.
 */
package com.bravolin.community.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 底部按钮滑动
 */
class AnniversaryBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * Tag shared by every log line in this class, so all the callbacks can be filtered together.
     */
    private static final String TAG = "AnniversaryBehavior";
    private float offsetY = 0f; // 滑动距离
    public AnniversaryBehavior() {
        super();
    }

    /**
     * Constructor that CoordinatorLayout calls when the behavior is named in a layout attribute,
     * so it must keep this (Context, AttributeSet) signature.
     */
    public AnniversaryBehavior(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        Log.d(TAG, "onNestedPreScroll=====:"+type);
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        Log.d(TAG, "onStartNestedScroll=====:"+type);
        // Accepts the nested scroll only when type equals 2 and ignores the scroll axes. For any
        // other type the result is false, and onNestedPreScroll, onNestedScroll and
        // onStopNestedScroll are not called for that gesture.
        return type == 2;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        Log.d(TAG, "onNestedScroll=====:"+type);
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View target,  @NonNull View child, int type) {
        Log.d(TAG, "onStopNestedScroll=====:"+type);
        super.onStopNestedScroll(coordinatorLayout, target, child, type);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        Log.d(TAG, "onNestedPreFling=====:"+velocityY);
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        Log.d(TAG, "onNestedFling=====:"+velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
