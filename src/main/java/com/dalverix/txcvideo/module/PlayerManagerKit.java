/*
 * Loops playback of the editor singleton's chosen cut. startPlay registers this object as the
 * preview listener and plays from the cut's start to its end. onPreviewFinished starts it again
 * while the state is still playing. pausePlay and stopPlay change the state, which ends the loop.
 */
package com.dalverix.txcvideo.module;

import com.dalverix.txcvideo.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditer;

/**
 * Plays the chosen cut of the video being edited in the preview, starting over when it ends.
 */
public class PlayerManagerKit implements TXVideoEditer.TXVideoPreviewListener {
    private static final PlayerManagerKit INSTANCE = new PlayerManagerKit();

    private static final int STATE_NONE = 0;
    private static final int STATE_PLAY = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 3;

    /**
     * STATE_NONE until the first startPlay; the loop restarts only from STATE_PLAY.
     */
    private int mState = STATE_NONE;

    public static PlayerManagerKit getInstance() {
        return INSTANCE;
    }

    public void startPlay() {
        VideoEditerSDK sdk = VideoEditerSDK.getInstance();
        TXVideoEditer editer = sdk.getEditer();
        editer.setTXVideoPreviewListener(this);
        editer.startPlayFromTime(sdk.getCutterStartTime(), sdk.getCutterEndTime());
        mState = STATE_PLAY;
    }

    public void pausePlay() {
        if (mState == STATE_PLAY) {
            VideoEditerSDK.getInstance().getEditer().pausePlay();
            mState = STATE_PAUSE;
        }
    }

    public void stopPlay() {
        if (mState == STATE_PLAY || mState == STATE_PAUSE) {
            VideoEditerSDK.getInstance().getEditer().stopPlay();
        }
        // Set even when nothing was playing, so a finish callback arriving afterwards won't
        // restart playback.
        mState = STATE_STOP;
    }

    public void removePreviewListener() {
        VideoEditerSDK.getInstance().getEditer().setTXVideoPreviewListener(null);
    }

    @Override
    public void onPreviewProgress(int timeMs) {
    }

    @Override
    public void onPreviewFinished() {
        if (mState == STATE_PLAY) {
            startPlay();
        }
    }
}
