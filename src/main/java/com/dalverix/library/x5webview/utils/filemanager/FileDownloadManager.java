package com.dalverix.library.x5webview.utils.filemanager;

import android.app.Activity;
import android.os.Build;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Downloads for web pages (saved videos, shared files) through FileDownloader.
 */
public class FileDownloadManager {
    private static final FileDownloadManager MANAGER = new FileDownloadManager();

    private FileDownloadManager() {
    }

    public static FileDownloadManager getManager() {
        return MANAGER;
    }

    /**
     * A task that downloads url to the file at path; not started.
     */
    public BaseDownloadTask obtainDownloadTask(String url, String path) {
        return FileDownloader.getImpl().create(url).setPath(path);
    }

    /**
     * Starts the task; up to Android 10 only once storage permission is granted.
     */
    public void executeDownload(Activity activity, BaseDownloadTask task) {
        if (task == null) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            task.start();
            return;
        }
        new PermissionManager(activity).storagePermissionIntercept(new PermissionApplyCallBack() {
            @Override
            public void requestSuccess() {
                task.start();
            }

            @Override
            public void requestFail() {
            }
        });
    }
}
