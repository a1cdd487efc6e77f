/*
 * Centred XPopup dialog that shows download progress on a circular bar, with a cancel button bound
 * to a FileDownloader task. setProgress and getProgress go through the bar that onCreate looks up,
 * so they need onCreate to have run first.
 */
package com.bravolin.sharedialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravolin.sharedialog.R;
import com.bravolin.loading.view.CustomCircleProgressBar;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.core.CenterPopupView;

public class VideoCustomCenterPopup extends CenterPopupView implements View.OnClickListener {

    private CustomCircleProgressBar material_circleProgress;
    private TextView tv_download_cancel;
    private BaseDownloadTask baseDownloadTask;
    private String content;

    public VideoCustomCenterPopup(Context context) {
        super(context);
    }
    /**
     * The task passed here is the one a cancel tap checks and clears; the one-argument constructor
     * leaves it unset.
     */
    public VideoCustomCenterPopup(Context context,BaseDownloadTask baseDownloadTask) {
        super(context);
        this.baseDownloadTask = baseDownloadTask;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.lib_sharedlg_download_center_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        material_circleProgress = findViewById(R.id.material_circleProgress);
        tv_download_cancel = findViewById(R.id.tv_download_cancel);
        tv_download_cancel.setOnClickListener(this);
        // content is read only once, here, so the label changes only if setTvDownloadCancelText
        // was called before the popup was created.
        if (EmptyUtil.isNotEmpty(content))tv_download_cancel.setText(content);
    }

    /**
     * Besides relabelling the button, any non-empty text turns off the cancel behaviour in
     * onClick.
     */
    public void setTvDownloadCancelText(String content){
        this.content = content;
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress){
        material_circleProgress.setProgress(progress);
    }

    /**
     * 获取进度
     */
    public int getProgress(){
        return material_circleProgress.getProgress();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no custom text, a tap closes the popup. If the task is still running, it also shows
        // a toast and clears the download by the task's id and path.
        if (EmptyUtil.isEmpty(content)){
            if (id == R.id.tv_download_cancel){
                dismiss();
                if (baseDownloadTask.isRunning()) {
                    ToastUtils.show(R.string.base_cancel_download);
                    FileDownloader.getImpl().clear(baseDownloadTask.getId(), baseDownloadTask.getPath());
                }
            }
        }
    }
}
