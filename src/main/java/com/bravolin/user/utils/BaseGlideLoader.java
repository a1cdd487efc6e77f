/*
 * Lazily created singleton that loads a URL into an ImageView with Glide. The image is either
 * circle-cropped, optionally with a placeholder, or given rounded corners at a fixed or
 * caller-given size.
 */
package com.bravolin.user.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class BaseGlideLoader {

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, which gives
     * lazy, thread-safe creation without locks.
     */
    protected static class GlideLoaderHolder {
        private final static BaseGlideLoader process = new BaseGlideLoader();
    }

    public static BaseGlideLoader getInstance() {
        return GlideLoaderHolder.process;
    }

    public void displayCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asDrawable().load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public void displayCircleImage(Context context, String url, int errorId, ImageView imageView) {
        // errorId is applied as the placeholder drawable shown while the load runs.
        RequestOptions requestOptions = RequestOptions.circleCropTransform().placeholder(errorId);
        Glide.with(context).asDrawable().load(url).apply(requestOptions).into(imageView);
    }

    public void displayRoundedCorner(Context context, String url, int radius, ImageView imageView) {
        // Corners are rounded on an image resized to 300 by 300 pixels, so the radius is relative
        // to that size rather than to the view.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .override(300, 300);
        Glide.with(context)
                .load(url)
                .apply(requestOptions).into(imageView);
    }

    public void displayRoundedCorner(Context context, String url, int radius, int w, int h, ImageView imageView) {
        // Same as the fixed-size version, but the caller picks the target width and height.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .override(w, h);
        Glide.with(context)
                .load(url)
                .apply(requestOptions).into(imageView);
    }

}
