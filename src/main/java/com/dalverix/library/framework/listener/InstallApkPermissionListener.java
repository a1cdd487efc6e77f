package com.dalverix.library.framework.listener;

/**
 * Told when an apk could not be installed because the app may not install packages yet.
 */
public interface InstallApkPermissionListener {

    /**
     * @param path the apk that waits for the permission
     */
    void permission(String path);
}
