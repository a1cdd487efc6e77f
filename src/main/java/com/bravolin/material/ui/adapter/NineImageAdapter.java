/*
 * Supplies image views to a NineGridView from a list of image beans. The constructor merges a
 * centre crop and 4 dp rounded corners into the request options it receives. getView creates an
 * ImageView, or reuses the one it is given, then loads the bean's processed URL as WebP at quality
 * 90. For a new view, the list size picks the layout parameters and scale type.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.ui.view.NineGridView;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NineImageAdapter implements NineGridView.NineGridAdapter<MaterialImgBean> {
    private static final String TAG = "NineImageAdapter";
    private Context mContext;
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private List<MaterialImgBean> mImageBeans;

    /**
     * Parameters for a lone image, which fills its cell in both directions.
     */
    private ViewGroup.LayoutParams mExactParams;
    /**
     * Parameters for several images, which fill the width and let the height wrap.
     */
    private ViewGroup.LayoutParams mUnspecifiedParam;

    public NineImageAdapter(Context context, RequestOptions requestOptions, List<MaterialImgBean> imageBeans) {
        // This constructor passes no transition options.
        this(context, requestOptions, null, imageBeans);
    }

    public NineImageAdapter(Context context, RequestOptions requestOptions, DrawableTransitionOptions drawableTransitionOptions, List<MaterialImgBean> imageBeans) {
        mContext = context;
        mRequestOptions = requestOptions;
        mImageBeans = imageBeans;
        mDrawableTransitionOptions = drawableTransitionOptions;
        mExactParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mUnspecifiedParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 剪切圆角
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dipToPx(4));
        RequestOptions optionsTransform = new RequestOptions().transform(roundedCorners);
        // This second transform call replaces the single rounded-corner transform set just above,
        // so the final chain is centre crop, then rounded corners.
        optionsTransform.transform(new CenterCrop(), roundedCorners);
        // The result of apply is not kept, so the rounded crop takes effect only through the
        // change apply makes to mRequestOptions itself.
        mRequestOptions.apply(optionsTransform);
    }

    @Override
    public int getCount() {
        return EmptyUtil.isEmpty(mImageBeans) ? 0 : mImageBeans.size();
    }

    @Override
    public MaterialImgBean getItem(int position) {
        // getItem returns null for an empty list or for a position at or past the end, instead of
        // throwing.
        if (EmptyUtil.isEmpty(mImageBeans)) {
            return null;
        }
        if (position < mImageBeans.size()) {
            return mImageBeans.get(position);
        }
        return null;
    }

    @Override
    public List<MaterialImgBean> getImgs() {
        return mImageBeans;
    }

    @Override
    public View getView(int position, View convertView) {
        ImageView imageView;
        // Layout parameters and scale type are set only on new views. A reused convertView keeps
        // the settings it got when it was created.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // With one image the view fills both directions and stretches the image with FIT_XY.
            // With two or more, the height wraps and the image is cropped with CENTER_CROP.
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
        MaterialImgBean imageBean = mImageBeans.get(position);
        // A null entry in the list gets no load, and the view is returned as it is.
        if (null != imageBean) {
            AbmLogger.d(TAG, "pic url：" + imageBean.getUrlOssHandle());
            AccessWebImage.with(mContext)
                    .load(imageBean.getUrlOssHandle())
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(mRequestOptions)
                    .into(imageView);
        }
        return imageView;
    }
}
