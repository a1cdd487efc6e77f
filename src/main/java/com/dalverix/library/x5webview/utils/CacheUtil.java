/*
 * Static helpers for cache directories on disk: they measure a tree's total size, delete a whole
 * tree or only the files older than a given age, delete one cached entry, and copy a file or a
 * whole folder. The recursive methods walk the names from File.list() and treat a null listing as
 * nothing to visit. Deletions ignore File.delete results, so anything that cannot be removed
 * simply stays.
 */
package com.dalverix.library.x5webview.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 文件缓存相关
 */
public class CacheUtil {

    /**
     * 获取缓存大小
     */
    public static long getAllCacheSize(File cacheFileDir) {
        return getFileLength(cacheFileDir);
    }

    /**
     * 获取文件长度
     */
    private static long getFileLength(File file) {
        // Sums the lengths of plain files below file, recursing into subdirectories. Null, a
        // missing path or a plain file (whose list() is null) all give 0, so passing a single file
        // does not return its length.
        long length = 0L;
        if (file == null) {
            return 0;
        }
        if (file.exists()) {

            String[] list = file.list();
            if (null == list) {
                return 0;
            }

            for (int i = 0; i < list.length; i++) {

                File file1 = new File(file, list[i]);
                if (file1.isDirectory()) {
                    length += getFileLength(file1);
                } else {
                    length += file1.length();
                }
            }
        } else {
            return 0;
        }

        return length;
    }

    public static void clearTheCache(String resUrl, File videocacheFileDir) {

        if (videocacheFileDir == null) {
            return;
        }

        // resUrl is resolved as a relative child of the directory. A file is deleted outright; a
        // directory is emptied with age 0 and then removed.
        File target = new File(videocacheFileDir,resUrl);
        if (target.exists()) {
            if (target.isFile()) {
                target.delete();
            } else {
                clearAllFileInAFolderBefore(target, 0);
                target.delete();
            }
        }
    }

    public static void clearAllCache(File cacheFileDir) {
        // Age 0 puts the cutoff at the current time, so every file modified before now is removed;
        // deleting the directory itself works only once it is empty.
        clearAllFileInAFolderBefore(cacheFileDir, 0);
        if (cacheFileDir != null && cacheFileDir.exists()) {
            cacheFileDir.delete();
        }
    }

    /**
     * 删除目录下早于指定时长的文件，再删除该目录
     *
     * @param cacheFileDir 缓存目录
     * @param time         时长（毫秒）
     */
    public static void clearAllCacheBefore(long time, File cacheFileDir) {
        // For example, a time of 86400000 keeps files modified within the last 24 hours; if any
        // remain, deleting the directory fails and it stays.
        clearAllFileInAFolderBefore(cacheFileDir, time);

        if (cacheFileDir != null && cacheFileDir.exists()) {
            cacheFileDir.delete();
        }
    }

    /**
     * 删除指定目录下所有文件
     *
     * @param time 指定时间
     * @param dir  指定目录
     */
    private static void clearAllFileInAFolderBefore(File dir, long time) {
        if (null == dir || !dir.exists()) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        long milliseconds;    //毫秒作单位
        milliseconds = calendar.getTimeInMillis() - time;   //删除时间为time前

        String[] list = dir.list();
        if (null == list) {
            return;
        }

        for (int i = 0; i < list.length; i++) {

            File file = new File(dir, list[i]);
            if (file.isDirectory()) {
                // Subdirectories are cleaned recursively and then deleted, which succeeds only if
                // no newer file was left inside.
                clearAllFileInAFolderBefore(file, time);
                file.delete();
            } else {

                if (file.lastModified() < milliseconds)    //删除milliseconds前的
                {
                    file.delete();
                }
            }
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // file must not be null. Everything below it is removed depth-first, then the path itself.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                deleteFile(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * copy file
     *
     * @param newPath filename
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            // Returns false when oldPath is missing or any read or write throws. An existing
            // newPath is overwritten, and the finally block closes whatever streams were opened.
            if (!new File(oldPath).exists()) //文件不存在时
            {
                return false;
            }
            inStream = new FileInputStream(oldPath); //读入原文件

            fs = new FileOutputStream(newPath);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, length);
            }

            fs.flush();
            fs.close();
            inStream.close();

            return true;
        } catch (Exception e) {
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fs != null) {
                    fs.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 功能描述：复制文件夹 *
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        try {
            String[] file;
            // The target folders are created even when the source turns out not to be a directory.
            new File(newPath).mkdirs(); //如果文件夹不存在 则建立新文件夹
            File a = new File(oldPath);
            file = a.list();
            // A missing source or a plain file lists as null, which counts as success with nothing
            // copied.
            if (null == file) {
                return true;
            }

            File temp;
            for (int i = 0; i < file.length; i++) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    try {
                        // Each file is written into newPath under its own name in 5 KB chunks; the
                        // nested finally blocks close both streams even when copying throws.
                        FileOutputStream output = new FileOutputStream(newPath + "/" + (temp.getName()).toString());
                        try {
                            byte[] b = new byte[1024 * 5];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }
                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }


                if (temp.isDirectory()) {//如果是子文件夹
                    // A failed subfolder stops the copy and returns false, leaving whatever was
                    // already copied in place.
                    if (!copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i])) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Any I/O exception, such as an unreadable file, makes the whole call return false.
            return false;
        }
        return true;
    }
}
