/*
 * Static helpers that convert between Views, Bitmaps, Base64 text and PNG bytes: a view is drawn
 * onto a white ARGB_8888 bitmap, Base64 text is decoded into a bitmap, and a bitmap is compressed
 * to PNG bytes. The view and Base64 helpers catch any exception and return null instead of
 * throwing.
 */
package com.dalverix.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap工具类
 */
public class BitmapUtils {

    /**
     * 将一个view转为bitmap
     *
     * @param view 目标view
     * @return bitmap
     */
    public static Bitmap view2Bitmap(View view) {
        Bitmap bitmap = null;
        try {
            if (view instanceof ScrollView) {
                // A ScrollView gets a bitmap as tall as the sum of its children's heights rather
                // than its own visible height, e.g. children of 800 and 1200 px give a 2000 px
                // tall bitmap.
                int h = 0;
                for (int i = 0; i < ((ScrollView) view).getChildCount(); i++) {
                    h += ((ScrollView) view).getChildAt(i).getHeight();
                }
                // Bitmap.createBitmap throws when the width or height is 0, as for a view not yet
                // laid out, and the catch below turns that into a null result.
                bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Filling with white first makes transparent parts of the view come out white in
                // the bitmap.
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
            } else {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * base64 字符串解码为图片
     *
     * @param base64 base64
     * @return bitmap
     */
    public static Bitmap imgBase64ToBitmap(String base64) {
        try {
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将bitmap转为字节数组
     *
     * @param bitmap 目标bitmap
     * @param needRecycle 是否回收
     * @return 字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle){
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; recycling waits until compress
        // has written the bytes to the stream.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if(needRecycle){
            bitmap.recycle();
        }
        final byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
