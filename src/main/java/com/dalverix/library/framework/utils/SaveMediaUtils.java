/*
 * Copies an image or video file into the shared media collection so it shows in the gallery, with
 * two paths split at API 29. Up to that level it only registers the existing file, either by
 * inserting a row that points at its path or by asking the media scanner to scan it. Above it, a
 * row is inserted with IS_PENDING set to 1, the bytes are copied into the row's content URI, the
 * flag is set back to 0 to publish the row, and the source file is deleted; on a copy failure the
 * row is removed.
 */
package com.dalverix.library.framework.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 保存图片、视频到相册
 */
public class SaveMediaUtils {


    /**
     * 保存图片到相册(单图保存直接调用该方法即可)
     *
     * @param filePath 图片文件地址
     */
    public static Uri savePicToAlbum(String filePath) {
        Uri mediaStoreUri;
        Context context = Utils.getApp();
        // At or below API 29 the file stays where it is: the row only records its path, and the
        // returned URI is whatever insert gave, which may be null.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            mediaStoreUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent picScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaStoreUri);
            context.sendBroadcast(picScannerIntent);
            return mediaStoreUri;
        } else {
            // Uses the external image collection when shared storage is mounted, otherwise the
            // internal one.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                mediaStoreUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, FileUtils.getFileName(filePath));
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
            // IS_PENDING 1 hides the row from other apps until the copy is finished and the flag
            // is set back to 0.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            // DATE_MODIFIED is in seconds, so milliseconds are divided by 1000, e.g. 12345 ms
            // becomes 12.
            contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            Uri uri = context.getContentResolver().insert(mediaStoreUri, contentValues);
            if (uri == null) {
                return null;
            }
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(uri);
                Files.copy(new File(filePath).toPath(), outputStream);
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(uri, contentValues, null, null);
                // The source file is deleted only after the copy and the publish step both
                // succeed, so on success the image is moved rather than duplicated.
                FileUtils.delete(filePath);
                return uri;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a null stream from openOutputStream, removes the
                // half-written row and returns null; the source file is kept.
                context.getContentResolver().delete(uri, null, null);
                return null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 视频保存到相册
     *
     * @param videoPath
     */
    public static void saveVideoToAlbum(String videoPath) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Up to API 29 the video is only scanned in place from its file path; nothing is
            // copied or deleted.
            Uri uri = Uri.fromFile(new File(videoPath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            Utils.getApp().sendBroadcast(intent);
        } else {
            ContentResolver videoContentResolver = Utils.getApp().getContentResolver();
            File videoFile = new File(videoPath);
            // 确定视频的 uri 地址 uri 地址都是在 MediaStore 中统一管理的 uri 地址 后续修改和删除盘基于该地址
            ContentValues videoContentValues = getVideoContentValues(videoFile, System.currentTimeMillis());
            Uri videoUri = videoContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues);
            // A failed insert ends the method silently and leaves the source file untouched.
            if (videoUri == null) {
                return;
            }
            // 复制视频到相册
            copyFileToUri(videoContentResolver, videoFile, videoUri);
            // 更新视频待处理状态，这里把1改为0，1表示待处理文件
            videoContentValues.clear();
            videoContentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            Utils.getApp().getContentResolver().update(videoUri, videoContentValues, null, null);
        }
    }

    /**
     * 视频 contentValues 配置项目
     *
     * @param file   视频对象
     * @param nowTime 当前时间
     * @return contentValues
     */
    private static ContentValues getVideoContentValues(File file, long nowTime) {
        // The single nowTime value feeds all three date columns; added and modified take it in seconds.
        ContentValues videoContentValues = new ContentValues();

        // 保存到 DCIM 下的子目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Callers reach this only above API 29, so the DCIM/ABM relative path is always set on
            // that path.
            videoContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "ABM");
        }
        videoContentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        videoContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        videoContentValues.put(MediaStore.Video.Media.DATE_TAKEN, nowTime);
        videoContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, nowTime / 1000);
        videoContentValues.put(MediaStore.Video.Media.DATE_ADDED, nowTime / 1000);
        // The size is read before the copy; a missing file reports 0.
        videoContentValues.put(MediaStore.Video.Media.SIZE, file.length());
        videoContentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
        return videoContentValues;
    }

    /**
     * 资源copy，通过 outputStream 的形式进行复制
     *
     * @param contentResolver
     * @param file            资源对象
     * @param imageUri        需要copy到的内容
     */
    private static void copyFileToUri(ContentResolver contentResolver, File file, Uri imageUri) {
        // Failures are logged and the pending entry is removed, so the caller's IS_PENDING update then changes nothing.
        try {
            // try-with-resources closes the stream before the source is deleted, so the copied
            // data is flushed first; the delete runs only if the copy did not throw.
            try (OutputStream os = contentResolver.openOutputStream(imageUri)) {
                java.nio.file.Files.copy(file.toPath(), os);
            }
            FileUtils.delete(file);
        } catch (Exception e) {
            e.printStackTrace();
            contentResolver.delete(imageUri, null, null);
        }

    }
}
