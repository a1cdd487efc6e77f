// Stand-in for the Tencent UGC short-video SDK (com.tencent.ugc), a camera and video-processing device
// that is not served. Its "videos" are small files of its own kind (a header with length and size,
// see TXVideoInfoReader); recording, cutting and covers work on those, and on other video files
// as far as the platform's MediaMetadataRetriever can read them.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class TXVideoEditer {
    public static final int ERR_UNSUPPORTED_FILE = -100003;

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String videoPath;
    private StandInVideo video;
    private long cutStart;
    private long cutEnd;
    private TXVideoGenerateListener generateListener;
    private TXVideoPreviewListener previewListener;
    private int generation;
    private boolean playing;

    public TXVideoEditer(Context context) {
    }

    /** 0 when the video can be edited, ERR_UNSUPPORTED_FILE otherwise. */
    public int setVideoPath(String path) {
        videoPath = path;
        video = StandInVideo.read(path);
        if (video == null) {
            return ERR_UNSUPPORTED_FILE;
        }
        cutStart = 0;
        cutEnd = video.duration;
        return 0;
    }

    /** count frames spread over the whole video, each delivered in turn on the main thread. */
    public void getThumbnail(int count, int width, int height, boolean fast, TXThumbnailListener listener) {
        if (video == null || count <= 0 || listener == null) {
            return;
        }
        final int job = generation;
        for (int i = 0; i < count; i++) {
            final int index = i;
            final long time = count == 1 ? 0 : video.duration * i / (count - 1);
            main.post(() -> {
                if (job == generation) {
                    listener.onThumbnail(index, time, StandInVideo.frame(videoPath, time, width, height));
                }
            });
        }
    }

    public void setCutFromTime(long startMs, long endMs) {
        cutStart = Math.max(0, startMs);
        cutEnd = Math.max(cutStart, endMs);
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    /**
     * Writes the cut part (setCutFromTime) to outputPath, reporting progress in quarters and then
     * the result, on the main thread.
     */
    public void generateVideo(int resolution, String outputPath) {
        final int job = ++generation;
        final long length = cutEnd - cutStart;
        for (int step = 1; step <= 4; step++) {
            final float progress = step / 4f;
            main.post(() -> {
                if (job == generation && generateListener != null) {
                    generateListener.onGenerateProgress(progress);
                }
            });
        }
        main.post(() -> {
            if (job != generation) {
                return;
            }
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            if (video == null) {
                result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                result.descMsg = "no video";
            } else {
                try {
                    StandInVideo.write(new File(outputPath), length, video.width, video.height);
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
                    result.descMsg = "";
                } catch (IOException e) {
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                    result.descMsg = e.getMessage();
                }
            }
            if (generateListener != null) {
                generateListener.onGenerateComplete(result);
            }
        });
    }

    /** Stops a generation or thumbnail run; nothing more is reported for it. */
    public void cancel() {
        generation++;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void startPlayFromTime(long startMs, long endMs) {
        playing = true;
        if (previewListener != null) {
            previewListener.onPreviewProgress((int) startMs);
        }
    }

    public void pausePlay() {
        playing = false;
    }

    public void resumePlay() {
        playing = video != null;
    }

    public void stopPlay() {
        playing = false;
    }

    public void release() {
        cancel();
        playing = false;
        generateListener = null;
        previewListener = null;
    }
}
