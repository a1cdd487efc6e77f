/*
 * Shows a centred popup with a circular progress bar for an image download and lets the caller
 * push progress values into it. The download task is kept from the constructor, and the progress
 * view is found in onCreate.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.material.R;
import com.bravolin.material.ui.view.CustomCircleProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 自定义图片下载中心提示窗口
 */
public class ImageCustomCenterPopup extends CenterPopupView {

    private Context context;
    private int progress;
    private BaseDownloadTask baseDownloadTask;
    private CustomCircleProgressBar material_circleProgress;
    private TextView tv_download_cancel;

    public ImageCustomCenterPopup(@NonNull Context context, BaseDownloadTask baseDownloadTask) {
        super(context);
        this.baseDownloadTask = baseDownloadTask;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_image_download_center_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        material_circleProgress = findViewById(R.id.material_circleProgress);
    }

    /**
     * Call only after onCreate, because the progress view is looked up there and is null before.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        material_circleProgress.setProgress(progress);
    }

}
