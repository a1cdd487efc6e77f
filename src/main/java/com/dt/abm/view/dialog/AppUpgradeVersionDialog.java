/*
 * Drives the parent version dialog's upgrade button through its status field. A first tap starts a
 * FileDownloader task that writes the apk to appFilePath and mirrors progress in the bar and
 * percent label. On completion the apk is installed, and an error restores the button for another
 * try. A tap while a download runs does nothing.
 */
package com.dt.abm.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.dt.abm.R;
import com.dt.abm.model.VersionBean;
import com.dt.abm.views.dialog.APPVersionDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app update dialog: "upgrade now" downloads the new apk to the path APPVersionDialog prepared,
 * showing the progress, and then offers (and starts) its installation.
 */
public class AppUpgradeVersionDialog extends APPVersionDialog {

    public AppUpgradeVersionDialog(Activity activity) {
        super(activity);
    }

    @Override
    public AppUpgradeVersionDialog setData(VersionBean.DataBean data) {
        super.setData(data);
        return this;
    }

    @Override
    public void onUpgradeAppClick() {
        // In the install state the button installs the apk already at appFilePath rather than
        // downloading it again.
        if (status == INSTALL_STATUS) {
            AppUtils.installApp(appFilePath);
            return;
        }
        if (status == DOWNLOAD_STATUS || versionData == null || TextUtils.isEmpty(versionData.getApkUrl())) {
            return;
        }
        status = DOWNLOAD_STATUS;
        mTextViewUpgradeNow.setVisibility(View.GONE);
        progressLayoutView.setVisibility(View.VISIBLE);
        downloadProgress.setProgress(0);
        mTextViewDownloadProgressView.setText("0%");
        downloadTaskId = FileDownloader.getImpl().create(versionData.getApkUrl())
                .setPath(appFilePath)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The long multiply keeps soFarBytes * 100 from overflowing an int on
                        // large files: 52428800 of 104857600 bytes gives 50. An unknown total (0
                        // or less) shows 0.
                        int percent = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                        downloadProgress.setProgress(percent);
                        mTextViewDownloadProgressView.setText(percent + "%");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        setInstallStatus();
                        AppUtils.installApp(appFilePath);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Going back to the upgrade state lets the guard above pass again, so the
                        // next tap starts a new download.
                        status = UPGRADE_STATUS;
                        progressLayoutView.setVisibility(View.GONE);
                        mTextViewUpgradeNow.setVisibility(View.VISIBLE);
                    }
                }).start();
    }
}
