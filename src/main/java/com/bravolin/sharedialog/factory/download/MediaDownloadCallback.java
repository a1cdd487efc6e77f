/*
 * Receives a video download's events: the started task, percent progress, an error message or the
 * saved path, and dialog dismissal.
 */
package com.bravolin.sharedialog.factory.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface MediaDownloadCallback {

    void showDialog(BaseDownloadTask task);

    void setProgress(int currentProgress);

    void dismissDialog();

    void error(String errorContent);

    void videoCompleted(String savePath);


}
