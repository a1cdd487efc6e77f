package com.dalverix.txcvideo.module.effect;

import com.dalverix.txcvideo.UGCKit;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * The kit's video editor over the UGC SDK: the video being edited, its facts and the chosen cut
 * (start and end, milliseconds), shared by the cut view, the player, the thumbnails and the
 * generation.
 */
public class VideoEditerSDK {
    private static final VideoEditerSDK INSTANCE = new VideoEditerSDK();

    private TXVideoEditer mEditer;
    private String mVideoPath;
    private TXVideoEditConstants.TXVideoInfo mInfo;
    private long mCutterStartTime;
    private long mCutterEndTime;

    public static VideoEditerSDK getInstance() {
        return INSTANCE;
    }

    /** Makes a fresh editor (the previous one is released). */
    public void initSDK() {
        if (mEditer != null) {
            mEditer.release();
        }
        mEditer = new TXVideoEditer(UGCKit.getAppContext());
        mVideoPath = null;
        mInfo = null;
        mCutterStartTime = 0;
        mCutterEndTime = 0;
    }

    public TXVideoEditer getEditer() {
        if (mEditer == null) {
            initSDK();
        }
        return mEditer;
    }

    /** Opens a video; false when it can't be read. The cut becomes the whole video. */
    public boolean setVideoPath(String path) {
        mVideoPath = path;
        mInfo = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(path);
        if (mInfo == null || getEditer().setVideoPath(path) != 0) {
            mInfo = null;
            return false;
        }
        setCutterStartTime(0, mInfo.duration);
        return true;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public TXVideoEditConstants.TXVideoInfo getTXVideoInfo() {
        return mInfo;
    }

    public void setCutterStartTime(long startTime, long endTime) {
        mCutterStartTime = startTime;
        mCutterEndTime = endTime;
        getEditer().setCutFromTime(startTime, endTime);
    }

    public long getCutterStartTime() {
        return mCutterStartTime;
    }

    public long getCutterEndTime() {
        return mCutterEndTime;
    }
}
