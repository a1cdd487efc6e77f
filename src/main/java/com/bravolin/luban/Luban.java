/*
 * Compresses images in the background and reports each one on the main thread. A caller chains
 * with, the load methods and the option setters, then calls launch. launch queues one task per
 * loaded file on a single static worker thread, so files are handled one at a time in load order,
 * across all instances. Each task posts onStart, runs compress, then posts onSuccess or onError
 * through mainHandler. compress returns the source file itself when the filter rejects it or it is
 * small enough; otherwise it writes a downscaled JPEG or PNG to a new file.
 */
package com.bravolin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image compression: each loaded image larger than ignoreBy KB (and accepted by the filter) is
 * scaled down and re-encoded into the target directory; the others are passed on unchanged.
 * Work runs in the background; the listener hears the result of every image on the main thread.
 */
public class Luban {
    /**
     * Shared by all instances and never shut down; with one thread, compressions never run in
     * parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Passed to every encode; for PNG, a lossless format, Bitmap.compress ignores it.
     */
    private static final int QUALITY = 60;

    private final Context context;
    /**
     * Keeps load order; null files and empty paths never get in.
     */
    private final List<File> files = new ArrayList<>();
    private int ignoreSizeKb = 100;
    private boolean focusAlpha;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        if (file != null) {
            files.add(file);
        }
        return this;
    }

    public Luban load(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    files.add(new File(path));
                }
            }
        }
        return this;
    }

    /**
     * Images up to this size (KB) are not compressed.
     */
    public Luban ignoreBy(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    /**
     * true keeps transparency: images with alpha are written as PNG instead of JPEG.
     */
    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // nothing to compress is an error the caller hears (the publish screen then sends its text alone)
        if (files.isEmpty() && listener != null) {
            post(() -> listener.onError(new NullPointerException("image file cannot be null")));
        }
        // Loops over a copy of the list. The list is never cleared, so a second launch compresses
        // the same files again.
        for (final File file : new ArrayList<>(files)) {
            EXECUTOR.execute(() -> {
                // Both posts of one task go to the same main looper in order, so a file's onStart
                // always comes before its result.
                post(() -> {
                    if (listener != null) listener.onStart();
                });
                try {
                    final File result = compress(file);
                    post(() -> {
                        if (listener != null) listener.onSuccess(result);
                    });
                } catch (final Throwable e) {
                    post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    File compress(File source) throws IOException {
        if (!source.exists()) {
            throw new IOException("file not found: " + source.getPath());
        }
        if (predicate != null && !predicate.apply(source.getAbsolutePath())) {
            return source;
        }
        // The long multiply keeps large thresholds from overflowing; with the default 100, a file
        // of exactly 102400 bytes is passed through unchanged.
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        // The first pass reads only the dimensions. For a file that is not an image they come back
        // as -1, the sample size falls to 1, and the full decode below returns null.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source.getPath());
        }
        // Alpha is kept only when focusAlpha is set and the decoded bitmap has alpha; every other
        // image becomes a JPEG.
        boolean png = focusAlpha && bitmap.hasAlpha();
        File dir = TextUtils.isEmpty(targetDir) ? context.getCacheDir() : new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir.getPath());
        }
        // The name comes from the current time plus a random number in 0..999, with the extension
        // matching the chosen format.
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            // The bitmap is recycled whether or not the write succeeds.
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Halves the image until its longer side is at most 1280 px.
     */
    static int computeSampleSize(int width, int height) {
        // Powers of two only: for 4000x3000, 4000/1 and 4000/2 = 2000 are both above 1280, then
        // 4000/4 = 1000, so the result is 4; zero or negative sizes give 1.
        int longSide = Math.max(width, height);
        int sample = 1;
        while (longSide / sample > 1280) {
            sample *= 2;
        }
        return sample;
    }
}
