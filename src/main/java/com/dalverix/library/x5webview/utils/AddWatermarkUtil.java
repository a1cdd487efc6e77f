/*
 * Turns page data into a saved picture in three steps. The base64 text is decoded to a bitmap. If
 * asked, the bitmap is copied and stamped with a watermark scaled to the image width. The result
 * is then written as a JPEG into a public folder, handed to the album, and the outcome is reported
 * through ICallBack. drawable2Bitmap is a separate helper that renders any drawable into a bitmap.
 */
package com.dalverix.library.x5webview.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;

import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

/**
 * Turns the base64 image a page sends into a bitmap, optionally with the app's watermark, and
 * saves it to the album.
 */
public class AddWatermarkUtil {

    /**
     * saveScreenShot answers through these on the calling thread. saveFail gets a short message or
     * the exception's message, which can be null.
     */
    public interface ICallBack {
        void saveSuccess();

        void saveFail(String errorMsg);

        void noPermission();
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy, so it must not be recycled while the
        // drawable is still in use.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1; the max keeps the bitmap at least 1×1
        // so createBitmap gets a valid size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes the base64 image data (without a "data:...base64," prefix); null when it is not an
     * image.
     */
    public static Bitmap imgBase64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on text that is not valid base64, so the
        // null result applies only to bytes that do not decode as an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes the image and, when isWatermark, draws the watermark into its lower right corner,
     * a fifth of the image wide but at least watermarkMinWidth.
     */
    public static Bitmap imgBase64ToBitmap(Context context, String base64, Bitmap watermark, int watermarkMinWidth, boolean isWatermark) {
        Bitmap source = imgBase64ToBitmap(base64);
        if (source == null || !isWatermark || watermark == null) {
            return source;
        }
        // A decoded bitmap is immutable and a Canvas needs a mutable one, so the stamp is drawn on
        // a copy and the source is left untouched.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        // A 1000-px-wide image with watermarkMinWidth 300 gets max(300, 200) = 300, and the cap at
        // 1000 leaves that. A 200-px-wide image gets min(200, 300) = 200.
        int width = Math.min(result.getWidth(), Math.max(watermarkMinWidth, result.getWidth() / 5));
        // Keeps the watermark's aspect ratio: a 600×150 mark drawn at width 300 is 75 high. The
        // max avoids dividing by zero.
        int height = width * watermark.getHeight() / Math.max(1, watermark.getWidth());
        int margin = width / 10;
        // For a 1000×800 image with width 300, height 75 and margin 30, the rectangle is (670,
        // 695, 970, 770).
        Rect dst = new Rect(result.getWidth() - width - margin, result.getHeight() - height - margin,
                result.getWidth() - margin, result.getHeight() - margin);
        new Canvas(result).drawBitmap(watermark, null, dst, null);
        return result;
    }

    /**
     * Saves the bitmap as a JPEG in the album.
     */
    public static void saveScreenShot(Context context, Bitmap bitmap, ICallBack callBack) {
        if (bitmap == null) {
            callBack.saveFail("图片为空");
            return;
        }
        // The write permission is checked only up to Android 10; newer versions go straight to
        // saving.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && !DCPermissionUtil.checkPermission(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            callBack.noPermission();
            return;
        }
        try {
            // The name comes from the current millisecond, so two saves in the same millisecond
            // would use the same path.
            String path = FileOperateUtil.createPublicFilePath("material_images", "IMG_" + System.currentTimeMillis() + ".jpg");
            // A false result and a thrown exception both end in saveFail. The album step runs only
            // after the file has been written.
            if (!ImageUtils.save(bitmap, new File(path), Bitmap.CompressFormat.JPEG)) {
                callBack.saveFail("保存失败");
                return;
            }
            SaveMediaUtils.savePicToAlbum(path);
            callBack.saveSuccess();
        } catch (Exception e) {
            callBack.saveFail(e.getMessage());
        }
    }
}
