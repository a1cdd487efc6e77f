/*
 * Remembers the RecyclerView that most recently started a nested scroll inside this
 * CoordinatorLayout and stops that list's scrolling at every intercept check, so a new touch halts
 * an ongoing fling before the coordinator handles the event.
 */
package com.bravolin.material.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class CtmCoordinatorLayout extends CoordinatorLayout {


    private RecyclerView mRecyclerView;


    public CtmCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public CtmCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CtmCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        if (target instanceof RecyclerView) {
            // Only RecyclerView targets are kept; other nested-scroll targets leave the stored
            // list unchanged.
            mRecyclerView = (RecyclerView) target;
        }
        return super.onStartNestedScroll(child, target, axes, type);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Null until the first RecyclerView nested scroll starts.
        if(mRecyclerView != null){
            mRecyclerView.stopScroll();
        }

        return super.onInterceptTouchEvent(ev);
    }
}
