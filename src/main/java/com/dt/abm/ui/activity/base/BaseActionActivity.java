package com.dt.abm.ui.activity.base;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.dalverix.library.bigdata.buriedpoint.base.BaseWeexBpActivity;
import com.dt.abm.R;
import com.dt.abm.model.ImageList;
import com.dt.abm.utils.SDFileUtil;
import com.dt.abm.utils.TaskAll;
import com.dt.abm.utils.TaskVideo;
import com.dt.abm.views.dialog.ABMToastDialog;
import com.dt.abm.views.dialog.ToastDialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's Weex pages: the toast dialogs (success, prompt, error) and saving what a page
 * hands over (pictures, a bitmap, a video) to the album.
 */
public abstract class BaseActionActivity extends BaseWeexBpActivity {

    /** true once the page is finishing or gone: nothing should be shown on it any more */
    public boolean isDeAttach() {
        return isFinishing() || isDestroyed();
    }

    public void showSuccessToast(String message) {
        showToast(R.drawable.success_icon, message, null);
    }

    public void showPromptToast(String message) {
        showToast(R.drawable.prompt_icon, message, null);
    }

    public void showErrToast(String message) {
        showToast(R.drawable.failure_icon, message, null);
    }

    public void showListenerSuccessToast(String message, DialogInterface.OnDismissListener listener) {
        showToast(R.drawable.success_icon, message, listener);
    }

    public void showListenerErrToast(String message, DialogInterface.OnDismissListener listener) {
        showToast(R.drawable.failure_icon, message, listener);
    }

    private void showToast(int iconRes, String message, DialogInterface.OnDismissListener listener) {
        runOnUiThread(() -> {
            if (isDeAttach()) {
                return;
            }
            ABMToastDialog dialog = ToastDialogFactory.createDialog(this, iconRes, message);
            if (listener != null) {
                dialog.setOnDismissListener(listener);
            }
            dialog.show();
        });
    }

    /** downloads the pictures to the album; listener hears the saved files */
    public void saveImageList(List<ImageList> images, TaskAll.OnDownloadListener listener, boolean showSaveHint) {
        new TaskAll().setOnDownloadListener(listener).setShowSaveHint(showSaveHint).execute(new ArrayList<>(images));
    }

    /** downloads the video at url to the album under fileName */
    public void saveVideo(String fileName, String url) {
        TaskVideo.downVideo(fileName, url);
    }

    public void saveBitmap(Bitmap bitmap) {
        File file = SDFileUtil.saveBitmapFile(bitmap);
        if (file.exists()) {
            showSuccessToast(getString(R.string.base_save_to_album));
        } else {
            showErrToast(getString(R.string.app_image_save_failed));
        }
    }
}
