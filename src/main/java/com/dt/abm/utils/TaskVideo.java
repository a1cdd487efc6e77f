/*
 * Downloads a video URL into an app cache subfolder through HttpManagerX, then copies it to the
 * album and asks the media scanner to index it. A single static loadingDialog shows percentage
 * progress. The request callbacks open it on start, update it while loading and close it on
 * success or failure. Because the dialog is static, a second download started while one is running
 * replaces the first one's dialog.
 */
package com.dt.abm.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.blankj.utilcode.util.Utils;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.okhttp.HttpManagerX;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class TaskVideo {
    private static BaseLoadDialog loadingDialog;

    public static void downVideo(String url) {
        // Names the file after the current time in milliseconds, so repeated calls normally
        // produce distinct files.
        downVideo(String.valueOf(System.currentTimeMillis()), url);
    }

    /*
      下载视频
     */
    public static void downVideo(String fileName, String url) {
        File filePath = Utils.getApp().getCacheDir();
        // If the cache directory is null the subfolder is skipped, and target gets a null parent,
        // which makes it a path relative to the working directory.
        if (filePath != null) {
            filePath = new File(filePath, AbmApplicationLike.getAppInstance().getResources().getString(R.string.app_name) + "视频");
            filePath.mkdirs();
        }
        // The target is the app name followed by fileName and .mp4, inside the folder named from
        // the app name plus 视频.
        final File target = new File(filePath, AbmApplicationLike.getAppInstance().getResources().getString(R.string.app_name) + fileName + ".mp4");
        HttpManagerX.getHttpUtils().download(url, target.getAbsolutePath(), true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Skips an unknown or zero total to avoid dividing by zero; current * 100L is
                // computed in long, so 512 of 2048 bytes gives 25.
                if (total > 0) {
                    setProgress((int) (current * 100L / total));
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                dismissDialog();
                SDToast.showToast("下载成功");
                SaveMediaUtils.saveVideoToAlbum(responseInfo.result.toString());
                //通知媒体库扫描该视频文件
                MediaScannerConnection.scanFile(AbmApplicationLike.getAppInstance(), new String[]{responseInfo.result.getAbsolutePath()}, null, null);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                SDToast.showToast("下载失败");
            }
        });
    }

    private static void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private static void showDialog() {
        final Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        // Any dialog from an earlier download is closed before the static reference is
        // overwritten.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(activity, "loading_dialog_progress");
        loadingDialog.show();
    }

    private static void setProgress(int progress) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setProgress(progress);
        }
    }
}
