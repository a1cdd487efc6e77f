/*
 * Update prompt shown when a newer app version is available. setData() fills in the version name
 * and notes, hides the cancel button unless the update is optional, and builds the path of the
 * expected APK in the cache directory. It uses views bound in initViews(), so those must be found
 * first. show() does nothing without an owner Activity and cancels when no data was set. Otherwise
 * it switches the button to install mode if that APK already exists, makes the window full screen,
 * and saves the version in shared preferences before showing. status, the progress views,
 * downloadTaskId and onUpgradeAppClick() are protected so subclasses can drive the download, and
 * cancel() pauses any recorded task.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.framework.dialog.base.BaseDialog;
import com.dt.abm.R;
import com.dt.abm.model.VersionBean;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * @description APP版本对话框
 */
public class APPVersionDialog extends BaseDialog implements View.OnClickListener, IHomeDialogChain {
    /**
     * These are button states; only INSTALL_STATUS is assigned in this class, by
     * setInstallStatus().
     */
    protected static final int UPGRADE_STATUS = 0x1;
    protected static final int DOWNLOAD_STATUS = 0x2;
    protected static final int INSTALL_STATUS = 0x3;
    /**
     * This is the key under which showVersionDialog() stores the stable version it is about to
     * show.
     */
    public static final String SP_VERSION_KEY = "app_check_version";
    protected int status = UPGRADE_STATUS;
    private TextView tvVersion;
    private TextView tvUpdateContent;
    protected TextView mTextViewUpgradeNow;
    protected ProgressBar downloadProgress;
    protected TextView mTextViewDownloadProgressView;
    protected ConstraintLayout progressLayoutView;//进度view
    protected VersionBean.DataBean versionData;
    /**
     * -1 means no download task; cancel() pauses a task only when a real id has been stored here.
     */
    protected int downloadTaskId = -1;
    protected View view_cancel;
    /**
     * setData() shows the cancel button only for 0, while onBackPressed() treats only 1 as forced.
     */
    protected int isForceUpdate = 0;//是否强制升级
    protected String appFilePath;
    private int stableAppVersion = 0;

    public APPVersionDialog(Activity activity) {
        super(activity, R.style.app_update_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_version);
        setCanceledOnTouchOutside(false);
        // Both cancel paths are off; back presses are routed by onBackPressed() instead.
        setCancelable(false);
        // The owner Activity is what show() and onBackPressed() check before acting.
        setOwnerActivity(activity);
    }

    @Override
    protected void initViews() {
        tvUpdateContent = findViewById(R.id.tv_content);
        mTextViewUpgradeNow = findViewById(R.id.tv_upgrade_now);
        tvVersion = findViewById(R.id.tv_version);
        downloadProgress = findViewById(R.id.progress_download);
        view_cancel = findViewById(R.id.tv_cancel);
        //进度条
        progressLayoutView = findViewById(R.id.process_layout);
        mTextViewDownloadProgressView = findViewById(R.id.tv_progress);

        mTextViewUpgradeNow.setOnClickListener(this);
        view_cancel.setOnClickListener(this);
    }

    public APPVersionDialog setData(VersionBean.DataBean data) {
        this.versionData = data;
        if (null != this.versionData) {
            //区别版本号，放在sp中，判断时通过sp的版本和返回的版本进行对比，判断是否显示对话框
            stableAppVersion = this.versionData.getStableAppVersion();//最近版本信息

            int forceUpdate = this.versionData.getIsForceUpdate();
            this.isForceUpdate = forceUpdate;
            //如果是强制升级,就不显示取消按钮,否则显示取消按钮
            view_cancel.setVisibility(forceUpdate == 0 ? View.VISIBLE : View.GONE);

            File appFile = new File(getContext().getCacheDir(), "app_update");
            // Example: version name X gives <cacheDir>/app_update/dc-X.apk. The same name always
            // maps to the same file, which is how showVersionDialog() detects an earlier download.
            appFilePath = appFile + "/dc-" + versionData.getStableAppVersionName() + ".apk";
            tvVersion.setText(String.format("V%s", versionData.getStableAppVersionName()));
            tvUpdateContent.setText(versionData.getMemo());
        }
        return this;
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        if (null == activity) {
            return;
        }
        showVersionDialog();
    }

    private void showVersionDialog() {
        // Without data appFilePath is still null, and new File(null) would throw, so the dialog
        // cancels instead.
        if (null == versionData) {
            cancel();
            return;
        }

        //检查是否已经下载了这个文件
        File file = new File(appFilePath);
        if (file.exists()) {
            setInstallStatus();
        }

        Window window = this.getWindow();
        if (null != window) {
            Display display = this.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            Point pointSize = new Point();
            display.getSize(pointSize);
            // y = 0 puts the window at its gravity origin, and FLAG_FULLSCREEN hides the status
            // bar while the dialog is up.
            lp.y = 0;         //窗口在Y轴的位置
            window.setAttributes(lp);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The version is recorded every time the dialog actually reaches the show step with data.
        SPFactory.createDataSP().saveIntValue(SP_VERSION_KEY, stableAppVersion);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_upgrade_now) {
            onUpgradeAppClick();
        } else if (viewId == R.id.tv_cancel) {
            cancel();
        }
    }

    public void onUpgradeAppClick() {

    }

    @Override
    public void cancel() {
        super.cancel();
        // The dialog closes first; a download in progress is paused rather than removed.
        if (downloadTaskId != -1) {
            FileDownloader.getImpl().pause(downloadTaskId);
        }
    }

    protected void setInstallStatus() {
        // The progress row is hidden and the main button is relabelled for installing; taps still
        // go to onUpgradeAppClick(), which can branch on status.
        status = INSTALL_STATUS;
        progressLayoutView.setVisibility(View.GONE);
        mTextViewUpgradeNow.setVisibility(View.VISIBLE);
        mTextViewUpgradeNow.setText(R.string.app_install_now);
    }

    @Override
    public void onBackPressed() {
        Activity activity = getOwnerActivity();
        if (null != activity) {
            // For a forced update, back goes to the page and the dialog stays open; otherwise back
            // cancels, like the cancel button. Without an owner Activity the default Dialog
            // handling runs, and it does nothing here because the dialog is not cancelable.
            if (isForceUpdate == 1) {//强制升级时，返回键交给页面处理
                activity.onBackPressed();
            } else {//可以取消升级
                cancel();
            }
        } else {
            super.onBackPressed();
        }
    }
}
