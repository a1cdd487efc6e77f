/*
 * compressImageFile calls onStart on the calling thread, then a worker thread compresses the files
 * one by one. Each result is posted to the main thread through SDHandlerUtil, as onSuccess with
 * the new file or as onFailure, and a final onFinish carries the success count. Output files are
 * recorded in mCompressedFiles. The worker and deleteCompressedImageFile share that list under its
 * own lock, so the caller can remove the files later.
 */
package com.dt.abm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks pictures before upload (longest side at most 1280 px, JPEG 80 %) into the app's cache, off
 * the main thread; the listener hears the start, each compressed file, failures and the end.
 */
public class ImageFileCompresser {

    private static final int MAX_SIDE = 1280;

    public interface ImageFileCompresserListener {
        void onStart();

        void onSuccess(File nCompressedFile);

        void onFailure(String message);

        void onFinish(int nSuccessCount);
    }

    private ImageFileCompresserListener mListener;
    private final List<File> mCompressedFiles = new ArrayList<>();

    public void setListener(ImageFileCompresserListener listener) {
        mListener = listener;
    }

    public void compressImageFile(final List<File> files) {
        if (mListener != null) {
            mListener.onStart();
        }
        // Each posted task reads mListener when it runs, so a listener set or cleared later
        // applies to results not yet delivered.
        new Thread(() -> {
            int success = 0;
            for (File file : files) {
                File out = compress(file);
                if (out != null) {
                    success++;
                    // Locked because deleteCompressedImageFile may run on another thread at the
                    // same time.
                    synchronized (mCompressedFiles) {
                        mCompressedFiles.add(out);
                    }
                    SDHandlerUtil.runOnUiThread(() -> {
                        if (mListener != null) {
                            mListener.onSuccess(out);
                        }
                    });
                } else {
                    SDHandlerUtil.runOnUiThread(() -> {
                        if (mListener != null) {
                            mListener.onFailure("图片压缩失败");
                        }
                    });
                }
            }
            final int count = success;
            SDHandlerUtil.runOnUiThread(() -> {
                if (mListener != null) {
                    mListener.onFinish(count);
                }
            });
        }).start();
    }

    private static File compress(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // Doubles the sample until the longest side fits. For 4000×3000: 4000/1 = 4000, 4000/2 =
        // 2000, 4000/4 = 1000 ≤ 1280, so the sample is 4 and the decode is about 1000×750. An
        // unreadable file reports -1 sizes, leaving the sample at 1; the full decode then returns
        // null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Utils.getApp().getCacheDir(), "compressed");
        dir.mkdirs();
        // nanoTime keeps the names apart for files compressed in quick succession.
        File out = new File(dir, "CMP_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (Exception e) {
            return null;
        } finally {
            // The bitmap is recycled in finally on both success and failure. A write error returns
            // null, which the worker reports as onFailure.
            bitmap.recycle();
        }
        return out;
    }

    /** deletes the files this compresser made */
    public void deleteCompressedImageFile() {
        // Deletes each recorded file, then forgets them all, so a second call finds nothing to
        // delete.
        synchronized (mCompressedFiles) {
            for (File file : mCompressedFiles) {
                file.delete();
            }
            mCompressedFiles.clear();
        }
    }
}
