/*
 * A RecyclerView that, when asked, finds the children sitting in a visible band of the screen and
 * hands an exposure call or a hidden-state change to each of their holders that is a
 * CMSBaseViewHolder. Both public scans save the first child, its screen top and the layout height
 * as a snapshot. onExposurePoint compares the current first child against that snapshot and skips
 * the whole pass when nothing has moved or resized. notifyHiddenChanged always scans but also
 * rewrites the snapshot, so an exposure call right after it, with nothing moved, does nothing.
 */
package com.dalverix.library.cms.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.adapter.holder.CMSBaseViewHolder;
import com.dalverix.library.cms.model.PageConfigBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.lang.ref.SoftReference;

public class AccessContainerRecycleView extends RecyclerView {

    /**
     * First child seen in the last scan, held softly so the cache does not keep it alive; a
     * cleared reference counts as a change and forces the next exposure pass.
     */
    private SoftReference<View> lastTopView;

    /**
     * Screen y of that first child at the last scan, from getLocationOnScreen.
     */
    private int lastTopViewLayoutTop;

    /**
     * Layout manager height at the last scan, so a resize with no scroll still triggers exposure.
     */
    private int lastRecyclerViewHeight;

    public AccessContainerRecycleView(Context context) {
        super(context);
    }

    public AccessContainerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessContainerRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing with no layout manager or no children, or when isNeedPerformExposure finds the
     * snapshot unchanged. Calling it twice without scrolling reports the visible holders once,
     * because the second call sees the same first child at the same top and height.
     */
    public void onExposurePoint(PageConfigBean pageConfigBean) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int count = layoutManager.getChildCount();
        if (count == 0) {
            return;
        }
        View firstChild = layoutManager.getChildAt(0);
        if (!isNeedPerformExposure(firstChild)) {
            return;
        }
        int[] locations = new int[2];
        for (int i = 0; i <= count; i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                continue;
            }
            view.getLocationOnScreen(locations);
            // The snapshot is refreshed from index 0 on every scan, so the next call compares
            // against this layout.
            if (i == 0) {
                lastTopView = new SoftReference<>(view);
                lastTopViewLayoutTop = locations[1];
                lastRecyclerViewHeight = layoutManager.getHeight();
            }
            if (judgeViewInExposureArea(view, locations[1])) {
                ViewHolder viewHolder = findContainingViewHolder(view);
                performExposure(viewHolder, pageConfigBean);
            }
        }
    }

    /**
     * The first child is compared by identity, so a recycled view rebound at the same position
     * still counts as changed. Any one difference is enough to scan again.
     */
    private boolean isNeedPerformExposure(View topView) {
        return lastTopView == null || lastTopView.get() == null
                || lastTopView.get() != topView
                || getViewTopValue(topView) != lastTopViewLayoutTop
                || getLayoutManager().getHeight() != lastRecyclerViewHeight;
    }

    /**
     * A null view gives 0, which differs from any stored top other than 0.
     */
    private int getViewTopValue(View topView) {
        if (topView == null) {
            return 0;
        }
        int[] topLoc = new int[2];
        topView.getLocationOnScreen(topLoc);
        return topLoc[1];
    }

    /**
     * Holders of any other type are skipped silently.
     */
    private void performExposure(ViewHolder viewHolder, PageConfigBean pageConfigBean) {
        if (viewHolder != null && viewHolder instanceof CMSBaseViewHolder) {
            ((CMSBaseViewHolder) viewHolder).performExposure(pageConfigBean);
        }
    }

    /**
     * The top is the view's screen y. With a 60px status bar, a 400px view (half is 200) and a
     * 2000px screen: a top of -150 passes and -250 fails; 60 passes; 1799 passes and 1800 fails.
     * In full screen the bar counts as 0, and with no top activity every view fails.
     */
    private boolean judgeViewInExposureArea(View view, int top) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (view == null || topActivity == null) {
            return false;
        }
        int halfHeight = view.getHeight() / 2;
        int statusBarHeight = ScreenUtils.isFullScreen(topActivity) ? 0 : BarUtils.getStatusBarHeight();
        if (top == statusBarHeight) {
            return true;
        } else if (top < statusBarHeight && top > -halfHeight) {
            return true;
        } else if (top > statusBarHeight && top < ScreenUtils.getScreenHeight() - halfHeight) {
            return true;
        }
        return false;
    }

    /**
     * Runs the same scan as onExposurePoint without the unchanged-snapshot check, so every call
     * reaches the holders in the band.
     */
    public void notifyHiddenChanged(boolean hidden) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int count = layoutManager.getChildCount();
        if (count == 0) {
            return;
        }
        int[] locations = new int[2];
        for (int i = 0; i <= count; i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                continue;
            }
            view.getLocationOnScreen(locations);
            if (i == 0) {
                lastTopView = new SoftReference<>(view);
                lastTopViewLayoutTop = locations[1];
                lastRecyclerViewHeight = layoutManager.getHeight();
            }
            if (judgeViewInExposureArea(view, locations[1])) {
                ViewHolder viewHolder = findContainingViewHolder(view);
                innerNotifyHiddenChanged(viewHolder, hidden);
            }
        }
    }

    private void innerNotifyHiddenChanged(ViewHolder viewHolder, boolean hidden) {
        if (viewHolder != null && viewHolder instanceof CMSBaseViewHolder) {
            ((CMSBaseViewHolder) viewHolder).onHiddenChanged(hidden);
        }
    }
}
