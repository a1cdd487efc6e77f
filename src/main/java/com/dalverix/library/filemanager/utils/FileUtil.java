package com.dalverix.library.filemanager.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks and deletions for downloaded files.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Deletes one file; a missing or empty path does nothing.
     */
    public static void delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Deletes a folder with everything in it (or a single file).
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirWithFile(child);
            }
        }
        dir.delete();
    }
}
