/*
 * Animates a view open or shut by stepping its layout height each frame. Both methods first
 * measure the view at its parent's exact width with unbounded height to learn its full height. The
 * parent must therefore be an already laid-out View, and the view must have layout params.
 */
package com.bravolin.home.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class AnimUtil {

    /**
     * 显示动画
     *
     * @param view
     */
    public static void expand(final View view) {
        // Measuring with unspecified height yields the natural content height even while the view
        // is hidden or squeezed.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int viewHeight = view.getMeasuredHeight();
        // Setting zero height before making the view visible keeps the first frame from flashing
        // the full size.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // Ending on WRAP_CONTENT rather than the measured number lets the view follow
                    // later content changes.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // Example: viewHeight 300 at interpolatedTime 0.5 gives 150 pixels.
                    view.getLayoutParams().height = (int) (viewHeight * interpolatedTime);
                }
                view.requestLayout();
            }
        };

        a.setDuration(180);
        a.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(a);
    }

    /**
     * 隐藏动画
     *
     * @param view
     */
    public static void collapse(final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int viewHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The final frame hides the view instead of setting height 0. The layout
                    // height keeps its last step value until expand resets it to 0.
                    view.setVisibility(View.GONE);
                } else {
                    // Example: viewHeight 300 at interpolatedTime 0.25 gives 300 - 75 = 225
                    // pixels.
                    view.getLayoutParams().height = viewHeight - (int) (viewHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        };

        a.setDuration(80);
        a.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(a);
    }
}
