/*
 * Builds and starts file downloads through the FileDownloader library from one shared instance. A
 * task is created with its URL and target path. The four-argument executeDownload first attaches a
 * listener that turns the library's callbacks into IDownloadListener calls, converting byte counts
 * to a percent with percent(). Both entry points then end in the two-argument executeDownload,
 * which does not start the task itself: it hands task::start to PermissionManager's storage check.
 */
package com.dalverix.library.filemanager.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.dalverix.library.filemanager.callback.IDownloadListener;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Downloads through FileDownloader, started once storage access is granted.
 */
public final class FileDownloadManager {

    /**
     * Created once when the class loads; the class has no other fields, so all callers share this
     * stateless instance.
     */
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
     * Starts the task once storage access is granted.
     */
    public void executeDownload(Activity activity, BaseDownloadTask task) {
        // A null task is ignored without any callback.
        if (task == null) {
            return;
        }
        // The task begins only when the permission check calls task::start back.
        new PermissionManager(activity).storagePermissionIntercept(task::start);
    }

    /**
     * Downloads url to path and reports progress (in percent) and the result to the listener.
     */
    public void executeDownload(Activity activity, String url, String path, IDownloadListener listener) {
        // An empty URL or path returns before any task exists, so the listener is never told
        // anything.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        BaseDownloadTask task = obtainDownloadTask(url, path);
        // The listener is set before the task is handed to the permission step, so no callback
        // comes before it is in place.
        task.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void started(BaseDownloadTask task) {
                if (listener != null) {
                    // started() carries no byte counts, so the start is reported as 0 of 0.
                    listener.onStart(0, 0);
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    int percent = percent(soFarBytes, totalBytes);
                    // The same percent fills both arguments, e.g. 512 of 2048 bytes gives
                    // onProgress(25, 25).
                    listener.onProgress(percent, percent);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (listener != null) {
                    // Passes the full target path and its last name part, e.g. "/sdcard/dl/a.pdf"
                    // gives "a.pdf".
                    listener.onCompleted(task.getTargetFilePath(), new File(task.getTargetFilePath()).getName());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    int percent = percent(soFarBytes, totalBytes);
                    listener.onPaused(percent, percent);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        // Goes through the task overload, so this path also waits for storage access.
        executeDownload(activity, task);
    }

    private static int percent(int soFarBytes, int totalBytes) {
        // The product is computed in long because 30,000,000 bytes times 100 is more than
        // Integer.MAX_VALUE; an unknown or zero total gives 0 rather than a division by zero.
        return soFarBytes > 0 && totalBytes > 0 ? (int) ((long) soFarBytes * 100 / totalBytes) : 0;
    }
}
