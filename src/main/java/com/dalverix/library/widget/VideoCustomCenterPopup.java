/*
 * Shows a centered popup with a circular progress bar for a file download and a cancel control.
 * The popup framework inflates the layout named by getImplLayoutId, and onCreate then looks up the
 * progress bar and cancel text. setProgress needs onCreate to have run first, because the bar
 * field is null until then. Tapping cancel closes the popup and, if the task is still running,
 * shows a toast and clears that task by its id and path.
 */
package com.dalverix.library.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravolin.loading.view.CustomCircleProgressBar;
import com.dalverix.library.toast.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.core.CenterPopupView;

public class VideoCustomCenterPopup extends CenterPopupView implements View.OnClickListener {
    /**
     * Kept so the cancel handler can check the task's state and clear it.
     */
    private BaseDownloadTask baseDownloadTask;
    private CustomCircleProgressBar material_circleProgress;
    private int progress;
    private TextView tv_download_cancel;

    public VideoCustomCenterPopup(Context context, BaseDownloadTask mBaseDownloadTask) {
        super(context);
        this.baseDownloadTask = mBaseDownloadTask;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_widget_video_download_center_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.material_circleProgress = (CustomCircleProgressBar) findViewById(R.id.material_circleProgress);
        this.tv_download_cancel = (TextView) findViewById(R.id.tv_download_cancel);
        this.tv_download_cancel.setOnClickListener(this);
    }

    public void setProgress(int mProgress) {
        this.progress = mProgress;
        this.material_circleProgress.setProgress(mProgress);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() != R.id.tv_download_cancel) {
            return;
        }
        dismiss();
        // A task that has finished or stopped only closes the popup, with no toast and no clear.
        if (this.baseDownloadTask.isRunning()) {
            ToastUtils.show(R.string.module_widget_cancel_download);
            FileDownloader.getImpl().clear(this.baseDownloadTask.getId(), this.baseDownloadTask.getPath());
        }
    }
}
