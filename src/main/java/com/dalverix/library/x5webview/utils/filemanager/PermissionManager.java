/*
 * Checks the external-storage write permission and, if it is missing, requests it through the held
 * Activity, reporting the outcome to a PermissionApplyCallBack.
 */
package com.dalverix.library.x5webview.utils.filemanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class PermissionManager {
    private Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks against the download library's application context, so the result does not depend on
     * the held Activity.
     */
    public boolean isHasPermission(String... permissions) {
        return DCPermissionUtil.checkPermission(FileDownloadHelper.getAppContext(), permissions);
    }

    /**
     * When the permission is already granted, requestSuccess runs straight away on the caller's
     * thread; otherwise the answer arrives later from the request.
     */
    public void storagePermissionIntercept(PermissionApplyCallBack callBack) {
        if (isHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callBack.requestSuccess();
        } else {
            requestStoragePermission(callBack);
        }
    }

    private void requestStoragePermission(final PermissionApplyCallBack requestCallBack) {
        // A finished Activity returns without touching the callback, so the caller gets neither
        // success nor failure.
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }

        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        DCPermissionUtil.request(activity, permission, new PermissionListener() {
            @Override
            public void granted() {
                if (requestCallBack != null) {
                    requestCallBack.requestSuccess();
                }
            }

            @Override
            public void denied() {
                if (requestCallBack != null) {
                    requestCallBack.requestFail();
                }
            }
        });
    }

    /**
     * True only when the permission is denied and the system would show no rationale for it.
     */
    private boolean checkPermissionDenied(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
                && !activity.shouldShowRequestPermissionRationale(permission);
    }
}
