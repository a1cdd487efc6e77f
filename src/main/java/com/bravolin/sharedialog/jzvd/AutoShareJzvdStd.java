/*
 * A JzvdStd video player that plays with its controls hidden and does not react to touch. After
 * the base class sets control visibility, it hides the loading bar, the top and bottom bars and
 * the start button. When preparation ends it starts playback unless preloading. When playback
 * completes on its own, it calls an optional listener after the base class has handled completion.
 */
package com.bravolin.sharedialog.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.bravolin.sharedialog.R;

/**
 * 视频分享弹窗，精简控件jzvd std
 */
public class AutoShareJzvdStd extends JzvdStd {

    /**
     * The listener is optional. It stays null until setCompleteListener is called, and while null,
     * completion triggers no callback.
     */
    private OnPlayCompleteListener mCompleteListener;

    public interface OnPlayCompleteListener {
        void playComplete();
    }

    public void setCompleteListener(OnPlayCompleteListener mCompleteListener) {
        this.mCompleteListener = mCompleteListener;
    }

    public AutoShareJzvdStd(Context context) {
        super(context);
    }

    public AutoShareJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_sharedlg_jz_layout_std;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mCompleteListener != null) {
            mCompleteListener.playComplete();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // These run after super, so the four views end up GONE whatever visibility values were
        // passed in.
        loadingProgressBar.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        startButton.setVisibility(GONE);
    }

    @Override
    public void onPrepared() {
        state = 4;
        if (!preloading) {
            mediaInterface.start();
            preloading = false;
        }
        onStatePlaying();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event, so the base class's touch handling never
        // runs.
        return true;
    }

    @Override
    public void updateStartImage() {

    }

}
