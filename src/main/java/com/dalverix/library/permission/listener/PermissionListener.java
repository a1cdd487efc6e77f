package com.dalverix.library.permission.listener;

/**
 * The answer to a DCPermissionUtil.request: every permission granted, or not.
 */
public interface PermissionListener {

    void granted();

    void denied();
}
