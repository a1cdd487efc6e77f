/*
 * Generates the editor singleton's cut into a file under the app's files directory. startGenerate2
 * picks the time range and output names, arms a phone-state listener and starts the editor with
 * this object as its generate listener. Progress is passed on as it comes. On completion the phone
 * listener is dropped, the cover is written on success and the listener is told the result.
 * mGenerating guards the cancel paths, so a call or stopGenerate after the end does nothing to the
 * editor.
 */
package com.dalverix.txcvideo.module;

import android.graphics.Bitmap;

import com.dalverix.txcvideo.UGCKit;
import com.dalverix.txcvideo.basic.OnUpdateUIListener;
import com.dalverix.txcvideo.module.editer.UGCKitEditConfig;
import com.dalverix.txcvideo.module.effect.VideoEditerSDK;
import com.dalverix.txcvideo.utils.TelephonyUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Generates the chosen cut of the video being edited into a new video with its cover picture
 * (its first frame), telling the listener the progress and the end. An incoming call stops it
 * (onUICancel).
 */
public class VideoGenerateKit implements TXVideoEditer.TXVideoGenerateListener {
    private static final VideoGenerateKit INSTANCE = new VideoGenerateKit();

    private OnUpdateUIListener mOnUpdateUIListener;
    /**
     * Replaced by setEditConfig, where a null config falls back to a new default, so a resolution
     * is always available.
     */
    private UGCKitEditConfig mConfig = new UGCKitEditConfig();
    private String mVideoOutputPath;
    private String mCoverPath;
    private String mSourcePath;
    private boolean mFromCamera;
    private boolean mGenerating;

    public static VideoGenerateKit getInstance() {
        return INSTANCE;
    }

    public void setOnUpdateUIListener(OnUpdateUIListener listener) {
        mOnUpdateUIListener = listener;
    }

    public void setEditConfig(UGCKitEditConfig config) {
        mConfig = config == null ? new UGCKitEditConfig() : config;
    }

    /**
     * type: where the video came from ("camera": a recording of the record screen, which is
     * removed once its cut is saved); duration: the whole video's length, used when no cut was
     * chosen.
     */
    public void startGenerate2(String type, long duration) {
        VideoEditerSDK sdk = VideoEditerSDK.getInstance();
        long start = sdk.getCutterStartTime();
        long end = sdk.getCutterEndTime();
        // An unset cut reads 0 to 0 after initSDK, so it falls back to the whole video. For
        // example, start 0, end 0 and duration 12000 generate 0 to 12000 ms.
        if (end <= start) {
            start = 0;
            end = duration;
        }
        // Uses the external app files dir when it is available, else the internal files dir.
        File dir = new File(UGCKit.getAppContext().getExternalFilesDir(null) != null
                ? UGCKit.getAppContext().getExternalFilesDir(null) : UGCKit.getAppContext().getFilesDir(), "ugc_output");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // One timestamp for both names keeps the video and its cover paired, as cut_N.mp4 and
        // cut_N.jpg.
        long now = System.currentTimeMillis();
        mVideoOutputPath = new File(dir, "cut_" + now + ".mp4").getAbsolutePath();
        mCoverPath = new File(dir, "cut_" + now + ".jpg").getAbsolutePath();
        mSourcePath = sdk.getVideoPath();
        mFromCamera = "camera".equals(type);
        mGenerating = true;

        // Ringing or answering a call cancels; the phone becoming idle doesn't restart anything.
        TelephonyUtil.getInstance().setOnTelephoneListener(new TelephonyUtil.OnTelephoneListener() {
            @Override
            public void onRinging() {
                cancelByCall();
            }

            @Override
            public void onOffhook() {
                cancelByCall();
            }

            @Override
            public void onIdle() {
            }
        });
        TelephonyUtil.getInstance().initPhoneListener();

        TXVideoEditer editer = sdk.getEditer();
        editer.setCutFromTime(start, end);
        editer.setVideoGenerateListener(this);
        editer.generateVideo(mConfig.resolution, mVideoOutputPath);
    }

    private void cancelByCall() {
        // A call after completion or stop finds mGenerating false and does nothing, and the UI
        // hears no cancel.
        if (!mGenerating) {
            return;
        }
        stopGenerate();
        if (mOnUpdateUIListener != null) {
            mOnUpdateUIListener.onUICancel();
        }
    }

    public String getVideoOutputPath() {
        return mVideoOutputPath;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public void stopGenerate() {
        if (mGenerating) {
            VideoEditerSDK.getInstance().getEditer().cancel();
            mGenerating = false;
        }
        // Runs even when nothing was generating, so the phone listener is released on every stop.
        TelephonyUtil.getInstance().uninitPhoneListener();
    }

    @Override
    public void onGenerateProgress(float progress) {
        if (mOnUpdateUIListener != null) {
            mOnUpdateUIListener.onUIProgress(progress);
        }
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        mGenerating = false;
        TelephonyUtil.getInstance().uninitPhoneListener();
        if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
            saveCover();
            // A camera recording is deleted only after a successful generate, and only when the
            // output is a different file.
            if (mFromCamera && mSourcePath != null && !mSourcePath.equals(mVideoOutputPath)) {
                new File(mSourcePath).delete();
            }
        }
        if (mOnUpdateUIListener != null) {
            mOnUpdateUIListener.onUIComplete(result.retCode, result.descMsg);
        }
    }

    private void saveCover() {
        // Takes the frame at time 0 of the new file. When that frame or the write fails, the cover
        // path becomes null, which getCoverPath then returns.
        Bitmap frame = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getSampleImage(0, mVideoOutputPath);
        if (frame == null) {
            mCoverPath = null;
            return;
        }
        try (FileOutputStream out = new FileOutputStream(mCoverPath)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            mCoverPath = null;
        }
    }
}
