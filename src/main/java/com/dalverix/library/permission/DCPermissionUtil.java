/*
 * Decides whether a set of runtime permissions is already held and, if not, hands the request to
 * PermissionActivity, which reports back through the same listener. The array form of
 * checkPermission first applies storage shortcuts for newer API levels, then checks each
 * permission in turn. The single-permission overload can treat partial media access as granted
 * when asked to.
 */
package com.dalverix.library.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.dalverix.library.permission.activity.PermissionActivity;
import com.dalverix.library.permission.listener.PermissionListener;

/**
 * Sensitive permission request helper.
 */
public class DCPermissionUtil {
    /**
     * Once a permission set has been requested this many times, the settings dialog is shown instead of a new request.
     */
    public static  int REQ_COUNT_LIMIT = 1;

    public static void request(Context context, @NonNull String[] permissions, PermissionListener listener){
        request(context, permissions, listener, "");
    }

    /**
     * Checks without the partial-media allowance, so an app holding only user-selected images
     * still opens the activity; when everything is held, the listener is told at once and no
     * activity starts.
     */
    public static void request(Context context , @NonNull String[] permissions , PermissionListener listener, String cause){
        if(checkPermission(context, permissions, false)){
            if(listener != null){
                listener.granted();
            }
            return;
        }
        PermissionActivity.open(context, permissions, listener, cause);
    }

    public static boolean checkPermission(Context context, @NonNull String[] permissions) {
        return checkPermission(context, permissions, true);
    }

    public static boolean checkPermission(Context context, @NonNull String[] permissions, boolean checkSelectMedia) {
        // A lone WRITE_EXTERNAL_STORAGE request counts as held above API 29, and a lone
        // READ_EXTERNAL_STORAGE counts as held from API 33; when other entries are in the array,
        // these shortcuts do not apply and each entry is checked normally.
        if(permissions.length == 1 && TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            return true;
        }

        if(permissions.length == 1 && TextUtils.equals(permissions[0], Manifest.permission.READ_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return true;
        }

        // Returns false at the first permission not granted; an empty array passes the loop and
        // returns true.
        for(String permission: permissions){
            if(checkPermission(context, permission, checkSelectMedia) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a PackageManager status rather than a boolean, so callers compare it against
     * PERMISSION_GRANTED; when checkSelectMedia is false or the API is 33 or lower, this is a
     * plain self-permission check.
     */
    public static int checkPermission(Context context, String permission, boolean checkSelectMedia) {
        // Above API 33, partial access to user-selected media counts as granted for images and video.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && checkSelectMedia){
            if((Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                    || Manifest.permission.READ_MEDIA_VIDEO.equals(permission))
                    && PermissionChecker.checkSelfPermission(context, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED){
                return PackageManager.PERMISSION_GRANTED;
            }
            return PermissionChecker.checkSelfPermission(context, permission);
        }
        return PermissionChecker.checkSelfPermission(context, permission);
    }
}
