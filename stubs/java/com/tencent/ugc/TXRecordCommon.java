// Stand-in for the Tencent UGC short-video SDK (com.tencent.ugc), a camera and video-processing device
// that is not served. Its "videos" are small files of its own kind (a header with length and size,
// see TXVideoInfoReader); recording, cutting and covers work on those, and on other video files
// as far as the platform's MediaMetadataRetriever can read them.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.os.Bundle;

public class TXRecordCommon {
    public static final int START_RECORD_OK = 0;
    public static final int START_RECORD_ERR_IS_IN_RECORDING = -1;
    public static final int RECORD_RESULT_OK = 0;
    public static final int RECORD_RESULT_FAILED = -1;
    public static final int EVT_ID_PAUSE = 1;
    public static final int EVT_ID_RESUME = 2;

    /** Camera and record limits (milliseconds). */
    public static class TXUGCSimpleConfig {
        public int minDuration = 2000;
        public int maxDuration = 60000;
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }
}
