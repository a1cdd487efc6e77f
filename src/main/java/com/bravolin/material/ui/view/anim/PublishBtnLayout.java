/*
 * A FrameLayout that animates itself in two separate ways. showHideViewAnim fades the whole layout
 * in or out with a view alpha animation over 520 ms. It makes the layout VISIBLE when a fade-in
 * starts and GONE when a fade-out ends. transPropertyAnim moves the layout 68 dp down, or back up,
 * by animating its translationY property over 400 ms. The fade changes only alpha and visibility,
 * and the slide changes only position, so either can run without affecting the other.
 */
package com.bravolin.material.ui.view.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.utils.Utils;

/**
 * 发布按钮布局
 * */
public class PublishBtnLayout extends FrameLayout {

    private static final String TAG = "libMaterial-PublishBtnLayout";

    /**
     * 播放完全用时
     */
    private static final int VIEW_ANIM_DURATION = 520;

    public PublishBtnLayout(Context context) {
        this(context, null);
    }

    public PublishBtnLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishBtnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示/隐藏view的动画
     * @param isShow true:显示 false:隐藏
     * */
    public void showHideViewAnim(boolean isShow) {
        AbmLogger.w(TAG, isShow ? "显示" : "隐藏");
        // Calls that ask for the state the layout is already in return early. An INVISIBLE layout
        // passes both checks, so it can be faded in, or faded out and left GONE.
        if (isShow) {
            if (getVisibility() == View.VISIBLE) {
                AbmLogger.w(TAG, "已显示");
                return;
            }
        } else {
            if (getVisibility() == View.GONE) {
                AbmLogger.w(TAG, "已隐藏");
                return;
            }
        }

        Animation animation;
        if (isShow) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(VIEW_ANIM_DURATION);
        // The view returns to its normal alpha after the fade ends; after a hide, GONE is what
        // keeps it off screen.
        animation.setFillAfter(false);
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isShow) {
                    // Becomes visible as the fade starts, so the fade-in from alpha 0 is actually
                    // drawn.
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 位移动画
     * @param isShow true:向下平移68dp false:平移回原位
     * */
    public void transPropertyAnim(boolean isShow) {
        ObjectAnimator animator;
        if (isShow) {
            // Slides from the resting position down by 68 dp, easing in and out; the reverse
            // branch uses the animator's default interpolator.
            animator =  ObjectAnimator.ofFloat(this, "translationY", 0, Utils.dp2px(getContext(), 68));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            // Always starts from 68 dp, whatever the current translationY is.
            animator = ObjectAnimator.ofFloat(this, "translationY", Utils.dp2px(getContext(), 68), 0);
        }
        animator.setDuration(400);
        animator.start();
    }
}
