/*
 * A JzvdStd player with its controls kept hidden and every touch swallowed. It starts playback as
 * soon as the media is prepared and reports automatic completion to an optional listener.
 */
package com.bravolin.material.thridlib.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

public class AssertJzvdStd extends JzvdStd {
    public AssertJzvdStd(Context context) {
        super(context);
    }

    public AssertJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        // The base visibility is applied first and then overridden, so the loading bar, top and
        // bottom bars and start button stay gone whatever the state asked for.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        loadingProgressBar.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        startButton.setVisibility(GONE);
    }

    @Override
    public void onPrepared() {
        state = STATE_PREPARED;
        // Playback is started only when the player is not preloading; a preloaded player enters
        // the playing state without start being called.
        if (!preloading) {
            mediaInterface.start();
            preloading = false;
        }
        // The playing-state UI is entered in both cases.
        onStatePlaying();
    }

    /**
     * Empty, so the start button image is never changed.
     */
    @Override
    public void updateStartImage() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the base touch handling, such as seeking, never
        // runs.
        return true;
    }

    private OnPlayCompleteListener mCompleteListener;

    public void setCompleteListener(OnPlayCompleteListener listener) {
        this.mCompleteListener = listener;
    }

    @Override
    public void onStateAutoComplete() {
        // The listener is told only after the base completion handling.
        super.onStateAutoComplete();
        if (mCompleteListener != null) {
            mCompleteListener.playComplete();
        }
    }


    public interface OnPlayCompleteListener {
        void playComplete();
    }
}
