/*
 * Decodes Base64 text with default flags into a Bitmap. Any exception is printed and returns null,
 * and BitmapFactory also gives null for bytes that are not an image.
 */
package com.bravolin.sharedialog.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片工具
 */

public class BitmapUtils {
    /**
     * base64转为bitmap，解析失败时返回null
     */
    public static Bitmap imgBase64ToBitmap(String base64Data) {
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
