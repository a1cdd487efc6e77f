/*
 * A Glide bitmap transformation. transform center-crops to the target size and draws the result
 * through a bitmap shader as one rounded rectangle. It then paints square patches over each corner
 * marked in setExceptCorner. equals, hashCode and updateDiskCacheKey are all built from the radius
 * and the four flags, so Glide's caches keep apart images made with different settings.
 */
package com.bravolin.resources.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops an image and rounds its corners with the given radius (px); setExceptCorner keeps
 * chosen corners square.
 */
public class CornerTransform extends BitmapTransformation {
    /**
     * Prefix of the cache key; changing it makes earlier disk-cached results stop matching.
     */
    private static final String ID = "com.bravolin.resources.widget.utils.CornerTransform";
    private final float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, int radius) {
        this.radius = radius;
    }

    /**
     * true leaves that corner square.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // The flags feed equals, hashCode and the cache key, so changing them on a transform
        // already handed to Glide changes its identity.
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha, so the cut-away corners stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints the source's pixels at the same positions, so every shape drawn below
        // fills with the picture itself; for example, radius 20 on a 200x100 image rounds each
        // corner with a 20 px arc.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (exceptLeftTop) {
            // A radius-sized square drawn over a rounded corner fills in the cut-off area, making
            // that corner square; for example, radius 20 refills 0..20 on both axes.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        // The radius is compared as an exact float. Equal transforms let Glide reuse a cached
        // result.
        return other.radius == radius && other.exceptLeftTop == exceptLeftTop && other.exceptRightTop == exceptRightTop
                && other.exceptLeftBottom == exceptLeftBottom && other.exceptRightBottom == exceptRightBottom;
    }

    @Override
    public int hashCode() {
        // Uses the same string as the disk key. For example, radius 20 with only the top-left flag
        // set gives ID followed by 20.0truefalsefalsefalse.
        return (ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The UTF-8 bytes of the key string are fed into the digest that Glide uses for the disk
        // cache key.
        messageDigest.update((ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom)
                .getBytes(Charset.forName("UTF-8")));
    }
}
