/*
 * Wraps the UGC SDK recorder behind one shared instance and keeps its own recording state.
 * startCameraPreview fetches the SDK recorder, applies the duration limits from UGCKitRecordConfig
 * and registers this object for the SDK's callbacks. Those callbacks are forwarded to a single
 * OnVideoRecordListener. startRecord, pauseRecord and stopRecord move mCurrentState between
 * stopped, started, paused and resumed, and each checks the state first, so a call out of order
 * does nothing. releaseRecord drops the SDK recorder, and the next call that needs one fetches it
 * again.
 */
package com.dalverix.txcvideo.module.record;

import android.os.Bundle;

import com.dalverix.txcvideo.UGCKit;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;

import java.io.File;

/**
 * The kit's recorder over the UGC SDK: camera preview, record / pause (parts), stop (the parts
 * become one video), photo, and the recording state.
 */
public class VideoRecordSDK implements TXRecordCommon.ITXVideoRecordListener {
    /**
     * Values of mCurrentState: STATE_STOP means no recording is open, STATE_START and STATE_RESUME
     * mean frames are being recorded, and STATE_PAUSE means recorded parts are kept while
     * recording waits.
     */
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_RESUME = 3;
    public static final int STATE_PAUSE = 4;

    private static final VideoRecordSDK INSTANCE = new VideoRecordSDK();

    /**
     * Null until initSDK and again after releaseRecord; each method that touches it either calls
     * initSDK first or checks for null.
     */
    private TXUGCRecord mRecordSDK;
    private int mCurrentState = STATE_STOP;
    private OnVideoRecordListener mListener;

    public interface OnVideoRecordListener {
        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordCommon.TXRecordResult result);
    }

    public static VideoRecordSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the SDK recorder only when none is held, so repeated calls keep the same one.
     */
    public void initSDK() {
        if (mRecordSDK == null) {
            mRecordSDK = TXUGCRecord.getInstance(UGCKit.getAppContext());
        }
    }

    public void setVideoRecordListener(OnVideoRecordListener listener) {
        mListener = listener;
    }

    /**
     * The limits are copied from the config on each call, so a changed mMinDuration or
     * mMaxDuration takes effect at the next preview. Registering this object here is what lets
     * progress and completion reach mListener.
     */
    public void startCameraPreview(TXCloudVideoView view) {
        initSDK();
        UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();
        TXRecordCommon.TXUGCSimpleConfig simpleConfig = new TXRecordCommon.TXUGCSimpleConfig();
        simpleConfig.minDuration = config.mMinDuration;
        simpleConfig.maxDuration = config.mMaxDuration;
        mRecordSDK.setVideoRecordListener(this);
        mRecordSDK.startCameraPreview(simpleConfig, view);
    }

    public void stopCameraPreview() {
        if (mRecordSDK != null) {
            mRecordSDK.stopCameraPreview();
        }
    }

    public TXUGCPartsManager getPartManager() {
        // Null before the first initSDK and after releaseRecord.
        return mRecordSDK == null ? null : mRecordSDK.getPartsManager();
    }

    public int getRecordState() {
        return mCurrentState;
    }

    /** Starts the recording, or goes on with it after a pause. */
    public void startRecord() {
        initSDK();
        // From stopped a new recording opens and from paused it resumes; in STATE_START or
        // STATE_RESUME the call does nothing.
        if (mCurrentState == STATE_STOP) {
            File dir = new File(UGCKit.getAppContext().getExternalFilesDir(null) != null
                    ? UGCKit.getAppContext().getExternalFilesDir(null) : UGCKit.getAppContext().getFilesDir(), "ugc_record");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Video and cover share one timestamp, so a start at time t writes record_t.mp4 and
            // record_t.jpg side by side.
            long now = System.currentTimeMillis();
            String video = new File(dir, "record_" + now + ".mp4").getAbsolutePath();
            String cover = new File(dir, "record_" + now + ".jpg").getAbsolutePath();
            // The state moves only when the SDK answers START_RECORD_OK; on any other code it
            // stays STATE_STOP, and the next call tries a fresh start.
            if (mRecordSDK.startRecord(video, cover) == TXRecordCommon.START_RECORD_OK) {
                mCurrentState = STATE_START;
            }
        } else if (mCurrentState == STATE_PAUSE) {
            if (mRecordSDK.resumeRecord() == TXRecordCommon.START_RECORD_OK) {
                mCurrentState = STATE_RESUME;
            }
        }
    }

    public void pauseRecord() {
        // Only a running recording (started or resumed) can pause; calls while paused or stopped
        // are ignored.
        if (mRecordSDK != null && (mCurrentState == STATE_START || mCurrentState == STATE_RESUME)) {
            mRecordSDK.pauseRecord();
            mCurrentState = STATE_PAUSE;
        }
    }

    /** Ends the recording; the saved video comes through onRecordComplete. */
    public void stopRecord() {
        if (mRecordSDK != null && mCurrentState != STATE_STOP) {
            mRecordSDK.stopRecord();
            // The state is stopped at once; onRecordComplete later sets it to stopped again and
            // hands the result to mListener.
            mCurrentState = STATE_STOP;
        }
    }

    /**
     * Does nothing when no SDK recorder is held.
     */
    public void deleteLastPart() {
        TXUGCPartsManager parts = getPartManager();
        if (parts != null) {
            parts.deleteLastPart();
        }
    }

    public void takePhoto(TXRecordCommon.ITXSnapshotListener listener) {
        // initSDK makes sure mRecordSDK is not null here, even before any preview was started.
        initSDK();
        mRecordSDK.snapshot(listener);
    }

    /** Leaves the recorder: preview off, parts thrown away, state back to stopped. */
    public void releaseRecord() {
        if (mRecordSDK != null) {
            mRecordSDK.stopCameraPreview();
            // All recorded parts are deleted while the recorder is still held, before it is
            // released.
            mRecordSDK.getPartsManager().deleteAllParts();
            mRecordSDK.release();
            mRecordSDK = null;
        }
        // The state resets even when no recorder was held.
        mCurrentState = STATE_STOP;
    }

    /**
     * SDK events other than progress and completion are ignored.
     */
    @Override
    public void onRecordEvent(int event, Bundle param) {
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        if (mListener != null) {
            mListener.onRecordProgress(milliSecond);
        }
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // Set before the listener runs, so a listener that calls startRecord from here opens a new
        // recording instead of being ignored.
        mCurrentState = STATE_STOP;
        if (mListener != null) {
            mListener.onRecordComplete(result);
        }
    }
}
