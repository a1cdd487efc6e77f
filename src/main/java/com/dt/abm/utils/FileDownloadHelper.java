/*
 * Downloads a file from a URL with FileDownloader into the app's private files directory. The file
 * goes under a folder named after the app and is sorted by extension into image, video or other
 * subfolders. The overloads all end in the three-argument downloadFile, which takes the target
 * name from the URL unless one is given and creates the folders. It then starts a task whose
 * callbacks pass progress, completion, pause and errors to the optional listener. Finished images
 * are also handed to the media scanner, and failures reach the listener as negative codes rather
 * than exceptions.
 */
package com.dt.abm.utils;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 文件下载帮助类
 */
public class FileDownloadHelper {

    /**
     * Saves under the name taken from the URL and reports nothing back.
     */
    public static void downloadFile(String url) {
        downloadFile(url, "");
    }

    public static void downloadFile(String url, String fileName) {
        downloadFile(url, fileName, null);
    }

    /**
     * 下载文件
     *
     * @param url      文件路径
     * @param fileName 文件名
     * @param listener 回调
     */
    public static void downloadFile(String url, String fileName,
                                    OnDownLoadListener listener) {
        try {
            // Name is everything after the last slash. ".../img/b.photo.jpg" gives "b.photo.jpg",
            // suffix "jpg" and prefix "b.photo.", so the default name rebuilds "b.photo.jpg". With
            // no dot, "file" gives suffix "" and name "file".
            String tempFileName = url
                    .substring(url.lastIndexOf("/") + 1);
            String fileSuffix = getFileSuffix(tempFileName);
            // 前缀已包含末尾的 "."；没有 "." 时前缀为整个文件名
            String filePrefix = tempFileName.lastIndexOf(".") < 0 ? tempFileName
                    : tempFileName.substring(0, tempFileName.lastIndexOf(".") + 1);
            File rootDir = Utils.getApp().getFilesDir();

            File appDir = new File(rootDir, AbmApplicationLike.getAppInstance().getResources().getString(R.string.app_name));

            if (appDir.exists() || appDir.mkdirs()) {//如果文件目录存在 || 文件夹创建成功
                // Matching is case-sensitive, so "JPG" or "jpeg" leaves the type at -1 and the
                // file goes to the other-files folder.
                int fileType = -1;
                switch (fileSuffix) {
                    case "jpg":
                        fileType = 1;
                        break;
                    case "gif":
                        fileType = 2;
                        break;
                    case "png":
                        fileType = 0;
                        break;
                    case "mp4":
                        fileType = 3;
                        break;
                    case "3gp":
                        fileType = 4;
                        break;
                    case "avi":
                        fileType = 5;
                        break;
                }
                File diffDir;
                // Types 0-2 are images and 3-5 are videos; anything else, including -1, falls to
                // default.
                switch (fileType) {
                    case 0:
                    case 1:
                    case 2:
                        diffDir = new File(appDir, "图片");
                        break;
                    case 3:
                    case 4:
                    case 5:
                        diffDir = new File(appDir, "视频");
                        break;
                    default:
                        diffDir = new File(appDir, "文件");
                        break;
                }
                // A subfolder that cannot be created is reported with the same DIR_NOT_FOUND code
                // as a missing app folder.
                if (!diffDir.exists() && !diffDir.mkdirs()) {
                    if (listener != null) {
                        listener.onError(DIR_NOT_FOUND, "手机目录获取失败");
                    }
                    return;
                }

                // A non-empty fileName overrides the name taken from the URL, and the task starts
                // at once.
                FileDownloader.getImpl().create(url)
                        .setPath(new File(diffDir
                                , !TextUtils.isEmpty(fileName) ? fileName : filePrefix + fileSuffix).getAbsolutePath()
                        )
                        .setListener(new FileDownloadListener() {

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                if (listener != null) {
                                    // Gives the fraction of bytes done: 512 of 2048 gives 0.25;
                                    // the float divisor stops integer division from truncating it
                                    // to 0.
                                    listener.onProgress(soFarBytes / (totalBytes * 1.0f), soFarBytes, totalBytes);
                                }
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                if (listener != null) {
                                    listener.onCompleted(task.getTargetFilePath());
                                }
                                // Only names ending in jpeg, jpg, png or gif (case-sensitive) are
                                // scanned so media apps can see them; videos and other files are
                                // not scanned.
                                String filename = task.getFilename();
                                if (filename.endsWith("jpeg") || filename.endsWith("jpg") || filename.endsWith("png") || filename.endsWith("gif")) {
                                    MediaScannerConnection.scanFile(AbmApplicationLike.getAppInstance(), new String[]{task.getPath()}, null, null);
                                }
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // A pause is delivered as an error with code -4, not as a separate
                                // callback.
                                if (listener != null) {
                                    listener.onError(DOWNLOAD_PAUSE, "下载暂停");
                                }
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                if (listener != null) {
                                    listener.onError(DOWNLOAD_ERR, e.getMessage());
                                }
                            }

                            @Override
                            protected void retry(final BaseDownloadTask task,
                                                 final Throwable ex, final int retryingTimes, final int soFarBytes) {
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue,
                                                     int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }

                            @Override
                            protected void blockComplete(BaseDownloadTask task) {
                            }
                        }).start();
            } else {
                if (listener != null) {
                    listener.onError(DIR_NOT_FOUND, "手机目录获取失败");
                }
            }
        } catch (Exception e) {
            // Catches failures while the task is being prepared, such as a null url, and reports
            // them as DOWNLOAD_ERR.
            e.printStackTrace();
            if (listener != null) {
                listener.onError(DOWNLOAD_ERR, e.getMessage());
            }
        }
    }

    /**
     * Builds MediaStore image row values with a JPEG MIME type and orientation 0, using one
     * timestamp for the taken, modified and added dates.
     */
    private static ContentValues getImageContentValues(String fileName, String path, long size, long time) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        v.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        v.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        v.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, time);
        v.put(MediaStore.Images.ImageColumns.DATE_ADDED, time);
        v.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        v.put(MediaStore.Images.ImageColumns.DATA, path);
        v.put(MediaStore.Images.ImageColumns.SIZE, size);
        return v;
    }

    /**
     * Returns the text after the last dot: "a.b.jpg" gives "jpg", while a name without a dot gives
     * an empty string.
     */
    private static String getFileSuffix(String fileName) {
        String[] split = fileName.trim().split("\\.");
        if (split != null && split.length >= 2) {
            return split[split.length - 1];
        } else {
            return "";
        }
    }

    /**
     * These are the error codes passed to onError, and all of them are negative.
     */
    public static final int DOWNLOAD_ERR = -1;
    public static final int DIR_NOT_FOUND = -2;
    public static final int DIR_NOT_CREATED = -3;
    public static final int DOWNLOAD_PAUSE = -4;

    /**
     * A null listener is allowed; every callback site checks for it before calling.
     */
    public interface OnDownLoadListener {
        /**
         * 下载成功
         *
         * @param filePath 文件路径
         */
        void onCompleted(String filePath);

        /**
         * 下载失败
         *
         * @param errCode -1：下载失败；-2:手机目录获取失败,-3:目录创建失败,-4:下载暂停
         */
        void onError(int errCode, String errInfo);

        /**
         * @param percent     进度
         * @param curByte     当前已下载字节数
         * @param totalBytes  总字节数
         */
        void onProgress(float percent, int curByte, int totalBytes);
    }

}
