package com.dalverix.library.filemanager.permission;

/**
 * Called once storage access is granted.
 */
public interface PermissionApplyCallBack {

    void requestSuccess();
}
