package com.selmeria.chatlibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.selmeria.chatlibrary.BigImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * File helpers of the chat: a file's type for opening it, and the picture viewer.
 */
public class FileUtils {

    /** The MIME type by the file's extension; unknown types give "*&#47;*". */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    /** Opens the chat's pictures (local paths or URLs) at index in the picture viewer. */
    public static void showImageList(Activity activity, int index, ArrayList<String> images, View view) {
        Intent intent = new Intent(activity, BigImageActivity.class);
        intent.putStringArrayListExtra("imageList", images);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }
}
