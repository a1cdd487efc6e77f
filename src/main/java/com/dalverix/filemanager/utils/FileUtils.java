/*
 * Helpers for app storage: resolving and creating cache folders in internal storage, deleting a
 * folder tree, checking a file suffix against known MIME types, deleting one file, copying a file
 * into a drafts folder, and clearing Glide's image caches. getCacheDirectory builds on
 * getInternalCacheDirectory, and clearCacheFile deletes what getCacheDirectory resolves.
 * copyFile(String, String) keeps its streams and channels in static fields that each call
 * reassigns, so all calls share that state.
 */
package com.dalverix.filemanager.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bravolin.base.tools.AbmLogger;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils {
    private static FileChannel fileChannelInput;
    private static FileInputStream fileInputStream;
    private static FileChannel fileChannelOutput;
    private static FileOutputStream fileOutputStream;

    /**
     * 用于获取手机内部缓存空间，以及创建文件，返回File
     *
     * @param context
     * @param type    文件夹名称或者文件名称
     * @return 返回文件路径
     */
    public static String getCacheDirectory(Context context, String type) {

        String appCacheDir;

        // Directory creation failures are only logged, and the path is returned with a trailing
        // separator, so type "img" yields the files/img path ending in a separator.
        File cacheDir = getInternalCacheDirectory(context, type);

        if (cacheDir == null) {
            AbmLogger.e("FileUtils", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");

        } else {
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    AbmLogger.e("FileUtils", "getCacheDirectory fail ,the reason is make directory fail !");

                }
            }
            appCacheDir = cacheDir.getPath();
        }
        appCacheDir = cacheDir.getPath();
        AbmLogger.d("FileUtil", "appCacheDir===" + appCacheDir + File.separator);
        return appCacheDir + File.separator;
    }

    public static File getInternalCacheDirectory(Context context, String type) {

        File appCacheDir;
        // An empty or null type selects the app cache directory; any other value names a folder
        // under the app's files directory, which is created if it is absent.
        if (TextUtils.isEmpty(type)) {

            appCacheDir = context.getCacheDir();// /data/data/<application package>/cache

        } else {
            appCacheDir = new File(context.getFilesDir(), type);// /data/data/<application package>/files/<type>
        }

        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                AbmLogger.e("FileUtils", "getInternalDirectory fail ,the reason is make directory fail !");

            }

        }
        return appCacheDir;
    }

    public static void clearCacheFile(Context context, String name) {
        // With an empty name this resolves to the cache directory itself, which is then deleted
        // along with its contents.
        String cacheFilePath = getCacheDirectory(context, name);
        deleteDirWihtFile(new File(cacheFilePath));
    }

    /**
     * @param dir 将要删除的文件目录
     */
    private static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // The walk is depth-first: children are removed before their directory, because
        // File.delete fails on a directory that still holds entries.
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    public static String getSuffix(String fileUrl) {
        try {
            if (TextUtils.isEmpty(fileUrl)) {
                return "";
            } else {
                // Takes the text after the last dot, lowercased; with no dot, lastIndexOf gives
                // -1, so the whole string is checked. "photo.JPG" returns "jpg" only if
                // MimeTypeMap knows that extension, otherwise the result is empty.
                String suffix = fileUrl.substring(fileUrl.lastIndexOf(".") + 1).toLowerCase();
                if (suffix != null && MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix) != null) {
                    return suffix;
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 删除单个文件
     * path 要删除的文件路径
     *   删除成功，返回true；否则返回false。
     */
    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                AbmLogger.e("FileUtils", "Copy_Delete.deleteSingleFile: " + "删除单个文件" + path + "成功！");
                return true;
            } else {
                AbmLogger.e("FileUtils", "删除单个文件" + path + "失败！");
                return false;
            }
        } else {
            AbmLogger.e("FileUtils", "删除单个文件失败：" + path + "不存在！");
            return false;
        }
    }
    /**
     * 复制单个文件到应用外部文件目录下的 drafts 文件夹
     *
     * @param ctx     Context
     * @param oldPath String 原文件路径
     * @return 复制后的文件路径，失败返回空字符串
     */
    public static String copyFile(Context ctx, String oldPath) {
        try {
            File draftDir = ctx.getExternalFilesDir(null);
            if (draftDir == null) {
                AbmLogger.e("FileUtils", "sdcardDir is null");
            }
            // The target folder is "drafts" inside the app's external files directory, created
            // when it is missing.
            String path = draftDir + File.separator + "drafts";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            String name = new File(oldPath).getName();

            // A prefix of the current time in milliseconds and an underscore keeps copies of the
            // same name apart; if that name still exists, it is replaced by an empty file before
            // copying.
            File tempFile = new File(file, System.currentTimeMillis() + "_" + name);
            if (tempFile.exists()) {
                tempFile.delete();
                tempFile.createNewFile();
            }

            copyFile(oldPath, tempFile.getAbsolutePath());
            return tempFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void copyFile(String oldPath, String newPath) throws Exception {
        File inputFile = new File(oldPath);
        File outputFile = new File(newPath);

        // Any I/O exception propagates to the caller; copyFile(Context, String) turns it into an
        // empty return.
        fileInputStream = new FileInputStream(inputFile);
        fileOutputStream = new FileOutputStream(outputFile);
        fileChannelOutput = fileOutputStream.getChannel();
        fileChannelInput = fileInputStream.getChannel();
        // Copies through a 4096-byte buffer: flip readies what was read for writing, and clear
        // readies the buffer for the next read.
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        int progress = 0;
        long length = new File(oldPath).length();
        long m = length / 1024 / 1024;
        long written = 0;
        while (fileChannelInput.read(buffer) != -1) {
            buffer.flip();
            written += fileChannelOutput.write(buffer);
            // The percentage is computed as a long to avoid int overflow, so 2048 of 8192 bytes
            // written gives 25; progress only ever rises.
            long loading = 100L * written / length;
            if (loading > progress) {
                progress = (int) loading;
            }
            buffer.clear();
        }
        fileOutputStream.flush();
        fileOutputStream.close();
        fileInputStream.close();
        fileChannelOutput.close();
        fileChannelInput.close();
    }

    public static void clearImageDiskCache(final Context context) {
        try {
            // Glide requires disk cache clearing off the main thread, so on the main thread it
            // runs on a new thread, and elsewhere it runs directly.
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
     * 清理图片内存缓存
     */
    public static void clearImageMemoryCache(Context context) {
        try {
            // Glide memory clearing must run on the main thread; called from any other thread,
            // this does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
