/*
 * Downloads a list of images off the main thread and saves each one to the device album, with an
 * optional loading dialog that shows a count. Execute it with a single argument, an ArrayList of
 * ImageList. doInBackground walks that list, publishes progress to onProgressUpdate on the UI
 * thread and queues one download per non-empty URL through saveBitmapFile. Each download's
 * callbacks dismiss the shared loadingDialog and show a toast, so the dialog opened in
 * onPreExecute closes when the first download finishes or fails. onPostExecute passes the
 * collected files to the OnDownloadListener, if one is set.
 */
package com.dt.abm.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.utils.FileShareUtil;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.toast.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dt.abm.R;
import com.dt.abm.model.ImageList;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 异步下载图片列表并保存到相册
 */
public class TaskAll extends AsyncTask<Object, Integer, List<File>> {
    /**
     * Shared by onPreExecute, the progress updates and every download callback; it is set to null
     * once dismissed, so later dismissDialog calls do nothing.
     */
    private BaseLoadDialog loadingDialog;
    /**
     * Tag carried in the first progress value to mark a saving-count update; onProgressUpdate
     * ignores any other tag.
     */
    private static final int LOADING_VALUE = 0x2;
    /**
     * When false, no dialog is shown and no progress text is set, but the failure and success
     * toasts still appear.
     */
    private boolean showSaveHint = true;
    private OnDownloadListener mOnDownloadListener;

    /**
     * Returns this so the setters can be chained; both must be called before execute() for
     * onPreExecute and the callbacks to see them.
     */
    public TaskAll setOnDownloadListener(OnDownloadListener onDownloadListener) {
        mOnDownloadListener = onDownloadListener;
        return this;
    }

    public TaskAll setShowSaveHint(boolean showSaveHint) {
        this.showSaveHint = showSaveHint;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showSaveHint) {
            showDialog(com.blankj.utilcode.util.StringUtils.getString(R.string.base_saving));
        }
    }

    @Override
    protected List<File> doInBackground(Object... strings) {
        List<File> mFileList = new ArrayList<>();
        // With no argument it returns an empty list, and onPostExecute then only dismisses the
        // dialog.
        if (strings.clone().length == 0) return mFileList;
        // The first argument must be an ArrayList; any other type fails this cast with a
        // ClassCastException.
        List<ImageList> images = (ArrayList<ImageList>) strings[0];
        if (images.isEmpty()) return mFileList;

        int size = images.size();
        // Walks from the last image to the first while the counter size - i still rises: with size
        // 3 the reports are 1/3, 2/3 and 3/3, and a skipped empty URL leaves a gap in that count.
        for (int i = size - 1; i >= 0; i--) {
            if (StringUtils.isEmpty(images.get(i).getImg_url())) {
                continue;
            }
            // saveBitmapFile only queues a download and returns, so this loop finishes before any
            // image is saved.
            publishProgress(LOADING_VALUE, size - i, size);
            // The File wraps the URL string itself, not the saved path, so the listener receives
            // File objects named by URL.
            File load = new File(images.get(i).getImg_url());
            mFileList.add(load);
            saveBitmapFile(images.get(i).getImg_url());
        }

        return mFileList;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (values[0].intValue() == LOADING_VALUE) {
            String progress = "";
            // The count appears only for more than one image, e.g. 2/5 when size is 5; a single
            // image shows just the saving text.
            if (values[2] > 1) {
                progress = values[1] + "/" + values[2];
            }
            if (showSaveHint) {
                setMsg(com.blankj.utilcode.util.StringUtils.getString(R.string.base_saving_2) + progress + "...");
            }
        }
    }

    @Override
    protected void onPostExecute(List<File> list) {
        super.onPostExecute(list);
        // Null or empty means no download was queued, so no download callback will close the
        // dialog; it is closed here instead.
        if (list == null || list.isEmpty()) {
            dismissDialog();
            return;
        }
        if (mOnDownloadListener != null) {
            mOnDownloadListener.execute(list);
        }
    }

    public void saveBitmapFile(String img_url) {
        if (StringUtils.isEmpty(img_url)) return;
        // The target name is derived from the URL with the prefix image and placed under
        // share_images in public storage.
        String fileName = FileShareUtil.fileNameFormat(img_url, "image");
        String finalFilePath = null;
        try {
            finalFilePath = FileOperateUtil.createPublicFilePath("share_images", fileName);
        } catch (FileNotFoundException e) {
            // A path-creation failure is reported as a failed save of this image; the remaining
            // images are still processed.
            ThreadUtils.runOnUiThread(this::dismissDialog);
            ToastUtils.show(com.blankj.utilcode.util.StringUtils.getString(R.string.app_image_save_failed));
            return;
        }

        BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(img_url, finalFilePath);
        // Copied into an effectively final local so the anonymous listener can capture it.
        String finalFilePath1 = finalFilePath;
        task.setListener(new FileDownloadSampleListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                // Every error or completion closes the shared dialog, so with several images the
                // first download to finish ends it for all of them.
                dismissDialog();
                ToastUtils.show(com.blankj.utilcode.util.StringUtils.getString(R.string.app_image_save_failed));
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                dismissDialog();
                ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                // The file is added to the album only after its download has completed.
                SaveMediaUtils.savePicToAlbum(finalFilePath1);
            }
        });
        // Uses the activity on top at call time, which may differ from the one showDialog used.
        FileDownloadManager.getManager().executeDownload(ActivityUtils.getTopActivity(), task);
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showDialog(String desc) {
        final Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        // Closes a dialog that is still showing before the reference is replaced, so two dialogs
        // never stack.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(activity, "loading_dialog_page_load", desc);
        loadingDialog.show();
    }

    private void setMsg(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMsg(msg);
        }
    }

    public interface OnDownloadListener {
        void execute(List<File> files);
    }
}
