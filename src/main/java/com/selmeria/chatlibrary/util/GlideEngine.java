/*
 * Adapts Glide to the picker's ImageEngine callbacks. A plain load serves full pictures, and a
 * preview load picks between a normal and a subsampling view by aspect ratio while reporting its
 * loading state. Two fixed-size, centre-cropped loads serve the folder and grid thumbnails. A
 * single shared instance is created on first request.
 */
package com.selmeria.chatlibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * How the picture picker of the chat loads its pictures: with Glide.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two first
     * callers from both creating one.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** A long picture goes into the scaling view, any other into the image view. */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (callback != null) {
            // Loading is shown before the request starts and hidden in setResource once a result
            // arrives.
            callback.onShowLoading();
        }
        // asBitmap gives the decoded width and height needed for the shape check.
        Glide.with(context).asBitmap().load(url).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // Glide passes null when the target is cleared; the views are then left untouched.
                if (resource == null) {
                    return;
                }
                // Long means taller than three widths: 1000×3001 counts, 1000×3000 does not.
                boolean isLong = resource.getHeight() > resource.getWidth() * 3;
                // Without a long view, long pictures fall back to the normal image view.
                if (isLong && longImageView != null) {
                    imageView.setVisibility(android.view.View.GONE);
                    longImageView.setVisibility(android.view.View.VISIBLE);
                    longImageView.setImage(ImageSource.bitmap(resource));
                } else {
                    // Both views' visibility is set every time, so whichever view showed an
                    // earlier picture gets hidden.
                    if (longImageView != null) {
                        longImageView.setVisibility(android.view.View.GONE);
                    }
                    imageView.setVisibility(android.view.View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded at 180 px square and centre-cropped, which is cheaper than the
        // full picture.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails are decoded at 200 px square and centre-cropped.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
