/*
 * Picks the storage and media permission sets that fit the running API level and requests them
 * through DCPermissionUtil, passing the granted or denied result straight on to the caller's
 * listener. The get methods return those same arrays without requesting anything, so callers can
 * check or request them elsewhere.
 */
package com.dalverix.library.framework.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.dalverix.library.framework.constants.PermissionConstants;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionCompatUtils {

    /**
     * API 21 ~ API 29：需要动态申请 {android.permission.READ_EXTERNAL_STORAGE}
     * API 30 及以上：申请 {android.permission.READ_EXTERNAL_STORAGE}
     * 注意：API 33 及以上 READ_EXTERNAL_STORAGE 始终得到的是 disallow。
     *
     * @param listener
     */
    public static void hasExternalStoragePermission(Context context, PermissionListener listener) {
        // Up to API 29 the shared P_EXTERNAL_STORAGE set is requested; from API 30 only the read
        // permission is asked for.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            hasReadExternalStoragePermission(context, PermissionConstants.P_EXTERNAL_STORAGE, listener);
        } else {
            hasReadExternalStoragePermission(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, listener);
        }
    }

    /**
     * 相册读取权限数组
     *
     * @return 权限数组
     */
    public static String[] getReadGalleryPermission() {
        List<String> permissionList = new ArrayList<>();
        // From API 33 images and videos are two separate grants, while below that one storage read
        // covers the gallery, so the array holds two entries or one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return permissionList.toArray(new String[permissionList.size()]);
    }

    /**
     * API 33 及以上：申请 READ_MEDIA_IMAGES 和 READ_MEDIA_VIDEO
     * API 32 及以下：申请 {android.permission.READ_EXTERNAL_STORAGE}
     *
     * @param permissionListener
     */
    public static void hasReadGalleryPermission(Context context, PermissionListener permissionListener) {
        String[] permission = getReadGalleryPermission();
        DCPermissionUtil.request(context, permission, new PermissionListener() {
            @Override
            public void granted() {
                // permissionListener is called without a null check, so callers must pass a
                // non-null listener.
                permissionListener.granted();

            }

            @Override
            public void denied() {
                permissionListener.denied();
            }
        });

    }

    /**
     * 申请 {android.permission.WRITE_EXTERNAL_STORAGE}
     *
     * @param permissionListener
     */
    public static void hasWriteGalleryPermission(Context context, PermissionListener permissionListener) {
        // Requests the write permission on every API level; no version branch applies here.
        DCPermissionUtil.request(context, getWriteExternalStoragePermission(), new PermissionListener() {
            @Override
            public void granted() {
                permissionListener.granted();

            }

            @Override
            public void denied() {
                permissionListener.denied();
            }
        });
    }

    public static String[] getExternalPermission() {
        // Uses the same version split as hasExternalStoragePermission, so the two stay in step
        // only if both are edited together.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return PermissionConstants.P_EXTERNAL_STORAGE;
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    public static String[] getWriteExternalStoragePermission() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static void hasReadExternalStoragePermission(Context context, String[] permission, PermissionListener permissionListener) {
        // Wraps the caller's listener so the request result is forwarded one to one.
        DCPermissionUtil.request(context, permission, new PermissionListener() {
            @Override
            public void granted() {
                permissionListener.granted();

            }

            @Override
            public void denied() {
                permissionListener.denied();
            }
        });
    }
}
