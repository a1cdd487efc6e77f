// Stand-in for the Tencent UGC short-video SDK (com.tencent.ugc), a camera and video-processing device
// that is not served. Its "videos" are small files of its own kind (a header with length and size,
// see TXVideoInfoReader); recording, cutting and covers work on those, and on other video files
// as far as the platform's MediaMetadataRetriever can read them.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class TXVideoInfoReader {
    private static TXVideoInfoReader instance;

    public static synchronized TXVideoInfoReader getInstance(Context context) {
        if (instance == null) {
            instance = new TXVideoInfoReader();
        }
        return instance;
    }

    /** Length, size and first frame of a video; null when the file can't be read as one. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        StandInVideo video = StandInVideo.read(path);
        if (video == null) {
            return null;
        }
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.duration = video.duration;
        info.width = video.width;
        info.height = video.height;
        info.fileSize = new File(path).length();
        info.coverImage = StandInVideo.frame(path, 0, scaled(video.width), scaled(video.height));
        return info;
    }

    /** The frame at timeMs (a small picture); null when the file is no video. */
    public Bitmap getSampleImage(long timeMs, String path) {
        StandInVideo video = StandInVideo.read(path);
        if (video == null) {
            return null;
        }
        return StandInVideo.frame(path, timeMs, scaled(video.width), scaled(video.height));
    }

    private static int scaled(int size) {
        return size / 10;
    }
}
