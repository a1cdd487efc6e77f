// Stand-in for the Tencent UGC short-video SDK (com.tencent.ugc), a camera and video-processing device
// that is not served. Its "videos" are small files of its own kind (a header with length and size,
// see TXVideoInfoReader); recording, cutting and covers work on those, and on other video files
// as far as the platform's MediaMetadataRetriever can read them.
package com.tencent.ugc;

import android.graphics.Bitmap;

public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;
    public static final int GENERATE_RESULT_CANCEL = -2;
    public static final int VIDEO_COMPRESSED_720P = 3;

    /** What TXVideoInfoReader reads of a video: length (ms), size, first frame, bytes. */
    public static class TXVideoInfo {
        public Bitmap coverImage;
        public long duration;
        public long fileSize;
        public int width;
        public int height;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
