/*
 * Loads avatar images into an ImageView through AccessWebImage with Glide request options,
 * optionally at a fixed square size and cropped to a circle. Two private helpers turn a Bitmap
 * into a circular RoundedBitmapDrawable, one of them drawing a white ring first.
 */
package com.bravolin.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bravolin.home.R;
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

    /**
     * 加载头像
     * @param context
     * @param url
     * @param imageView
     * @param isCircle
     */

    public static void loadHeadImage(Context context, String url, ImageView imageView, boolean isCircle) {
        // Size 0 means the load is not resized.
        loadHeadImage(context, url, imageView, 0, isCircle);
    }

    public static void loadHeadImage(Context context, String url, ImageView imageView, int size, boolean isCircle) {
        // The same drawable serves as the placeholder while loading and as the error image. Both
        // raw and transformed results go to the disk cache.
        final RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_empty_photo)
                .placeholder(R.drawable.icon_empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only a positive size forces a square target; for example, 120 makes a 120 by 120
        // request.
        if (size > 0)
            options.override(size);
        if (isCircle) {
            options.circleCrop();
        }
        AccessWebImage.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Returns null for a null bitmap. The canvas is a square of the shorter side plus the 20 pixel
     * border, so a 100 by 80 bitmap gives a 100 by 100 canvas with the bitmap drawn at (0, 10).
     * The white stroke is centred on radius 50, so half of its 20 pixel width falls outside the
     * canvas and a 10 pixel ring remains inside before the circular mask is applied.
     */
    private static Drawable setRoundImageWithBorder(Context mContext, Bitmap currentUserIcon) {
        if (currentUserIcon == null) {
            return null;
        }

        int width = currentUserIcon.getWidth();
        int height = currentUserIcon.getHeight();
        int borderOffset = 20; //边线宽度
        int mSplashSize = borderOffset + Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(mSplashSize, mSplashSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawBitmap(currentUserIcon, (mSplashSize - width) / 2, (mSplashSize - height) / 2, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderOffset);
        paint.setColor(Color.WHITE);
        // The canvas is square, so its width serves for both centre coordinates.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2,
                mSplashSize / 2, paint);

        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(mContext.getResources(), output);
        circularBitmapDrawable.setGravity(Gravity.CENTER);
        circularBitmapDrawable.setCircular(true);
        return circularBitmapDrawable;
    }


    /**
     * Wraps the bitmap unchanged in a circular drawable, without the border step above.
     */
    private static RoundedBitmapDrawable setNoBordRoundImageWithBorder(Context mContext, Bitmap currentUserIcon) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(mContext.getResources(), currentUserIcon);
        circularBitmapDrawable.setCircular(true);

        return circularBitmapDrawable;
    }

}
