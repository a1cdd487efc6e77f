package com.bravolin.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of an HTML text into the TextView showing it: each image starts empty and is
 * drawn, scaled to the view's width, once loaded.
 */
public class CustomHtmlImageGetter implements Html.ImageGetter {
    private final Context mContext;
    private final TextView mTextView;

    public CustomHtmlImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        Glide.with(mContext).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int viewWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                Bitmap bitmap = resource;
                if (viewWidth > 0 && resource.getWidth() > 0 && resource.getWidth() != viewWidth) {
                    int height = (int) (resource.getHeight() * (viewWidth / (float) resource.getWidth()));
                    bitmap = Bitmap.createScaledBitmap(resource, viewWidth, Math.max(height, 1), true);
                }
                urlDrawable.setBitmap(bitmap);
                urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Setting the same text again lays the line out with the new image size.
                mTextView.setText(mTextView.getText());
                mTextView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }
}
