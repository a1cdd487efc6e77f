/*
 * Picks a download strategy once, when the object is constructed, from the device's API level, and
 * forwards startDownload to it.
 */
package com.bravolin.sharedialog.factory.download;

import android.os.Build;

public class SaveMediaManager {

    private BaseVideoDownloadTask downloadInfo;
    private String mediaUrl;


    public SaveMediaManager(String url, MediaDownloadCallback mediaDownloadCallback) {
        mediaUrl = url;
        // Up to Android 10 (API 29) the public-folder task is used; on newer levels the video
        // downloads into the app cache.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            downloadInfo = new VideoDownloadTask(mediaUrl, mediaDownloadCallback);
        } else {
            downloadInfo = new VideoDownloadTaskUseAndroidAfterQ(mediaUrl, mediaDownloadCallback);
        }
    }

    public void startDownload() {
        downloadInfo.startDownload();
    }


}
