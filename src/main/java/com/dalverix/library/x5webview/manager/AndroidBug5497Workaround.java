/*
 * Puts a global-layout listener on the first child of the activity's content frame. On each layout
 * pass it compares the bottom of the visible window area with the root view's height. When the gap
 * is more than a quarter of the root, it sets the child's layout height to the visible part;
 * otherwise it restores MATCH_PARENT. The last bottom seen is kept, so only a change leads to a
 * relayout.
 */
package com.dalverix.library.x5webview.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Makes a full-screen (transparent status bar) page shrink above the soft keyboard, which
 * adjustResize alone does not do there: the content's height follows the visible area.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    /**
     * The bottom edge at the last resize; it starts at 0, so the first positive reading always
     * resizes.
     */
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams frameLayoutParams;

    /**
     * Does nothing for a missing or finishing activity or for an empty content frame. The new
     * instance stays alive only through the listener it registers.
     */
    public static void assistActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        new AndroidBug5497Workaround(content.getChildAt(0));
    }

    private AndroidBug5497Workaround(View childOfContent) {
        mChildOfContent = childOfContent;
        // This is the same LayoutParams object the view holds, so setting its height below takes
        // effect on the next requestLayout.
        frameLayoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // With a root of 2000 px and a visible bottom of 1200, the difference of 800 is more
            // than 500, so the content gets 2000 − 800 = 1200 px. A bottom of 1900 (difference
            // 100) restores MATCH_PARENT.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // the keyboard is showing
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // Stored only after a resize, so the next pass, including the one requestLayout
            // causes, returns early unless the visible area moved again.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
