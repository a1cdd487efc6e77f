/*
 * Decodes the picture at path and draws translucent white text diagonally across its centre. The
 * result is written as a JPEG into the cache's watermark folder. It returns that file, or null
 * when decoding or writing fails, and both bitmaps are recycled before it returns.
 */
package com.dt.abm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Marks an ID card photo before upload: the text "仅限ABM认证使用" across the picture, saved as a new
 * file in the app's cache (null when the picture can't be read or written).
 */
public class SDImageUtil {

    private static final String WATER_MARK = "仅限ABM认证使用";

    public static File waterMarkToBitmap(Context context, String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        // Decoded bitmaps may be immutable and a Canvas needs a mutable one, so the pixels are
        // copied before the source is freed.
        Bitmap marked = source.copy(Bitmap.Config.ARGB_8888, true);
        source.recycle();
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(120, 255, 255, 255));
        // Text size scales with the width: a 1200 px wide picture gets 100 px text, while 240 px
        // would give 20 and is raised to the floor of 24.
        paint.setTextSize(Math.max(24, marked.getWidth() / 12f));
        float textWidth = paint.measureText(WATER_MARK);
        canvas.save();
        canvas.rotate(-30, marked.getWidth() / 2f, marked.getHeight() / 2f);
        canvas.drawText(WATER_MARK, (marked.getWidth() - textWidth) / 2f, marked.getHeight() / 2f, paint);
        canvas.restore();
        File dir = new File(context.getCacheDir(), "watermark");
        dir.mkdirs();
        File out = new File(dir, "WM_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            marked.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            return null;
        } finally {
            marked.recycle();
        }
        return out;
    }
}
