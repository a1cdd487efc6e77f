package com.dt.abm.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Saving a picture a web page hands over as base64 to the album (the page's screenshot).
 */
public class AddWatermarkUtil {

    public interface ICallBack {
        void saveCallBack();

        void noPermission();
    }

    /** the picture of base64 (with or without a "data:image/...;base64," prefix), null when unreadable */
    public static Bitmap imgBase64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** saves bitmap to the album; without storage permission (before Android 10) callBack hears noPermission */
    public static void saveScreenShot(Context context, Bitmap bitmap, ICallBack callBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.noPermission();
            }
            return;
        }
        if (bitmap != null) {
            File file = SDFileUtil.saveBitmapFile(bitmap);
            if (!file.exists()) {
                return;
            }
        } else {
            return;
        }
        if (callBack != null) {
            callBack.saveCallBack();
        }
    }
}
