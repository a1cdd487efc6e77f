/*
 * Horizontal list that decides on every touch event whether its parent may take over the gesture.
 * On pointer-down it stores the touch point in its fields. While the finger moves, it blocks
 * parent interception only if the list can still scroll the way the finger is dragging; otherwise
 * it lets the parent intercept.
 */
package com.dalverix.library.cms.component.image.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    int move_x;
    int move_y;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final ViewParent parent = getParent();
        int  move_x = 0;
        int  move_y;
        switch (event.getAction()) {


            case MotionEvent.ACTION_DOWN:
                this.move_x = (int) event.getX();
                this.move_y = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                move_y = (int) event.getY();
                 // The delta is the start x minus the current x. For example, down at 300 and move
                 // to 250 gives 50, a leftward drag, which is checked against scrolling toward the
                 // end. On ACTION_DOWN and other actions this local stays 0, so the parent is
                 // allowed to intercept.
                 move_x = this.move_x - (int) event.getX();
                break;
        }
        if (move_x > 0 && canScrollHorizontally(1)) {
            // 向右滚动 并且 RecyclerView Item 没有滚动到右边
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }

        } else if (move_x < 0 && canScrollHorizontally(-1)) {
            // 向左滚动 并且 RecyclerView Item 没有滚动到左边
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }

        } else {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
