/*
 * Loads an ad image from a URL into an ImageView with Glide. It can first crop the image to fill
 * the view and round its corners by 8 dp, and it does nothing when the page behind the context is
 * finished.
 */
package com.dalverix.library.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an advertisement picture into its view.
 */
public final class LoadADUtil {

    /**
     * Corner radius of ads shown with rounded corners, in dp.
     */
    private static final float CORNER_DP = 8f;

    private LoadADUtil() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void showAdImage(Context context, boolean isCornerType, String imageUrl, RequestOptions requestOptions,
                                   ImageView target, RequestListener requestListener) {
        // Returns before Glide is touched when CommonUtil reports the page finished.
        if (CommonUtil.pageIsFinished(context)) {
            return;
        }
        RequestOptions options = requestOptions == null ? new RequestOptions() : requestOptions;
        if (isCornerType) {
            // transform sets the transformation of the given options, replacing any already there;
            // CenterCrop comes first so the corners are rounded on the cropped image.
            options = options.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dipToPx(CORNER_DP)));
        }
        Glide.with(context).load(imageUrl).apply(options).listener(requestListener).into(target);
    }
}
