/*
 * Reads one frame of the video set by setInputPath on a background task. The frame is written as a
 * JPEG into a ugc_cover folder of the app's cache, the external cache when there is one and the
 * internal cache otherwise. The result goes back through ICoverListener on the main thread: the
 * file's path, or null when no frame came back or writing failed.
 */
package com.dalverix.txcvideo.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dalverix.txcvideo.UGCKit;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the frame of the input video at a chosen time as the video's cover (a JPEG in the app's
 * cache); the path, or null when no frame could be read, is reported on the main thread.
 */
public class CoverUtil {
    private static final CoverUtil INSTANCE = new CoverUtil();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mInputPath;

    public interface ICoverListener {
        void onCoverPath(String outputPath);
    }

    public static CoverUtil getInstance() {
        return INSTANCE;
    }

    public void setInputPath(String inputPath) {
        mInputPath = inputPath;
    }

    public void createThumbFile(long timeMs, ICoverListener listener) {
        // Copied before the task starts, so a later setInputPath does not change the video this
        // call reads.
        final String input = mInputPath;
        AsyncTask.execute(() -> {
            String path = null;
            Bitmap frame = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getSampleImage(timeMs, input);
            if (frame != null) {
                File dir = new File(UGCKit.getAppContext().getExternalCacheDir() != null
                        ? UGCKit.getAppContext().getExternalCacheDir() : UGCKit.getAppContext().getCacheDir(), "ugc_cover");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Named by the current time in milliseconds, so covers made at different moments
                // don't overwrite each other.
                File file = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    path = file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final String result = path;
            // Posted to the main looper so the listener can touch views; with a null listener the
            // result is dropped.
            mMain.post(() -> {
                if (listener != null) {
                    listener.onCoverPath(result);
                }
            });
        });
    }
}
