/*
 * Glide bitmap transformation that crops an image to a circle and surrounds it with one or two
 * concentric coloured rings of equal thickness. transform makes a square output from the smaller
 * target side and shrinks the image radius by one ring thickness per colour given. It strokes each
 * ring through drawCircleBorder, then circle-crops the source to the reduced diameter and centres
 * it inside the rings. If the thickness or both colours are null, it falls back to a plain circle
 * crop. The three nullable fields, with nulls replaced by fixed sentinels, drive equals, hashCode
 * and the disk cache key.
 */
package com.dalverix.library.webimage.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 图片转换为圆形，增加颜色和增加宽度属性，用于圆形图片描边线
 *
 * @FileName com.dalverix.library.webimage.transformation.RingTransformation
 */
public class RingTransformation extends BitmapTransformation {

    private static final String ID =
            "com.dalverix.library.webimage.transformation.RingTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private Integer mInnerRingColor;//内环颜色
    private Integer mOuterRingColor;//外环颜色
    /**
     * Stroke width in pixels of each ring; when it is null, no ring is drawn at all.
     */
    private Integer mRingThickness;//环线宽

    /**
     *
     * @param ringThickness
     *          环宽度
     * @param innerRingColor
     *          内环颜色
     * @param outerRingColor
     *          外环颜色
     */
    public RingTransformation(Integer ringThickness, Integer innerRingColor, Integer outerRingColor) {
        mRingThickness = ringThickness;
        mOuterRingColor = outerRingColor;
        mInnerRingColor = innerRingColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A square output of the smaller target side, so 300×200 gives 200.
        int size = Math.min(outWidth, outHeight);
        if (null == mRingThickness || (null == mInnerRingColor && null == mOuterRingColor)) {
            // 如果描边参数不完整，就只裁剪为圆形输出
            return TransformationUtils.circleCrop(pool, toTransform, size, size);
        }
        // Created with Bitmap.createBitmap rather than taken from the pool; it starts transparent,
        // so the area outside the outer ring stays clear.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        int raw = size / 2;// 图片真实半径

        if (null != mInnerRingColor && null != mOuterRingColor) {
            // Two rings take two thicknesses off the radius. With size 200 and thickness 10, raw =
            // 100 − 20 = 80; the inner stroke centred at 85 covers 80..90, and the outer one
            // centred at 95 covers 90..100, ending at the edge.
            raw = raw - mRingThickness * 2;
            // 内部描边
            drawCircleBorder(canvas, raw + mRingThickness / 2, mInnerRingColor);
            // 外部描边
            drawCircleBorder(canvas, raw + mRingThickness + mRingThickness / 2, mOuterRingColor);
        } else if (null != mInnerRingColor) {
            // One ring takes one thickness: its stroke, centred at raw + thickness/2, spans
            // raw..size/2, whichever colour is set.
            raw = raw - mRingThickness;
            drawCircleBorder(canvas, raw + mRingThickness / 2, mInnerRingColor);
        } else if (null != mOuterRingColor) {
            raw = raw - mRingThickness;
            drawCircleBorder(canvas, raw + mRingThickness / 2, mOuterRingColor);
        }

        // 裁剪圆形图片
        Bitmap bitmap = TransformationUtils.circleCrop(pool, toTransform, raw * 2, raw * 2);
        // Offset that centres the cropped image: with size 200 and raw 80 it is (200 − 160) / 2 =
        // 20, so the image spans 20..180 and meets the inner edge of the rings. The division is
        // done on ints before the float conversion.
        float distance = (size - raw * 2) / 2;
        // 画到结果canvas上
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect((int)distance, (int)distance, (int)(bitmap.getWidth() + distance), (int)(bitmap.getHeight() + distance)), null);
        // The crop's pixels are already copied into result, so the crop is recycled; result is
        // what Glide receives.
        bitmap.recycle();
        return result;
    }

    // 画描边
    private void drawCircleBorder(Canvas canvas, int radius, int color) {
        // A new Paint is built for each ring. Because the stroke is centred on radius, half the
        // thickness falls on each side of it; mRingThickness is unboxed safely, since transform
        // calls this only after its null check.
        Paint paint =  new Paint();
        /* 去锯齿 */
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);// 设置空心
        // 描边宽度
        paint.setStrokeWidth(mRingThickness);
        // The centre uses integer halves of the canvas size, so for odd sizes it matches the image
        // centre, distance + raw, computed in transform.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RingTransformation) {
            RingTransformation other = (RingTransformation) o;
            // Each field matches when both are null or both hold the same int value; comparing
            // intValue avoids relying on Integer identity.
            boolean ringThicknessEquals = (null == mRingThickness && null == other.mRingThickness) ? true :
                    (null != mRingThickness && null != other.mRingThickness &&
                            mRingThickness.intValue() == other.mRingThickness.intValue());
            boolean innerRingColorEquals = (null == mInnerRingColor && null == other.mInnerRingColor) ? true :
                    (null != mInnerRingColor && null != other.mInnerRingColor &&
                            mInnerRingColor.intValue() == other.mInnerRingColor.intValue());
            boolean outerRingColorEquals = (null == mOuterRingColor && null == other.mOuterRingColor) ? true :
                    (null != mOuterRingColor && null != other.mOuterRingColor &&
                            mOuterRingColor.intValue() == other.mOuterRingColor.intValue());
            return ringThicknessEquals && innerRingColorEquals && outerRingColorEquals;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Nulls become fixed sentinels (1<<28, 1<<20, 1<<16) so that a missing field still feeds
        // the hash; updateDiskCacheKey uses the same substitutions, keeping both consistent with
        // equals.
        Integer ringThickness = mRingThickness == null ? 0x1 << 28 : mRingThickness;
        Integer innerRingColor = mInnerRingColor == null ? 0x1 << 20 : mInnerRingColor;
        Integer outerRingColor = mOuterRingColor == null ? 0x1 << 16 : mOuterRingColor;
        return Util.hashCode(ID.hashCode(), Util.hashCode(Util.hashCode(ringThickness),
                Util.hashCode(Util.hashCode(innerRingColor), Util.hashCode(outerRingColor))));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        Integer ringThickness = mRingThickness == null ? 0x1 << 28 : mRingThickness;
        // Each field goes in as 4 big-endian bytes after the ID, in the order thickness, inner
        // colour, outer colour.
        messageDigest.update(ByteBuffer.allocate(4).putInt(ringThickness).array());
        Integer innerRingColor = mInnerRingColor == null ? 0x1 << 20 : mInnerRingColor;
        messageDigest.update(ByteBuffer.allocate(4).putInt(innerRingColor).array());
        Integer outerRingColor = mOuterRingColor == null ? 0x1 << 16 : mOuterRingColor;
        messageDigest.update(ByteBuffer.allocate(4).putInt(outerRingColor).array());
    }
}
