/*
 * File helpers around the app's storage. A bitmap is written as a full-quality JPEG under the
 * pictures folder and announced to the media scanner. Cache folders are sized by a recursive walk
 * and emptied by a recursive delete, and URLs are tested for a .gif path. folderSize and
 * deleteContent are the shared walkers, and both treat a null or missing folder as empty.
 */
package com.dt.abm.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The app's file chores: saving a bitmap to the album, the size of the app's caches and clearing them,
 * and telling a GIF url apart.
 */
public class SDFileUtil {

    /** saves bitmap as a JPEG in the pictures folder and tells the media scanner; the file (absent on failure) */
    public static File saveBitmapFile(Bitmap bitmap) {
        // Falls back to an internal pictures folder when getExternalFilesDir returns null because
        // external storage is unavailable.
        File dir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(Utils.getApp().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // The millisecond timestamp keeps successive saves from overwriting each other.
        File file = new File(dir, "abm_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            // On a write failure the partial file is deleted and the media scanner is not told
            // about it.
            return file;
        }
        Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    /** the size of the app's internal and external caches, e.g. "12.50KB" */
    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        // The external cache is counted only while external storage is mounted. A null external
        // cache folder adds 0 through folderSize.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /** deletes the app's own cache folder's content; true when everything went */
    public static boolean clearCacheDiskSelf() {
        // Only the folder's content is deleted; the cache folder itself is kept.
        return deleteContent(Utils.getApp().getCacheDir());
    }

    /** deletes the WebView's caches and databases of the app */
    public static void clearWebViewCache(Context context) {
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteContent(new File(dataDir, "app_webview"));
        }
        deleteContent(new File(context.getCacheDir(), "webviewCache"));
    }

    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        // The query is cut off before the extension test, so "a/b.GIF?w=200" becomes "a/b.gif" and
        // counts as a GIF.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a folder can't be read, and that folder then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static boolean deleteContent(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A folder is emptied first because File.delete removes only empty folders. Any
                // failed delete makes the result false, but the walk carries on.
                if (child.isDirectory()) {
                    ok &= deleteContent(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }

    private static String formatSize(long size) {
        // Units step by 1024: 12800 bytes is 12.5 KB, printed "12.50KB", and 5242880 bytes prints
        // "5.00MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
