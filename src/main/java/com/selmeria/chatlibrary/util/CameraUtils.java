package com.selmeria.chatlibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera app into the chat's cache folder: the app's external files
 * folder on Android 10 and later, a package-named folder on shared storage before (ChatActivity
 * reads the photo back from the same place under IMAGE_CAMERA_NAME).
 */
public class CameraUtils {
    /** The file name of the last photo asked for. */
    public static String IMAGE_CAMERA_NAME = "";

    public static void startCamera(Activity activity, int requestCode) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = new File(activity.getExternalFilesDir(null).getAbsolutePath() + "/IM/Cache/");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/"
                    + CommonUtil.getPackageName(activity.getApplicationContext()) + "/IM/Cache/");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        IMAGE_CAMERA_NAME = "IMG_" + System.currentTimeMillis() + ".jpg";
        File photo = new File(dir, IMAGE_CAMERA_NAME);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
