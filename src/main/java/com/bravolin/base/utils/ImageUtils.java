/*
 * Loads an avatar into an ImageView through AccessWebImage, building Glide RequestOptions on each
 * call. The short overload passes size 0, which skips the resize. Both paths share the same
 * placeholder and error drawable and full disk caching, and circle cropping is added only on
 * request.
 */
package com.bravolin.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bravolin.base.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalverix.library.webimage.AccessWebImage;

public class ImageUtils {

    /**
     * 加载头像（原尺寸）
     */
    public static void loadHeadImage(Context context, String url, ImageView imageView, boolean isCircle) {
        loadHeadImage(context, url, imageView, 0, isCircle);
    }

    /**
     * 加载头像。size > 0 时按 size × size 加载；加载中和失败时显示默认头像。
     */
    public static void loadHeadImage(Context context, String url, ImageView imageView, int size, boolean isCircle) {
        // DiskCacheStrategy.ALL caches both the downloaded original and the transformed result on
        // disk.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_empty_photo)
                .placeholder(R.drawable.icon_empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // With override(size), a size of 120 requests a 120×120 target. Zero or a negative size
        // leaves the options untouched.
        if (size > 0) {
            // RequestOptions calls return the options to use, so each result is reassigned before
            // the next step.
            options = options.override(size);
        }
        if (isCircle) {
            options = options.circleCrop();
        }
        AccessWebImage.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
