package com.dalverix.library.filemanager.callback;

/**
 * Progress of one download started by FileDownloadManager; progress values are percentages.
 */
public interface IDownloadListener {

    void onStart(int start, int progress);

    void onProgress(int tmpProgress, int progress);

    void onPaused(int pausedProgress, int progress);

    void onError(Throwable throwable);

    /**
     * @param path  where the file was saved
     * @param title the saved file's name
     */
    void onCompleted(String path, String title);
}
