/*
 * A JzvdStd player for list items that loops playback, keeps the top and bottom bars hidden, and
 * reports finger-up events to an optional listener. Each state callback runs the base handler and
 * then applies this class's own visibility mapping through the changeUi methods. Those methods act
 * only on normal and fullscreen screens, while updateStartImage picks the start button and replay
 * text from the current state. The Wi-Fi dialog is replaced by a toast shown while the shared
 * "newProcess" preference is true on a non-Wi-Fi network.
 */
package com.bravolin.material.thridlib.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.toast.ToastUtils;

public class RecyclerViewJzvdStd extends JzvdStd {

    public RecyclerViewJzvdStd(Context context) {
        super(context);
    }

    public RecyclerViewJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swallows every touch on the start button so it cannot start or pause playback itself;
        // only this two-argument constructor installs that, so views built with the one-argument
        // constructor keep a working button.
        startButton.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Restarts the same video right after completion, so playback loops instead of resting on
        // the completed state.
        startVideo();
        // Each state change is logged at error level under one fixed tag.
        AbmLogger.e("111111111 RecyclerViewJzvdStd ", "onStateAutoComplete --------------- ");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Applies this class's normal-state mapping after the base handler has run.
        changeUiToNormal();
        AbmLogger.e("111111111 RecyclerViewJzvdStd ", "onStateNormal --------------- ");
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUiToPreparing();
        AbmLogger.e("111111111 RecyclerViewJzvdStd ", "onStatePreparing --------------- ");
    }

    @Override
    public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
        changeUIToPreparingPlaying();
        AbmLogger.e("111111111 RecyclerViewJzvdStd ", "onStatePreparingPlaying --------------- ");
    }

    @Override
    public void onStatePreparingChangeUrl() {
        super.onStatePreparingChangeUrl();
        changeUIToPreparingChangeUrl();
        AbmLogger.e("111111111 RecyclerViewJzvdStd ", "onStatePreparingChangeUrl --------------- ");
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingClear();
        AbmLogger.e("111111111 RecyclerViewJzvdStd ", "onStatePlaying --------------- ");
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        changeUiToPauseShow();
        // Stops the auto-hide timer so the start button shown for the pause stays on screen.
        cancelDismissControlViewTimer();
        AbmLogger.e("111111111 RecyclerViewJzvdStd ", "onStatePause --------------- ");
    }

    @Override
    public void changeUiToNormal() {
        // Any screen value other than normal or fullscreen leaves visibility unchanged.
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                // The argument order is top bar, bottom bar, start button, loading bar, thumbnail,
                // bottom progress and retry layout; here only the thumbnail shows.
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPreparing() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                // Shows the loading bar over the thumbnail while the source is prepared.
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUIToPreparingPlaying() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                // Shows only the loading bar; the thumbnail is hidden once playback is about to
                // begin.
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUIToPreparingChangeUrl() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                // Only the bottom progress bar stays visible during playback, and the start image
                // is left as it was.
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    @Override
    public void changeUiToPauseShow() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                // Only the start button shows, with the image that updateStartImage chooses.
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPauseClear() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    @Override
    public void changeUiToComplete() {
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                // The top bar, start button and thumbnail show, and updateStartImage then sets the
                // replay image and text.
                setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToError() {
        // The normal screen shows the start button and the retry layout; fullscreen also shows the
        // top bar.
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                updateStartImage();
                break;
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void updateStartImage() {
        // The start button is hidden in every branch except the final else, which covers pause,
        // normal and any other state and shows the play image. For example, a paused player falls
        // into the else and shows the home_video_play image, while the playing and completed
        // branches only preset the image.
        if (state == STATE_PLAYING) {
            startButton.setVisibility(View.INVISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.INVISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            // The replay text is visible only after automatic completion.
            replayTextView.setVisibility(View.VISIBLE);
        } else if (state == STATE_PREPARING || state == STATE_PREPARING_PLAYING) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.home_video_play);
            replayTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_recycler_layout_std;
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // Hides both bars again after the base class restores the normal screen.
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    }

    @Override
    public void showWifiDialog() {
        try {
            // Shows the data-usage toast only when not on Wi-Fi and the preference is true, then
            // clears the preference; any failure is printed and ignored.
            if (NetWorkUtil.getAPNType(getContext()) != NetWorkUtil.NetType.WIFI && SPFactory.createOtherSP().getBoolValue("newProcess")) {
                ToastUtils.show("当前为非Wi-Fi环境，请注意流量消耗");
                SPFactory.createOtherSP().saveBoolValue("newProcess", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting a finger counts as a click: the listener is told and the event is consumed, so
        // the base never receives ACTION_UP, while down and move events still reach it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mOnVideoClickListener != null) {
                mOnVideoClickListener.onVideoClick();
            }
            return true;
        }
        return super.onTouch(v, event);
    }

    private onVideoClickListener mOnVideoClickListener;

    public void setOnVideoClickListener(onVideoClickListener listener) {
        this.mOnVideoClickListener = listener;
    }

    public interface onVideoClickListener {
        void onVideoClick();
    }
}
