/*
 * Turns a zoomable image view into a drag-to-dismiss viewer. When the image is at or below fit
 * scale and a drag is mostly vertical, the view scrolls itself instead of panning, and the
 * listener is told the running offset and the threshold. On release, an offset below mMaxOffset
 * snaps back and resets the UI. A larger offset animates the view off screen and then calls quit.
 * mOffsetDistanceY is built up across onScroll calls and read in onUp, and mMaxOffset is
 * recalculated each time the image is centered at scale 1.
 */
package com.dt.abm.views.touch;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class CommonImageViewTouch extends ImageViewTouch {
    /**
     * Vertical drag accumulated across onScroll events, in pixels; its sign follows distanceY and
     * decides which way quitImage moves the view.
     */
    private int mOffsetDistanceY = 0;
    /**
     * Dismiss threshold in pixels; stays 400 until center() runs at scale 1 and getMaxOffset
     * replaces it.
     */
    private int mMaxOffset = 400;
    private float mScreenHeight = 0;
    private float mDistance = 0;
    private int mQuitCount = 0;
    private OnScrollQuitListener mOnScrollQuitListener;

    public interface OnScrollQuitListener {
        void quit();

        void resetUI();

        boolean onScroll(int dis, int maxOffset);
    }

    public void setOnScrollQuitListener(OnScrollQuitListener onScrollQuitListener) {
        mOnScrollQuitListener = onScrollQuitListener;
    }

    public CommonImageViewTouch(Context context) {
        super(context, null);
    }

    public CommonImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
    }

    @Override
    protected void center(boolean horizontal, boolean vertical) {
        super.center(horizontal, vertical);
        // Exact float comparison, so the threshold is recalculated only at the fitted scale, where
        // getBitmapRect gives the base image height the formula expects.
        if (getScale() == 1f) {
            mMaxOffset = getMaxOffset();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float scale = getScale();
        // Only unzoomed, mostly vertical drags are taken over; zoomed-in or horizontal drags fall
        // through to the library's normal panning.
        if (scale <= 1 && Math.abs(distanceY) > Math.abs(distanceX)) {
            mUserScaled = true;
            // The int cast truncates each event's distance, so per-event movement under one pixel
            // adds nothing to the offset.
            mOffsetDistanceY += (int) distanceY;
            setScrollY(mOffsetDistanceY);

            // The listener's boolean result is ignored; a zero offset, such as after dragging back
            // to the start, is not reported.
            if (mOnScrollQuitListener != null && mOffsetDistanceY != 0) {
                mOnScrollQuitListener.onScroll(Math.abs(mOffsetDistanceY), mMaxOffset);
            }
            return true;
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * Threshold is a quarter of the screen height, scaled by the gap between screen and image
     * height; integer division applies to maxOffset / 2. For a 2000px screen the base is 500: a
     * 1900px image (gap 100 ≤ 250) gives 500 / 1.5 = 333, a 1600px image (gap 400 ≤ 500) keeps
     * 500, and a 1000px image (gap 1000) gives 750. The context is cast to Activity, so it must be
     * one.
     */
    private int getMaxOffset() {
        if (getContext() != null) {
            RectF bitmapRect = getBitmapRect();
            if (bitmapRect == null) {
                return 400;
            }
            float imageSizeH = bitmapRect.height();
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(outMetrics);

           /*
            * 触发拖拽动画的变量maxOffset依据缩放比例为1时图片高度与屏幕高度之差计算
            */

            int maxOffset = (int) (outMetrics.heightPixels / 4.0f);
            // Saved for onUp, which uses it to work out how far the view must still travel to
            // leave the screen.
            mScreenHeight = outMetrics.heightPixels;
            float floatOff = mScreenHeight - imageSizeH;
            if (floatOff <= (maxOffset / 2)) {
                maxOffset /= 1.5;
            } else if (floatOff <= maxOffset) {

            } else {
                maxOffset *= 1.5;
            }
            return maxOffset;
        }
        return 400;
    }

    @Override
    public boolean onUp(MotionEvent e) {

        RectF bitmapRect = getBitmapRect();
        if (bitmapRect == null) {
            return super.onUp(e);
        }
        if (mOffsetDistanceY != 0) {
            mDistance = 0;
            if (mOnScrollQuitListener != null) {
                if (Math.abs(mOffsetDistanceY) >= mMaxOffset) {
                    // Remaining travel is half of (screen + image) plus a 100px margin, minus what
                    // was already dragged; screen 2000, image 1000, offset 600 gives 1500 + 100 -
                    // 600 = 1000. A value of zero or less means the image is already off screen,
                    // so quit is called without animating.
                    mDistance = ((mScreenHeight + bitmapRect.height()) / 2.0f + 100)
                            - Math.abs(mOffsetDistanceY);
                    if (mDistance > 0) {
                        quitImage();
                    } else {
                        mOnScrollQuitListener.quit();
                    }
                } else {
                    // Below the threshold the view jumps back to zero scroll without animation.
                    mOffsetDistanceY = 0;
                    setScrollY(mOffsetDistanceY);
                    mOnScrollQuitListener.resetUI();
                }
            }
        }
        return super.onUp(e);
    }

    protected void quitImage() {
        // A positive offset (view scrolled up) gives a negative translation, so the exit continues
        // in the direction of the drag.
        float dis = mOffsetDistanceY > 0 ? -mDistance : mDistance;

        animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(dis)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // No null check here; quitImage is reached from onUp only when a listener
                        // is set.
                        mOnScrollQuitListener.quit();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Any tap resets the listener's UI before the base tap handling runs.
        if (mOnScrollQuitListener != null) {
            mOnScrollQuitListener.resetUI();
        }
        return super.onSingleTapUp(e);
    }
}
