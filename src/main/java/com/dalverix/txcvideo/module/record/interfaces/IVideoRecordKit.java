package com.dalverix.txcvideo.module.record.interfaces;

import com.dalverix.txcvideo.basic.UGCKitResult;
import com.dalverix.txcvideo.module.record.UGCKitRecordConfig;

/**
 * The record screen's kit: camera preview and recording, with what the screen is told.
 */
public interface IVideoRecordKit {

    void setConfig(UGCKitRecordConfig config);

    void start();

    void stop();

    void release();

    void backPressed();

    void screenOrientationChange();

    void setOnRecordListener(OnRecordListener listener);

    interface OnRecordListener {
        /** Leaving without a recording. */
        void onRecordCanceled();

        /** The recording is saved (result.outputPath, result.coverPath). */
        void onRecordCompleted(UGCKitResult ugcKitResult);

        /** Leaving would throw recorded parts away: ask first. */
        void throwVideoContent();

        /** The delete key was tapped: ask before the last part goes. */
        void deletePart();
    }
}
