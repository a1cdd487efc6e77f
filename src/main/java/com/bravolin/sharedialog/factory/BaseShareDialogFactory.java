/*
 * Saves share media to the device: a single remote image, a video through SaveMediaManager, a
 * poster rendered from a view, and base64 images decoded to bitmaps. Image and poster saves run
 * inside the storage-permission callback of one lazily created PermissionManager. Results go to
 * the listener passed in, or for savePoster to the FileCompoundListener set through
 * setFileCompoundListener, which must be set beforehand for the result to be heard. Video
 * downloads route the show, dismiss and progress callbacks back into the single loadingDialog
 * field, so one download dialog is tracked at a time.
 */
package com.bravolin.sharedialog.factory;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.callback.Base64ToPathListener;
import com.bravolin.sharedialog.callback.VideoDownloadListener;
import com.bravolin.sharedialog.factory.download.MediaDownloadCallback;
import com.bravolin.sharedialog.factory.download.SaveMediaManager;
import com.bravolin.sharedialog.utils.BitmapUtils;
import com.bravolin.sharedialog.utils.FileShareUtil;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.permission.PermissionApplyCallBack;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.BitmapUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.toast.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 统一保存视频、保存本地图片相关处理和下载弹框
 */
public class BaseShareDialogFactory {
    /**
     * Receives savePoster results only. While it is null, those results are dropped without
     * notice.
     */
    private FileCompoundListener mFileCompoundListener;
    /**
     * The one download-progress dialog. showDialog replaces it and dismissDialog sets it back to
     * null.
     */
    private BaseLoadDialog loadingDialog;
    /**
     * Built on first use from whichever activity is passed at that time, then reused by every
     * later call, even one given a different activity.
     */
    private PermissionManager permissionManager;

