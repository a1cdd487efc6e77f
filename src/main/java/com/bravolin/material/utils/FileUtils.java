/*
 * Manages app-private folders and files. It resolves and creates cache-style directories, deletes
 * them recursively or one file at a time, copies a file into a drafts folder under external app
 * storage, maps file names to known extensions, and clears Glide's caches. clearCacheFile builds
 * on getCacheDirectory, which builds on getInternalCacheDirectory, before the recursive delete.
 * The Context-based copyFile picks a timestamped destination and hands the byte copy to the
 * path-based copyFile, which keeps its streams in static fields.
 */
package com.bravolin.material.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bravolin.base.tools.AbmLogger;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Describe:文件缓存类
 **/
public class FileUtils {
    /**
     * 初始化缓存地址
     *
     * @param context
     * @return
     */
    public static String getCacheDirectory(Context context, String dir) {
        // Both this method and getInternalCacheDirectory try to create the folder. A failure is
        // only logged, and the path is still returned with a trailing separator, for example
        // filesDir/drafts/ for dir "drafts".
        File appCacheFile = getInternalCacheDirectory(context, dir);
        if (appCacheFile == null) {
            AbmLogger.e("FileUtils", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCacheFile.exists() && !appCacheFile.mkdirs()) {
                AbmLogger.e("FileUtils", "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        AbmLogger.d("FileUtil", "appCacheDir===" + appCacheFile.getPath() + File.separator);
        return appCacheFile.getPath() + File.separator;
    }

    public static File getInternalCacheDirectory(Context context, String dir) {
        // An empty dir means the app cache directory itself; any other name is a subfolder of the
        // files directory, not of the cache.
        File appCacheDir = TextUtils.isEmpty(dir) ? context.getCacheDir() : new File(context.getFilesDir(), dir);
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            AbmLogger.e("FileUtils", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    /**
     * 删除内置文件夹的缓存文件
     *
     * @param context
     */
    public static void clearCacheFile(Context context, String dirName) {
        String path = getCacheDirectory(context, dirName);
        File dir = new File(path);
        // getCacheDirectory creates the folder first, and then the delete removes it along with
        // its contents. With an empty dirName this removes the cache directory itself until a
        // later getCacheDirectory call creates it again.
        deleteDirWihtFile(dir);
    }

    /**
     * 删除文件夹的缓存文件
     *
     * @param dir
     */
    private static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // Depth first: files are deleted, subfolders are emptied recursively, and only then is the
        // folder itself removed. Delete results are ignored, so a folder that still holds
        // something stays in place.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 获取后缀名
     *
     * @param fileName
     * @return
     */
    public static String getSuffix(String fileName) {
        try {
            if (TextUtils.isEmpty(fileName))
                return "";

            // "Photo.JPG" gives "jpg". With no dot, lastIndexOf returns -1 and the whole name is
            // used, so "README" gives "readme", which MimeTypeMap does not know, so the method
            // returns "".
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            if (suffix != null) {
                String extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
                if (extension != null) {
                    return suffix;
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 删除单个文件
     *
     * @param fileName 要删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String fileName) {
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                AbmLogger.e("FileUtils", "Copy_Delete.deleteSingleFile: 删除单个文件" + fileName + "成功！");
                return true;
            } else {
                AbmLogger.e("FileUtils", "删除单个文件" + fileName + "失败！");
                return false;
            }
        } else {
            AbmLogger.e("FileUtils", "删除单个文件失败：" + fileName + "不存在！");
            return false;
        }
    }

    public static String copyFile(Context context, String sourceFilePath) {
        try {
            File dirs = context.getExternalFilesDir(null);
            if (dirs == null) {
                AbmLogger.e("FileUtils", "sdcardDir is null");
            }
            String folderPath = dirs + File.separator + "drafts";

            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String name = new File(sourceFilePath).getName();
            // Prefixing the current milliseconds keeps repeated drafts of one source apart:
            // "/x/a.mp4" at time T becomes drafts/T_a.mp4.
            File destFile = new File(folder, System.currentTimeMillis() + "_" + name);

            // If that name is taken anyway, the old file is replaced with a new empty one before
            // the copy overwrites it.
            if (destFile.exists()) {
                destFile.delete();
                destFile.createNewFile();
            }

            copyFile(sourceFilePath, destFile.getAbsolutePath());

            return destFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hold the streams and channels of the copy in progress; each path-based copyFile call
     * replaces them.
     */
    private static FileInputStream fileInputStream;
    private static FileOutputStream fileOutputStream;
    private static FileChannel fileChannelInput;
    private static FileChannel fileChannelOutput;

    public static void copyFile(String sourceFilePath, String destFilePath) throws Exception {
        File sourceFile = new File(sourceFilePath);
        File destFile = new File(destFilePath);
        // 文件输入输出流
        fileInputStream = new FileInputStream(sourceFile);
        fileOutputStream = new FileOutputStream(destFile);
        fileChannelOutput = fileOutputStream.getChannel();

        fileChannelInput = fileInputStream.getChannel();

        // Copies through a reusable 4 KB buffer. Each read fills it, flip readies it for writing,
        // and clear readies it for the next read. The destination is truncated on open.
        Buffer capacity = ByteBuffer.allocate(1024 * 4);

        long size = new File(sourceFilePath).length();
        long fileKSize = size / 1024 / 1024;
        long currentSize = 0;

        //已经拷贝的进度
        int progress = 0;
        // A zero-length source returns -1 on the first read, so the percentage division by size
        // never runs.
        while (fileChannelInput.read((ByteBuffer) capacity) != -1) {
            capacity.flip();
            int read = fileChannelOutput.write((ByteBuffer) capacity);
            currentSize += read;
            int current = (int) (100L * currentSize / size);
            if (current > progress) {
                progress = current;
            }
            capacity.clear();
        }
        // 关闭流
        fileOutputStream.flush();
        fileOutputStream.close();
        fileInputStream.close();
        fileChannelOutput.close();
        fileChannelInput.close();
    }

    /**
     * 清除glide磁盘图片缓存
     *
     * @param context
     */
    public static void clearImageDiskCache(Context context) {
        try {
            // Glide's disk clear must not run on the main thread, so from the main thread it goes
            // to a new thread. From any other thread it blocks the caller until done.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(() -> Glide.get(context).clearDiskCache()).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除glide内存图片缓存
     *
     * @param context
     */
    public static void clearImageMemoryCache(Context context) {
        try {
            // Glide's memory clear runs only on the main thread; a call from any other thread does
            // nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
