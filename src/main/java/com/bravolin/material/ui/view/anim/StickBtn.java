/*
 * An image button that fades itself in and out with its ViewPropertyAnimator. The animator is kept
 * in mAnimator so that each new call cancels the one still running. Showing makes the button
 * visible and fades alpha to 1 over 520 ms. Hiding fades alpha to 0 and then sets INVISIBLE, so
 * the button keeps its layout space. hideViewAnim is a shortcut to the hide path, and the delay
 * argument is never read.
 */
package com.bravolin.material.ui.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.bravolin.base.tools.AbmLogger;

/**
 * 置顶按钮
 * */
public class StickBtn extends AppCompatImageView {

    private static final String TAG = "StickBtn";

    /**
     * 播放完全用时
     */
    private static final int VIEW_ANIM_DURATION = 520;
    /**
     * Animator from the latest show or hide call, cancelled before the next one starts.
     */
    ViewPropertyAnimator mAnimator;

    private static final int SCROLL_DIS_THRESHOLD = 120;

    public void setPublishBtnLayout(PublishBtnLayout publishBtnLayout) {
        this.mPublishBtnLayout = publishBtnLayout;
    }

    private PublishBtnLayout mPublishBtnLayout;


    public StickBtn(Context context) {
        super(context);
    }

    public StickBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 隐藏置顶的动画
     * */
    public void hideViewAnim() {
        AbmLogger.e(TAG, "隐藏置顶按钮...");
        // Hides with a delay of 0, which showViewAnim ignores.
        showViewAnim(false, 0);

    }

    /**
     * 显示置顶的动画
     * @param delay 未使用
     * @param isShow true:显示 false:隐藏
     * */
    public void showViewAnim(boolean isShow, int delay) {
        if (mAnimator != null) {
            //防止同时触发两个动画 导致隐藏动画onAnimationEnd调用setVisibility(INVISIBLE)
            mAnimator.cancel();
        }
        if (isShow) {
            AbmLogger.e(TAG, "显示置顶");
            // Made visible first so the fade toward alpha 1 is drawn; the fade starts from
            // whatever alpha the cancelled animation left.
            setVisibility(VISIBLE);
            // 清除隐藏动画留下的监听，避免显示动画结束后又被隐藏
            mAnimator = animate().setDuration(VIEW_ANIM_DURATION).alpha(1f)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(null);
            mAnimator.start();

        } else {
            AbmLogger.e(TAG, "隐藏置顶");
            // Fades to transparent, then switches to INVISIBLE only when the fade ends.
            mAnimator = animate().alpha(0).setDuration(VIEW_ANIM_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(INVISIBLE);
                        }
                    });
            mAnimator.start();
        }


    }
}
