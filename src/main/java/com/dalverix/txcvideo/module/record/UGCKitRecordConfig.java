package com.dalverix.txcvideo.module.record;

/**
 * The recording settings, shared by the record screen, its record button and the recorder:
 * TYPE_CAMERA is what the screen allows (1 photo and video, 2 photo only, 3 video only); a video
 * is at least mMinDuration and at most mMaxDuration milliseconds (the record button's full circle).
 */
public class UGCKitRecordConfig {
    private static final UGCKitRecordConfig INSTANCE = new UGCKitRecordConfig();

    public int TYPE_CAMERA = 1;
    public int mMinDuration = 3000;
    public int mMaxDuration = 60000;

    public static UGCKitRecordConfig getInstance() {
        return INSTANCE;
    }
}
