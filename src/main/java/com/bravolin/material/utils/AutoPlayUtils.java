package com.bravolin.material.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

/**
 * Auto play in material lists: while scrolling, releases the playing video once it leaves the
 * visible rows or less than the given share of it is visible; when scrolling stops, starts the
 * first fully visible video of the visible rows.
 */
public class AutoPlayUtils {
    public static int positionInList = -1;

    /**
     * The visible share (0..1) of the view's height; 0 when it is off screen.
     */
    public static float getViewVisiblePercent(View view) {
        if (view == null || view.getHeight() == 0) {
            return 0f;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        return rect.height() / (float) view.getHeight();
    }

    public static void onScrollPlayVideo(RecyclerView recyclerView, int jzvdId, int firstVisiblePosition,
                                         int lastVisiblePosition) {
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            View view = child.findViewById(jzvdId);
            if (view instanceof Jzvd) {
                Jzvd player = (Jzvd) view;
                if (getViewVisiblePercent(player) == 1f) {
                    if (positionInList != i + firstVisiblePosition) {
                        if (player.state != Jzvd.STATE_PLAYING) {
                            player.startButton.performClick();
                        }
                        positionInList = i + firstVisiblePosition;
                    }
                    break;
                }
            }
        }
    }

    public static void onScrollReleaseAllVideos(int firstVisiblePosition, int lastVisiblePosition, float percent) {
        if (Jzvd.CURRENT_JZVD == null) {
            return;
        }
        if (positionInList >= 0) {
            if (positionInList <= firstVisiblePosition || positionInList >= lastVisiblePosition - 1) {
                if (getViewVisiblePercent(Jzvd.CURRENT_JZVD) < percent) {
                    Jzvd.releaseAllVideos();
                    positionInList = -1;
                }
            }
        }
    }
}
