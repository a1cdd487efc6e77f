/*
 * Glide bitmap transformation that rounds a chosen subset of an image's four corners, all with one
 * radius. transform first lets Glide round every corner, then paints a radius-sized square of the
 * original source back over each corner whose flag is false, restoring its sharp edge. The flags
 * are folded into mEffectCornerTrait, which together with the radius drives equals, hashCode and
 * the disk cache key. Flags are indexed top-left, top-right, bottom-left, bottom-right; a null
 * array rounds all four corners.
 */
package com.dalverix.library.webimage.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 自定义圆角出效果
 *
 * @FileName OptionalRoundedCorners
 */
public class OptionalRoundedCorners extends BitmapTransformation {

    private static final String ID =
            "com.dalverix.library.webimage.transformation.OptionalRoundedCorners";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    protected int mRadius;//圆角半径
    /**
     * Either null or exactly four entries, as the constructor enforces; the caller's array is
     * stored by reference.
     */
    protected boolean[] mEffectCornerFlags;//针对圆角单独进行设置
    /**
     * Starts at 0x11110000; each true flag i ORs in 0x1111 >> i (0x1111, 0x888, 0x444, 0x222).
     * These share no bits, so every flag combination gives a distinct value.
     */
    protected int mEffectCornerTrait = 0x1111 << 16;//针对圆角单独进行设置

    /**
     * 自定义圆角度设置
     * @param radius 圆角半径
     */
    public OptionalRoundedCorners(int radius, boolean[] effectCornerFlags) {
        mRadius = radius;
        // A null array is accepted, but any other length is rejected here, so transform can safely
        // index 0..3.
        if (null != effectCornerFlags && effectCornerFlags.length != 4) {
            throw new IllegalArgumentException("effectCornerFlags#length must equals 4");
        }
        mEffectCornerFlags = effectCornerFlags;
        if (null != effectCornerFlags) {
            for (int i = 0; i < effectCornerFlags.length; i++) {
                if (effectCornerFlags[i]) {
                    mEffectCornerTrait |= (0x1111 >> i);
                }
            }
        } else {
            // null rounds all four, so it takes the same trait as four true flags
            for (int i = 0; i < 4; i++) {
                // The result is 0x11111FFF, identical to the trait for {true, true, true, true}.
                mEffectCornerTrait |= (0x1111 >> i);
            }
        }
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int radius = mRadius;
        // Glide rounds all four corners here, and the flags below can only undo rounding, never
        // add it; the bitmap is not resized to outWidth/outHeight.
        Bitmap bitmap =  TransformationUtils.roundedCorners(pool, toTransform, radius);
        if (null != mEffectCornerFlags && mEffectCornerFlags.length == 4) {
            Canvas canvas = new Canvas(bitmap);
            // The shader samples toTransform at the same canvas coordinates, so each square drawn
            // below copies the source pixels that lie under that corner.
            BitmapShader bitmapShader = new BitmapShader(toTransform,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(bitmapShader);
            paint.setAntiAlias(true);
            // 左上角
            if (!mEffectCornerFlags[0]) {
                canvas.drawRect(0, 0, radius, radius, paint);
            }
            // 右上角
            if (!mEffectCornerFlags[1]) {
                // With width 100 and radius 20 this paints x 80..100, y 0..20, covering the whole
                // rounded area of the top-right corner.
                canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
            }
            // 左下角
            if (!mEffectCornerFlags[2]) {
                canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
            }
            // 右下角
            if (!mEffectCornerFlags[3]) {
                canvas.drawRect(canvas.getWidth() - radius,
                        canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
            }
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof OptionalRoundedCorners) {
            OptionalRoundedCorners other = (OptionalRoundedCorners) o;
            // Equality follows the radius and the trait rather than the array, so a null array and
            // four true flags compare equal.
            return mRadius == other.mRadius && mEffectCornerTrait == other.mEffectCornerTrait;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(Util.hashCode(mRadius), Util.hashCode(mEffectCornerTrait)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadius).array());
        // Radius, then trait, are written as 4-byte big-endian ints after the ID; changing this
        // order changes every resulting key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mEffectCornerTrait).array());
    }
}
