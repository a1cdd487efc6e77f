/*
 * Image view for advertisement pictures that center-crops its content and hands loading to
 * LoadADUtil, passing itself as the target along with a disk cache setting. The short showAdImage
 * overload forwards to the full one.
 */
package com.bravolin.resources.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalverix.library.framework.utils.LoadADUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class AdvertiPictureView extends AppCompatImageView implements View.OnClickListener {

    public AdvertiPictureView(Context context) {
        this(context, null);
    }

    public AdvertiPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertiPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onClick(View view) {
    }


    public void showAdImage(Context context, String url) {
        // Delegates with isCornerType false and a null listener.
        showAdImage(context, false, url, null);
    }

    public void showAdImage(Context context, boolean isCornerType, String imageUrl, RequestListener requestListener) {
        // Caching both source and transformed results lets a repeated ad URL be shown from disk
        // without fetching it again.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        LoadADUtil.showAdImage(context, isCornerType, imageUrl, requestOptions, this, requestListener);
    }
}
