/*
 * Builds writable paths for shared files and folders, hashes files with MD5, tests whether
 * external storage is mounted and opens a text share chooser. Both public path builders use the
 * same split. At API level Q or lower they require mounted external storage, join its root, the
 * root folder configured in DownFolderManager and targetDir, then create that folder. Above Q they
 * use the app's external Pictures directory, or its internal files directory when storage is not
 * mounted, so no storage permission is involved. hasSdcard decides the branch in both.
 */
package com.dalverix.library.filemanager.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件操作的工具类
 */

public class FileOperateUtil {
    /**
     * 创建用于分享 和 外部扫描的 文件路径,targetDir不用带根目录，根目录由配置决定
     *
     * @param targetDir
     * @param fileName
     * @return 返回可读写的绝对路径
     */
    public static String createPublicFilePath(String targetDir, String fileName) throws FileNotFoundException {
        String path = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!hasSdcard()) {
                // At API level Q or lower there is no internal fallback, so callers must handle
                // this exception when storage is unmounted.
                throw new FileNotFoundException();
            }
            // For targetDir "img" the folder is the storage root, then the configured root folder,
            // then img, and fileName is appended below it.
            path = Environment.getExternalStorageDirectory() + File.separator + DownFolderManager.getInstance().getRootFolder() + File.separator + targetDir;
            File targetFolder = new File(path);
            // Only the folder is made, not the file, and the path is returned whatever
            // createFolder reports.
            createFolder(targetFolder);
            return new File(path, fileName).getAbsolutePath();
        } else {
            // 已经兼容了android11的新需求，该目录下面的文件就不需要权限
            if (hasSdcard()) {
                // Above Q the configured root folder is not used, so targetDir sits directly under
                // the app's Pictures directory.
                path = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + targetDir;
            } else {
                path = Utils.getApp().getFilesDir() + File.separator + targetDir;
            }
            FileUtils.createOrExistsDir(path);
            return new File(path, fileName).getAbsolutePath();
        }
    }

    /**
     * 创建用于分享 和 外部扫描的文件夹路径,targetDir不用带根目录，根目录由配置决定
     *
     * @param targetDir
     * @return 返回可读写的绝对路径
     */
    public static String createPublicDirPath(String targetDir) throws FileNotFoundException {
        String path = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!hasSdcard()) {
                throw new FileNotFoundException();
            }
            path = Environment.getExternalStorageDirectory() + File.separator + DownFolderManager.getInstance().getRootFolder() + File.separator + targetDir;
            // Uses the same layout as createPublicFilePath but returns the folder itself instead
            // of a file inside it.
            createFolder(new File(path));
            return new File(path).getAbsolutePath();
        } else {
            // 已经兼容了android11的新需求，该目录下面的文件就不需要权限
            if (hasSdcard()) {
                path = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + targetDir;
            } else {
                path = Utils.getApp().getFilesDir() + File.separator + targetDir;
            }
            FileUtils.createOrExistsDir(path);
            return new File(path).getAbsolutePath();
        }
    }

    /**
     * 创建私有savePath类型的路径
     *
     * @param targetDir
     * @param fileName
     * @return
     */
    @Deprecated
    private static String createPrivateFilePath(String targetDir, String fileName) {
        // Always uses internal storage from the downloader's app context, whatever the external
        // storage state.
        String dir = FileDownloadHelper.getAppContext().getFilesDir() + File.separator + targetDir;
        File targetFolder = new File(dir);
        createFolder(targetFolder);
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Returns true when a directory already exists or mkdirs succeeds. A plain file occupying the
     * path is deleted first so a directory can take its place.
     */
    private static boolean createFolder(File fileFolder) {
        if (fileFolder.exists()) {
            if (fileFolder.isDirectory()) {
                return true;
            } else {
                fileFolder.delete();
            }
        }
        return fileFolder.mkdirs();
    }

    /**
     * 获取文件MD5值
     *
     * @param file
     * @return
     */
    public static String getFileMD5(File file) {
        if (null == file) {
            // A null file gives null, the same result as a read failure.
            return null;
        }
        DigestInputStream in = null;
        try {
            FileInputStream fileIn = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new DigestInputStream(fileIn, messageDigest);

            // The loop body is empty because every byte read through the DigestInputStream is fed
            // into the digest. The loop ends when read returns -1 at end of file.
            byte[] buffer = new byte[256 * 1024];
            while (in.read(buffer) > 0) ;
            messageDigest = in.getMessageDigest();

            byte[] resultByteArray = messageDigest.digest();
            StringBuilder sb = new StringBuilder();

            for (byte aResultByteArray : resultByteArray) {
                // Each byte is masked to 0–255, and values below 16 get a leading zero so every
                // byte yields two hex digits. For example, 0x0A becomes "0a", so the 16-byte MD5
                // gives 32 characters.
                int v = aResultByteArray & 0xFF;
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString().toLowerCase();
        } catch (NoSuchAlgorithmException | IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Closing the DigestInputStream also closes the FileInputStream it wraps.
            closeStream(in);
        }
    }

    /**
     * 关闭输入流对象
     */
    private static void closeStream(Closeable stream) {
        // The stream is still null when opening the file failed, so there is nothing to close.
        if (null == stream) {
            return;
        }

        try {
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断手机内存,外存卡是否存在
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 分享文字文本
     *
     * @param context
     * @param content
     */
    public static void shareTextOnly(Context context, String content) {
        Intent share_intent = new Intent();
        // This action string is the value of Intent.ACTION_SEND.
        share_intent.setAction("android.intent.action.SEND");
        share_intent.putExtra(Intent.EXTRA_TEXT, content);
        share_intent.setType("text/plain");
        // Wrapping the intent in a chooser makes the system list target apps each time instead of
        // using a default.
        share_intent = Intent.createChooser(share_intent, "分享到");
        context.startActivity(share_intent);
    }
}