    /**
     * @param mList 仅在只有1张时下载保存
     */
    public void saveOnlyImage(Activity context, List<String> mList) {
        if (permissionManager == null) {
            permissionManager = new PermissionManager(context);
        }
        permissionManager.storagePermissionIntercept(new PermissionApplyCallBack() {
            @Override
            public void requestSuccess() {
                // Only a one-element list is downloaded. An empty or longer list falls through, so
                // for three urls nothing is saved and no toast appears.
                if (EmptyUtil.isNotEmpty(mList)) {
                    try {
                        if (mList.size() == 1) {
                            String fileUrl = mList.get(0);
                            // The file goes into the public material_images folder, under a name
                            // that FileShareUtil.fileNameFormat builds from the url with the image
                            // hint.
                            final String filePath = FileOperateUtil
                                    .createPublicFilePath("material_images",
                                            FileShareUtil.fileNameFormat(fileUrl, "image"));
                            BaseDownloadTask task = FileDownloadManager.getManager()
                                    .obtainDownloadTask(fileUrl, filePath);
                            task.setListener(new FileDownloadSampleListener() {
                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    super.error(task, e);
                                    // A failure shows only a toast; no listener is told.
                                    ToastUtils.show("图片保存失败");
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    super.completed(task);
                                    // The success toast appears before savePicToAlbum runs on the
                                    // downloaded path.
                                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                                    SaveMediaUtils.savePicToAlbum(filePath);
                                }
                            });
                            FileDownloadManager.getManager().executeDownload(context, task);
                            return;
                        }
                    } catch (Exception e) {
                        // Exceptions from path creation or task setup are only logged, and the
                        // user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Delegates the whole job to a new SaveMediaManager and calls no permission check here.
     * Completion and error are forwarded to the listener when it is non-null.
     */
    public void saveVideo(Activity activity, String videoLink, final VideoDownloadListener videoDownloadListener, boolean...isThumb) {
        new SaveMediaManager(videoLink, new MediaDownloadCallback() {
            @Override
            public void videoCompleted(String filePath) {
                if(videoDownloadListener != null){
                    videoDownloadListener.videoCompleted(filePath);
                }
            }

            @Override
            public void error(String msg) {
                if(videoDownloadListener != null){
                    videoDownloadListener.error(msg);
                }
            }

            @Override
            public void showDialog(BaseDownloadTask task) {
                // BaseShareDialogFactory.this is needed because the anonymous callback declares
                // methods with the same names, which would otherwise call themselves.
                BaseShareDialogFactory.this.showDialog(task);
            }

            @Override
            public void dismissDialog() {
                BaseShareDialogFactory.this.dismissDialog();
            }

            @Override
            public void setProgress(int progress) {
                BaseShareDialogFactory.this.setProgress(progress);
            }
        }).startDownload();
    }

    /**
     * 海报保存
     *
     * @param activity
     * @param viewHasCode      生成图片
     * @param percent          底赛百分率
     * @param widthHeightRatio 高度 / 宽度的系数比例
     */
    public void savePoster(Activity activity, View viewHasCode, int percent, int widthHeightRatio) {
        // The view is rendered to an ARGB_8888 bitmap by a helper that also trims black borders,
        // using percent and widthHeightRatio. A null bitmap reports onError at once, without
        // asking for permission.
        Bitmap bitmap = BitmapUtil.loadBitmapFromViewAndDelBlackBorder(viewHasCode, percent, widthHeightRatio, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            if (mFileCompoundListener != null) {
                mFileCompoundListener.onError();
            }
            return;
        }
        // The formatter and timestamp are fixed before the permission request, so the file name
        // reflects when savePoster was called, not when permission was granted.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final long mTimestamp = System.currentTimeMillis();
        if (permissionManager == null) {
            permissionManager = new PermissionManager(activity);
        }

        permissionManager.storagePermissionIntercept(() -> {
            try {
                //推广邀请模块：目前是放在了一个公共的文件夹下面
                String path = FileOperateUtil.createPublicFilePath("material_images", "IMG_" + format.format(new Date(mTimestamp - 10000)) + ".png");
                File newFile = new File(path);
                // Try-with-resources closes the stream even if compress or flush throws. PNG is
                // lossless, so the quality argument of 90 does not change the output.
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                }
                // The listener gets the path only after the stream has closed.
                if (BaseShareDialogFactory.this.mFileCompoundListener != null) {
                    BaseShareDialogFactory.this.mFileCompoundListener.onSuccessFileCompound(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in creating the path or writing the file is logged and reported
                // through onError.
                if (mFileCompoundListener != null) {
                    mFileCompoundListener.onError();
                }
            }
        });
    }

    /**
     * 保存base64到图片本地
     */
    public void saveBase64(Activity activity, List<String> base64List, Base64ToPathListener base64ToPathListener) {
        // An empty list returns at once, so the listener is never called.
        if (EmptyUtil.isEmpty(base64List)) {
            return;
        }
        // Decoding runs on the UI thread, and stops without notice if the activity has finished by
        // then.
        ThreadUtil.runOnUiThread(() -> {
            if (CommonUtil.pageIsFinished(activity)) {
                return;
            }
            List<Bitmap> bitmaps = new ArrayList<>();
            for (String base64 : base64List) {
                // Only strings containing the base64 marker are decoded, using the text after the
                // first comma: data:image/png;base64,AAAA yields AAAA. Entries without the marker,
                // or that decode to nothing, are skipped, so the listener may get fewer paths than
                // inputs.
                if (base64.contains("base64,")) {
                    Bitmap bitmap = BitmapUtils.imgBase64ToBitmap(base64.split(",")[1]);
                    if (EmptyUtil.isNotEmpty(bitmap)) {
                        bitmaps.add(bitmap);
                    }
                }
            }
            bitmapToFilePath(activity, bitmaps, base64ToPathListener);
        });

    }

    /**
     * Once storage permission passes, writes each bitmap to its own PNG. The listener then gets
     * the paths that succeeded, in input order. Zero bitmaps still call the listener, with an
     * empty list.
     */
    private void bitmapToFilePath(Activity activity, List<Bitmap> bitmaps, Base64ToPathListener base64ToPathListener) {
        if (permissionManager == null) {
            permissionManager = new PermissionManager(activity);
        }
        permissionManager.storagePermissionIntercept(() -> {
            List<String> base64ToPaths = new ArrayList<>();
            for (Bitmap bitmap : bitmaps) {
                // The formatter and timestamp are taken per bitmap, inside the permission
                // callback.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                final long mTimestamp = System.currentTimeMillis();
                try {
                    //推广邀请模块：目前是放在了一个公共的文件夹下面
                    String path = FileOperateUtil.createPublicFilePath("material_images", "IMG_" + format.format(new Date(mTimestamp - 10000)) + mTimestamp + ".png");
                    File newFile = new File(path);
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        // The quality value of 80 is passed, but PNG output ignores it.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                        fos.flush();
                    }
                    base64ToPaths.add(path);
                } catch (Exception e) {
                    // A failed bitmap is logged and left out, and the loop carries on with the
                    // next one.
                    e.printStackTrace();
                }
            }
            if (base64ToPathListener != null) {
                base64ToPathListener.base64ToPathCompleted(base64ToPaths);
            }
        });
    }

    public void setFileCompoundListener(FileCompoundListener fileCompoundListener) {
        mFileCompoundListener = fileCompoundListener;
    }

    /**
     * Setting the field to null lets setProgress and a later showDialog see that no dialog is
     * held.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showDialog(final BaseDownloadTask task) {
        // The dialog opens on the topmost activity from UIStackHelper, not on the activity given
        // to saveVideo. If that page has finished, nothing is shown and later progress calls are
        // ignored while no dialog is held.
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        // A visible old dialog is dismissed before being replaced, so only one is on screen.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // The cancel action dismisses the dialog and shows a toast. If the task is still running,
        // it also calls FileDownloader's clear with the task's id and path; a task that is no
        // longer running is left alone.
        loadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(activity, "loading_dialog_cancel_download", () -> {
            dismissDialog();
            ToastUtils.show(R.string.base_cancel_download);
            if (task != null && task.isRunning()) {
                FileDownloader.getImpl().clear(task.getId(), task.getPath());
            }
        });
        loadingDialog.show();
        // Back press and outside touch are disabled after show, so the dialog closes only through
        // its cancel action or a dismissDialog call from the download callbacks.
        loadingDialog.setCancelOnBackPressed(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void setProgress(int progress) {
        // Progress values are applied as received and dropped when no dialog is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setProgress(progress);
        }
    }

    /**
     * Reports the outcome of savePoster: the saved file path, or onError for a failed render, path
     * creation or write.
     */
    public interface FileCompoundListener {
        void onSuccessFileCompound(String filePath);

        void onError();
    }
}
