// Stand-in for the Tencent UGC short-video SDK (com.tencent.ugc), a camera and video-processing device
// that is not served. Its "videos" are small files of its own kind (a header with length and size,
// see TXVideoInfoReader); recording, cutting and covers work on those, and on other video files
// as far as the platform's MediaMetadataRetriever can read them.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The stand-in's video files: a text header "TXUGC-STANDIN-VIDEO", then duration, width, height. */
final class StandInVideo {
    static final String MAGIC = "TXUGC-STANDIN-VIDEO";

    final long duration;
    final int width;
    final int height;

    private StandInVideo(long duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    static void write(File file, long duration, int width, int height) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            String text = MAGIC + "\nduration=" + duration + "\nwidth=" + width + "\nheight=" + height + "\n";
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The video's length and size: from the header, else from the platform; null when unreadable. */
    static StandInVideo read(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            if (MAGIC.equals(r.readLine())) {
                long duration = 0;
                int width = 0;
                int height = 0;
                String line;
                while ((line = r.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq < 0) {
                        continue;
                    }
                    String value = line.substring(eq + 1).trim();
                    switch (line.substring(0, eq)) {
                        case "duration":
                            duration = Long.parseLong(value);
                            break;
                        case "width":
                            width = Integer.parseInt(value);
                            break;
                        case "height":
                            height = Integer.parseInt(value);
                            break;
                        default:
                            break;
                    }
                }
                return new StandInVideo(duration, width, height);
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (d == null) {
                return null;
            }
            return new StandInVideo(Long.parseLong(d), w == null ? 0 : Integer.parseInt(w), h == null ? 0 : Integer.parseInt(h));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The picture at timeMs: a frame of the platform reader when it has one, else a plain picture
     * whose colour follows the time (so frames of different times differ).
     */
    static Bitmap frame(String path, long timeMs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap b = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
            if (b != null) {
                return b;
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        int w = width > 0 ? width : 72;
        int h = height > 0 ? height : 128;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        float hue = (timeMs / 100f) % 360f;
        bitmap.eraseColor(Color.HSVToColor(new float[]{hue, 0.6f, 0.9f}));
        return bitmap;
    }
}
