package com.dalverix.library.framework.constants;

import android.Manifest;

/**
 * Permission sets requested together.
 */
public final class PermissionConstants {

    /**
     * Reading and writing shared storage (up to API 29).
     */
    public static final String[] P_EXTERNAL_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionConstants() {
    }
}
