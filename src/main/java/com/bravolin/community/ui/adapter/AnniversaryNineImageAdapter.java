/*
 * Binds a list of image attachments to the cells of a nine-grid view. The grid asks getCount and
 * getItem for its size, then calls getView for each cell, which creates or reuses an ImageView and
 * starts an asynchronous load of that attachment's thumbnail URL. The layout size and scale type
 * depend on the total image count, so a lone image fills its cell while several images are cropped
 * into uniform tiles. The list and the request options are kept as given and read on every call.
 */
package com.bravolin.community.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravolin.community.model.AttachmentEntity;
import com.bravolin.material.ui.view.NineGridView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AnniversaryNineImageAdapter implements NineGridView.NineGridAdapter<AttachmentEntity> {
    private static final String TAG = "NineImageAdapter";
    private Context mContext;
    private List<AttachmentEntity> mImageBeans;
    private RequestOptions mRequestOptions;
    /**
     * Two shared parameter objects: full size in both directions for a single image, and full
     * width with content height when there are several.
     */
    private ViewGroup.LayoutParams mExactParams, mUnspecifiedParam;

    public AnniversaryNineImageAdapter(Context context, RequestOptions requestOptions, List<AttachmentEntity> imageBeans) {
        mContext = context;
        mImageBeans = imageBeans;
        mRequestOptions = requestOptions;
        mExactParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mUnspecifiedParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero cells, so the grid has no position to ask getView for.
        if (EmptyUtil.isEmpty(mImageBeans)) {
            return 0;
        }
        return mImageBeans.size();
    }

    @Override
    public AttachmentEntity getItem(int position) {
        if (EmptyUtil.isEmpty(mImageBeans)) {
            return null;
        }
        // A position past the end yields null instead of throwing.
        if (position < mImageBeans.size()) {
            return mImageBeans.get(position);
        }
        return null;
    }

    @Override
    public List<AttachmentEntity> getImgs() {
        return mImageBeans;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(int position, View convertView) {
        ImageView imageView = null;
        // Size and scale type are set only on a freshly created view, so a recycled convertView
        // keeps whatever it was given when first built, even if the list size has changed since.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // Example: with one image the view gets match-parent params and FIT_XY stretching;
            // with three images it gets wrap-content height and CENTER_CROP.
            if (mImageBeans.size() < 2) {
                imageView.setLayoutParams(mExactParams);

            } else {
                imageView.setLayoutParams(mUnspecifiedParam);
            }
            if (mImageBeans.size() > 1) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else {
            imageView = (ImageView) convertView;
        }
        AttachmentEntity imageBean = mImageBeans.get(position);
        if (imageBean != null) {
            // The thumbnail URL is loaded, not the full file, with the caller's request options
            // applied before the disk-cache strategy and the WebP suffix. A null entry starts no
            // load and leaves the view showing what it held before.
            AccessWebImage.with(mContext).load(imageBean.getThumbnailFileUrl()).apply(mRequestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(imageView);
        }
        return imageView;
    }
}
