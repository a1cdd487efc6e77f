/*
 * Downloads a video from mediaUrl into a path chosen by the subclass and then saves it to the
 * album. startDownload asks getSavePath for the target and passes it to innerStartDownload.
 * innerStartDownload obtains a download task, hands it to the callback's showDialog, attaches a
 * listener and runs the task against the top activity. The listener turns byte counts into a 0 to
 * 100 percent, reports completion or failure to the optional callback, and closes its dialog in
 * both end cases.
 */
package com.bravolin.sharedialog.factory.download;

import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.toast.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

public abstract class BaseVideoDownloadTask {

    protected String mediaUrl;
    private MediaDownloadCallback mediaDownloadCallback;

    public BaseVideoDownloadTask(String url, MediaDownloadCallback mediaDownloadCallback) {
        this.mediaUrl = url;
        this.mediaDownloadCallback = mediaDownloadCallback;
    }

    /**
     * 视频保存到相册
     */
    public void saveVideoToAlbum(final String saveFileDir) {
        SaveMediaUtils.saveVideoToAlbum(saveFileDir);
    }

    public abstract String getSavePath();

    public void startDownload() {
        innerStartDownload(getSavePath());
    }

    public void innerStartDownload(final String fileDir) {
        BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(mediaUrl, fileDir);
        // The callback is optional, and every use of it is null-checked, so a null callback still
        // downloads and saves the video.
        if (mediaDownloadCallback != null) {
            mediaDownloadCallback.showDialog(task);
        }

        task.setListener(new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                // Unknown or zero totals leave the rate at 0. The float cast avoids integer
                // division: 512 of 2048 bytes gives 25.0, which is sent as 25.
                float rate = 0.0f;
                if (soFarBytes > 0 && totalBytes > 0) {
                    rate = (float) soFarBytes / totalBytes * 100;
                }

                setProgress((int) rate);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);

                // The progress is set to 100 here because the last progress call may have been
                // truncated below it. The album save runs whether or not a callback is set.
                setProgress(100);
                if (mediaDownloadCallback != null) {
                    mediaDownloadCallback.videoCompleted(fileDir);
                    mediaDownloadCallback.dismissDialog();
                }

                saveVideoToAlbum(fileDir);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (mediaDownloadCallback != null) {
                    mediaDownloadCallback.error(e.getMessage());
                    mediaDownloadCallback.dismissDialog();
                }
                ToastUtils.show("下载失败");
            }
        });
        FileDownloadManager.getManager().executeDownload(ActivityUtils.getTopActivity(), task);
    }

    private void setProgress(int currentProgress) {
        if (mediaDownloadCallback != null) {
            mediaDownloadCallback.setProgress(currentProgress);
        }
    }
}
