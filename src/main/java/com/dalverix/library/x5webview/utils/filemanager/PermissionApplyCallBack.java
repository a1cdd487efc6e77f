package com.dalverix.library.x5webview.utils.filemanager;

/**
 * Result of a storage permission request.
 */
public interface PermissionApplyCallBack {
    void requestSuccess();

    void requestFail();
}
