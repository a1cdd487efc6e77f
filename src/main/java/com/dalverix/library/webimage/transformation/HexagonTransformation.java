/*
 * Glide bitmap transformation that cuts an image into a hexagon with flat top and bottom edges and
 * pointed left and right vertices. transform center-crops the source to the hexagon's box and
 * fills a white hexagon path on a transparent pooled bitmap. It then draws the cropped image over
 * that shape with SRC_IN, so only pixels inside the hexagon survive. With the regular flag the box
 * height becomes width·√3/2; otherwise the source's own size is kept. mRegularTrait carries the
 * flag into equals, hashCode and the disk cache key, so the two modes get separate cache entries.
 */
package com.dalverix.library.webimage.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

/**
 * 六边形转换
 *
 * @FileName com.dalverix.library.webimage.transformation.HexagonTransformation
 */
public class HexagonTransformation extends BitmapTransformation {

    private static final String ID =
            "com.dalverix.library.webimage.transformation.HexagonTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private boolean mRegularFlag;//正六边形标识
    /**
     * 1<<28 when regular and 1<<24 otherwise; it is the only state read by equals, hashCode and
     * updateDiskCacheKey, so the two values must stay distinct or one shape's cached result would
     * be served for the other.
     */
    private int mRegularTrait;

    public HexagonTransformation(boolean regularFlag) {
        mRegularFlag = regularFlag;
        mRegularTrait = regularFlag ? 0x1 << 28 : 0x1 << 24;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not read: the output size follows the source bitmap's width,
        // and its height too when not regular.
        final int inWidth = toTransform.getWidth(), inHeight = toTransform.getHeight();
        final int width, height;
        if (mRegularFlag) {//正六边形
            width = inWidth;
            // Height of a regular hexagon whose flat top and bottom edges are half the width:
            // width 200 gives 200 × 0.866 = 173.2, truncated to 173.
            height = (int) (inWidth * Math.sqrt(3) / 2);
        } else {//六边形
            width = inWidth;
            height = inHeight;
        }
        // centerCrop scales and crops the source to fill the width×height box, so the image lines
        // up with the hexagon drawn at the same coordinates.
        Bitmap inBitmap = TransformationUtils.centerCrop(pool,
                toTransform, width, height);
        Bitmap outBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        // Cleared to fully transparent so that everything outside the hexagon stays transparent
        // after the SRC_IN draw.
        canvas.drawARGB(0, 0, 0, 0);

        List<PointF> pointFS = new LinkedList<>();
        // Vertices in order around the shape; integer division snaps them to whole pixels, so for
        // width 202 the top edge runs from 50 to 150 rather than 50.5 to 151.5.
        pointFS.add(new PointF(width / 4, 0));//左上
        pointFS.add(new PointF(0, height / 2));//左中
        pointFS.add(new PointF(width / 4, height));//左下
        pointFS.add(new PointF(width / 4 * 3, height));//右下
        pointFS.add(new PointF(width, height / 2));//右中
        pointFS.add(new PointF(width / 4 * 3, 0));//右上

        Path path = new Path();
        path.moveTo(pointFS.get(0).x, pointFS.get(0).y);//左上点
        for (int i = 0; i < pointFS.size(); i++) {
            PointF pointF = pointFS.get(i);
            path.lineTo(pointF.x, pointF.y);
        }
        // close() joins the last vertex (top-right) back to the first (top-left), which forms the
        // top edge.
        path.close();

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
        // SRC_IN keeps source pixels only where the white hexagon already has alpha, scaled by
        // that alpha, so the anti-aliased edge carries into the image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawBitmap(inBitmap, rect, rect, paint);

        // centerCrop may return the input itself; only a separately made crop is recycled, because
        // toTransform is not owned here.
        if (inBitmap != toTransform) {
            inBitmap.recycle();
        }
        return outBitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HexagonTransformation) {
            HexagonTransformation other = (HexagonTransformation) o;
            return mRegularTrait == other.mRegularTrait;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(mRegularTrait));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The trait is appended as 4 big-endian bytes after the ID, so the two modes yield
        // different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRegularTrait).array());
    }
}
