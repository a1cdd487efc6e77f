// Stand-in for the Tencent UGC short-video SDK (com.tencent.ugc), a camera and video-processing device
// that is not served. Its "videos" are small files of its own kind (a header with length and size,
// see TXVideoInfoReader); recording, cutting and covers work on those, and on other video files
// as far as the platform's MediaMetadataRetriever can read them.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The recorder: parts are recorded between startRecord/resumeRecord and pauseRecord (their length is
 * the time that passed), progress is reported every 100 ms, and stopRecord joins the parts into the
 * video (and a cover picture) named at startRecord. Reaching maxDuration stops by itself.
 */
public class TXUGCRecord {
    private static TXUGCRecord instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXUGCPartsManager parts = new TXUGCPartsManager();
    private TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private String videoPath;
    private String coverPath;
    private boolean previewing;
    private boolean recording;
    private boolean started;
    private long partStartedAt;
    private int partIndex;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long total = parts.getDuration() + (SystemClock.uptimeMillis() - partStartedAt);
            if (listener != null) {
                listener.onRecordProgress(Math.min(total, config.maxDuration));
            }
            if (total >= config.maxDuration) {
                stopRecord();
            } else {
                main.postDelayed(this, 100);
            }
        }
    };

    private TXUGCRecord(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord(context);
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        this.config = config == null ? new TXRecordCommon.TXUGCSimpleConfig() : config;
        previewing = true;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public TXUGCPartsManager getPartsManager() {
        return parts;
    }

    /** Starts a recording that stopRecord will save to videoPath (and its cover to coverPath). */
    public int startRecord(String videoPath, String coverPath) {
        if (started) {
            return TXRecordCommon.START_RECORD_ERR_IS_IN_RECORDING;
        }
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        started = true;
        beginPart();
        return TXRecordCommon.START_RECORD_OK;
    }

    public int resumeRecord() {
        if (!started) {
            return TXRecordCommon.RECORD_RESULT_FAILED;
        }
        if (!recording) {
            beginPart();
        }
        return TXRecordCommon.START_RECORD_OK;
    }

    public int pauseRecord() {
        if (!recording) {
            return TXRecordCommon.RECORD_RESULT_FAILED;
        }
        endPart();
        if (listener != null) {
            listener.onRecordEvent(TXRecordCommon.EVT_ID_PAUSE, null);
        }
        return TXRecordCommon.RECORD_RESULT_OK;
    }

    /** Ends the recording: the parts become one video, reported on the main thread. */
    public int stopRecord() {
        if (!started) {
            return TXRecordCommon.RECORD_RESULT_FAILED;
        }
        if (recording) {
            endPart();
        }
        started = false;
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = videoPath;
        result.coverPath = coverPath;
        try {
            StandInVideo.write(new File(videoPath), parts.getDuration(), 720, 1280);
            writeCover(coverPath);
            result.retCode = TXRecordCommon.RECORD_RESULT_OK;
            result.descMsg = "";
        } catch (IOException e) {
            result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
            result.descMsg = e.getMessage();
        }
        main.post(() -> {
            if (listener != null) {
                listener.onRecordComplete(result);
            }
        });
        return TXRecordCommon.RECORD_RESULT_OK;
    }

    /** A picture of the camera's view, on the main thread. */
    public void snapshot(TXRecordCommon.ITXSnapshotListener snapshotListener) {
        if (snapshotListener == null) {
            return;
        }
        main.post(() -> snapshotListener.onSnapshot(StandInVideo.frame("", SystemClock.uptimeMillis(), 72, 128)));
    }

    public void release() {
        recording = false;
        started = false;
        previewing = false;
        main.removeCallbacks(tick);
        listener = null;
    }

    private void beginPart() {
        recording = true;
        partStartedAt = SystemClock.uptimeMillis();
        main.postDelayed(tick, 100);
        if (listener != null && partIndex > 0) {
            listener.onRecordEvent(TXRecordCommon.EVT_ID_RESUME, null);
        }
    }

    private void endPart() {
        recording = false;
        main.removeCallbacks(tick);
        long length = SystemClock.uptimeMillis() - partStartedAt;
        File dir = new File(context.getCacheDir(), "txugc_parts");
        File part = new File(dir, "part_" + (++partIndex) + ".mp4");
        try {
            StandInVideo.write(part, length, 720, 1280);
            parts.addPart(part.getAbsolutePath(), length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void writeCover(String coverPath) throws IOException {
        if (coverPath == null) {
            return;
        }
        File file = new File(coverPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Bitmap cover = StandInVideo.frame("", 0, 72, 128);
        try (FileOutputStream out = new FileOutputStream(file)) {
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
