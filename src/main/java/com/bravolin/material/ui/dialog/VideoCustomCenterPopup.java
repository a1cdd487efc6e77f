/*
 * Shows a centered download progress dialog tied to a FileDownloader task passed in by the caller.
 * onCreate finds the circular progress bar and the cancel label, and the caller pushes values
 * through setProgress as the download advances. Tapping cancel closes the dialog and, if the task
 * is still running, shows a cancellation toast and clears the task in FileDownloader.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.bravolin.material.ui.view.CustomCircleProgressBar;
import com.dalverix.library.toast.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.core.CenterPopupView;

public class VideoCustomCenterPopup extends CenterPopupView implements View.OnClickListener {
    private CustomCircleProgressBar material_circleProgress;
    private TextView tv_download_cancel;

    private Context context;
    private int progress;
    private BaseDownloadTask baseDownloadTask;

    public VideoCustomCenterPopup(@NonNull Context context, BaseDownloadTask baseDownloadTask) {
        super(context);
        this.baseDownloadTask = baseDownloadTask;
        }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_video_download_center_sheet;
        }

    @Override
    protected void onCreate() {
        super.onCreate();
        material_circleProgress = (CustomCircleProgressBar) findViewById(R.id.material_circleProgress);
        tv_download_cancel = (TextView) findViewById(R.id.tv_download_cancel);
        tv_download_cancel.setOnClickListener(this);
    }

    /**
     * Only valid after onCreate has looked up the progress bar; before that the bar field is null.
     * The value is forwarded unchanged, so its range is whatever CustomCircleProgressBar accepts.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        material_circleProgress.setProgress(progress);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_download_cancel) {
            // The dialog closes first in every case. Only a task that is still running gets the
            // toast and is cleared by its id and path, so a finished download is left in place.
            dismiss();
            //判断是否在下载中
            if (baseDownloadTask.isRunning()) {
                ToastUtils.show(R.string.base_cancel_download);
                FileDownloader.getImpl().clear(baseDownloadTask.getId(), baseDownloadTask.getPath());
            }
        }
    }

}
