// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup, not served): the content sits at the bottom
// of a full-screen bottomPopupContainer; with enableDrag it follows a downward drag and a drag past a
// third of its height dismisses it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BottomPopupView extends BasePopupView {
    /**
     * This stub uses a plain FrameLayout, and onInterceptTouchEvent and onTouchEvent below do the
     * dragging; in XPopup this field is a SmartDragLayout, which handles the drag itself.
     */
    protected FrameLayout bottomPopupContainer;

    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected ViewGroup getImplContainer() {
        return bottomPopupContainer;
    }

    @Override
    protected int getImplGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!popupInfo.enableDrag || getImplView() == null) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getRawY() - downY > touchSlop) dragging = true;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getImplView();
        if (popupInfo.enableDrag && content != null && !dragging
                && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getRawY() - downY > touchSlop) {
            dragging = true;
        }
        if (!dragging || content == null) return super.onTouchEvent(event);
        float dy = Math.max(0, event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dy > content.getHeight() / 3f) {
                    dismiss();
                    content.setTranslationY(0);
                } else {
                    content.animate().translationY(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}
