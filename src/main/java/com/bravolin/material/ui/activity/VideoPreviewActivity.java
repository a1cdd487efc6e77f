/*
 * Plays the video whose URL comes in the intent, full screen, and restarts it whenever it ends so
 * it loops. The title bar collapses and expands by animating its height from the height measured
 * after layout. It hides itself one second after playback starts, tapping the video toggles it,
 * and after it reappears it hides again three seconds later. Delete asks for confirmation in a
 * popup and then finishes with RESULT_OK. mTitleIsHide and mAniationIsFinish hold the bar's state
 * between these paths.
 */
package com.bravolin.material.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.thridlib.jzvd.ACGJZMediaSystem;
import com.bravolin.material.thridlib.jzvd.ACGJzvdStdPreview;
import com.bravolin.material.ui.dialog.DelCustomPopup;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.framework.base.BaseActivity;
import com.dalverix.library.toast.ToastUtils;
import com.lxj.xpopup.XPopup;

public class VideoPreviewActivity extends BaseActivity implements ACGJzvdStdPreview.OnPlayCompleteListener, View.OnClickListener {

    private ACGJzvdStdPreview mJzvdStd;
    private String videoUrl;
    private RelativeLayout mRl_title;
    private boolean mTitleIsHide;
    private ValueAnimator mAnimator;
    /**
     * The animator runs over 0..100 as a percentage of mTitleH. Example: mTitleH 150 and an
     * animated value of 40 give a 60px height.
     */
    private static final int TARGET_MOCK_H = 100;
    private int mTitleH;
    private static final int ANIM_DURATION = 240;
    /**
     * This is false until the first animation ends, so taps are ignored until the auto-hide that
     * runs one second after start has finished. It also blocks taps while any animation is
     * running.
     */
    private boolean mAniationIsFinish;
    private static final String TAG = "VideoPreviewActivity---- ";

    @Override
    public void initView() {
        videoUrl = getIntent().getStringExtra("video_url");
        mRl_title = findViewById(R.id.rl_title);
        //获取title高度
        mRl_title.post(() -> mTitleH = mRl_title.getHeight());
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_delete = findViewById(R.id.iv_delete);
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        playCheck();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_video_preview;
    }

    private void playCheck() {
        // With no URL the player is never set up. The screen shows a toast and finishes.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show("视频播放路径错误");
            finish();
            return;
        }
        player();
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public void playComplete() {
        //播放完成之后直接再开始
        AbmLogger.d(TAG, "播放完成");
        if (mJzvdStd != null) {
            // Restarting on completion is what makes the preview loop.
            mJzvdStd.startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released on pause.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JzvdStd.releaseAllVideos();
    }


    private void player() {
        mJzvdStd = findViewById(R.id.videoJz);
        mJzvdStd.setCompleteListener(this);
        mJzvdStd.setUp(videoUrl, "", 0, ACGJZMediaSystem.class);
        mJzvdStd.startVideo();
        mJzvdStd.setOnJZoclickLIstener(() -> {
            // A tap is ignored while an animation is running, and otherwise it shows or hides the
            // bar depending on its current state.
            if (mAniationIsFinish) {
                if (mTitleIsHide) {
                    translationAnimation(true);
                } else {
                    translationAnimation(false);
                }
            }
        });
        // Auto-hides the title bar one second after playback starts.
        mRl_title.postDelayed(() -> translationAnimation(false), 1000);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.iv_delete) {
            deleteVideo();
        }
    }

    private void deleteVideo() {
        DelCustomPopup delCustomPopup = new DelCustomPopup(this, "确定删除", "确定要删除此视频吗？", content -> {
            // Nothing is deleted here: the empty RESULT_OK intent only tells the calling screen
            // that deletion was confirmed.
            setResult(RESULT_OK, new Intent());
            finish();
        });
        new XPopup.Builder(this)
                .asCustom(delCustomPopup)
                .show();
    }

    /***
     * @param isShow false 动画隐藏头部  true 头部动画显示
     */
    private void translationAnimation(final boolean isShow) {
        // Showing only goes ahead when the bar is hidden and hiding only when it is visible.
        // Otherwise the method returns before building an animator.
        if (isShow) {
            if (!mTitleIsHide) {
                return;
            }
            mAnimator = ValueAnimator.ofInt(0, TARGET_MOCK_H);
        } else {
            if (mTitleIsHide) {
                return;
            }
            mAnimator = ValueAnimator.ofInt(TARGET_MOCK_H, 0);
        }
        ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
            // The percentage is scaled to the measured height, and integer division floors the
            // result.
            int newHeight = (mTitleH * (int) animation.getAnimatedValue()) / TARGET_MOCK_H;
            ViewGroup.LayoutParams layoutParams = mRl_title.getLayoutParams();
            layoutParams.height = newHeight;
            mRl_title.requestLayout();
        };
        mAnimator.addUpdateListener(updateListener);
        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAniationIsFinish = false;
            }

            /***
             * isShow===true动画执行结束之后自动再次执行
             * @param animation
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The hidden flag flips only when the animation ends, so the guards at the top
                // judge by the last finished state.
                mTitleIsHide = !isShow;
                // Both listeners are removed from this animator once it has finished.
                mAnimator.removeUpdateListener(updateListener);
                mAnimator.removeListener(this);
                mAniationIsFinish = true;
                if (isShow) {
                    // A bar that was just shown hides again after three seconds. That hide goes
                    // ahead only if the bar is still visible then.
                    mRl_title.postDelayed(() -> translationAnimation(false), 3000);
                }
            }
        });
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.start();
    }
}
