/*
 * Horizontal LinearLayout that rebuilds its children as one or more clickable ImageViews loaded
 * from URLs or resources, in several arrangements. Each layout method clears the existing children
 * and increments layoutGeneration. The bitmap callbacks started by setLayoutType capture that
 * generation and drop their result if another layout call came in meanwhile, so a late image never
 * lands in a newer layout. The shared requestOptions carry rounding, placeholders or cropping into
 * every load. Two listeners report clicks by index and load outcome with a height.
 */
package com.bravolin.resources.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravolin.resources.R;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class ImageComponentsView extends LinearLayout {

    private static final String TAG = "ImageComponentsView";
    /**
     * Counts of images in one row; setLayoutType divides the width by this and creates that many
     * children.
     */
    public interface GroupType {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
    }

    public interface ImageClickListener {
        void onImageClick(int index);
    }

    public interface ImageLoadListener {
        void onImageLoad(boolean isSuccess, int height);
    }

    /**
     * The latest layout params built by a layout method, overwritten on each use.
     */
    private LayoutParams params;
    private ImageClickListener mImageClickListener;
    private ImageLoadListener imageLoadListener;
    /**
     * Options applied to every load in this view; setRoundingRadius replaces them and the slice
     * methods may add a circle crop, so a change carries into later calls.
     */
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Ratio-based height of the first image in a multi-image layout.
     */
    private int imgHeight;
    /**
     * Incremented by every layout method; pending bitmap callbacks compare their captured value
     * with it and quit when the two differ.
     */
    private int layoutGeneration;

    public ImageComponentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public ImageComponentsView(Context context) {
        this(context, null);
    }

    public ImageComponentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds a new options object, so any earlier circle crop is dropped; call this before a
     * layout method for the rounding to apply.
     */
    public void setRoundingRadius(int roundingRadius) {
        requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(roundingRadius))
                .error(R.drawable.lib_resources_img_default)
                .placeholder(R.drawable.lib_resources_img_default);
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the view must already be in a FrameLayout parent.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        setLayoutParams(layoutParams);
    }

    /**
     * @param groupType       多个图片，一行，均分
     * @param imageUrlList    图片url列表
     * @param fixedHeightSize 0:不设置固定高度，最大化图片显示 非0:设置固定高度，适应宽度填充图片
     */
    public void setLayoutType(final Context activity, final int groupType, final List<String> imageUrlList, final int fixedHeightSize) {
        // Each cell gets an equal share of the dp_375 dimension: if that resolves to 1125px and
        // groupType is 3, each image is sized against 375px.
        int maxWidth = activity.getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_375) / groupType;
        // Nothing is cleared when the page is finished or the list is empty, so the previous
        // images remain.
        if (CommonUtil.pageIsFinished(activity) || EmptyUtil.isEmpty(imageUrlList)) {
            return;
        }
        // Captured per call so this layout's callbacks can tell whether a newer layout has
        // replaced it.
        final int generation = ++layoutGeneration;
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        LogUtils.d(TAG, "子view个数：" + getChildCount());
        // Reads imageUrlList.get(index) for index 0 to groupType - 1, so the list needs at least
        // groupType URLs.
        for (int index = 0; index < groupType; index++) {
            final int i = index;
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // With height 0, children are added only once their bitmap arrives, so they appear in
            // the order the loads finish, not in list order.
            if (fixedHeightSize == 0) {
                //不设置固定高度
                String imgUrl = imageUrlList.get(index);
                Glide
                        .with(activity)
                        .asBitmap()
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (generation != layoutGeneration) {
                                    return;
                                }
                                // Each image's height follows its own ratio, and the first one
                                // also sets the shared imgHeight. For example, maxWidth 250px and
                                // a 600×300 bitmap give 250*300/600 = 125px. Multiplying before
                                // dividing keeps integer precision.
                                int height = maxWidth * resource.getHeight() / resource.getWidth();
                                if (i == 0) {
                                    imgHeight = height;
                                }
                                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                                // The bitmap fetched above is used only for its size; the view
                                // itself is filled by a second load of the same URL.
                                Glide.with(activity)
                                        .load(imgUrl)
                                        .apply(requestOptions)
                                        .into(imageView);
                                // Width MATCH_PARENT with weight 1 in a horizontal layout shares
                                // the row equally among the children.
                                params.weight = 1;
                                addView(imageView, params);
                                imageView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mImageClickListener != null) {
                                            mImageClickListener.onImageClick(i);
                                        }
                                    }
                                });
                                if (imageLoadListener != null) {
                                    imageLoadListener.onImageLoad(true, height);
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed image is never added, so the row then holds fewer than
                                // groupType children.
                                if (imageLoadListener != null) {
                                    imageLoadListener.onImageLoad(false, 0);
                                }
                            }
                        });
            } else {
                // With a fixed height the images are added at once in list order, with the WebP
                // suffix type and no load callback.
                AccessWebImage
                        .with(activity)
                        .load(imageUrlList.get(index))
                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .apply(requestOptions)
                        .into(imageView);
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fixedHeightSize);
                params.weight = 1;
                addView(imageView, params);
                imageView.setOnClickListener(v -> {
                    if (mImageClickListener != null) {
                        mImageClickListener.onImageClick(i);
                    }
                });
            }
        }
    }

    /**
     * Fills the view with a single image in both directions, with no ratio sizing and no load
     * callback; clicks report index 0.
     */
    public void setLayoutTypeForDialog(Context activity, String url) {
        if (CommonUtil.pageIsFinished(activity) || EmptyUtil.isEmpty(url)) {
            return;
        }
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        LogUtils.d(TAG, "子view个数：" + getChildCount());
        // Incremented even though this method starts no bitmap callback, so callbacks still
        // pending from setLayoutType are discarded.
        layoutGeneration++;
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        AccessWebImage
                .with(activity)
                .load(url)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(requestOptions)
                .into(imageView);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, params);
        imageView.setOnClickListener(v -> {
            if (mImageClickListener != null) {
                mImageClickListener.onImageClick(0);
            }
        });
    }

    public void setLayoutType(final Context activity, String url) {
        // Height follows the image ratio against the dp_350 dimension; for example maxWidth 700
        // and a 1400×700 bitmap give 700*700/1400 = 350.
        int maxWidth = activity.getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_350);
        if (CommonUtil.pageIsFinished(activity) || EmptyUtil.isEmpty(url)) {
            return;
        }
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        LogUtils.d(TAG, "子view个数：" + getChildCount());
        final int generation = ++layoutGeneration;
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String imgUrl = url;
        Glide
                .with(activity)
                .asBitmap()
                .load(imgUrl)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (generation != layoutGeneration) {
                            return;
                        }
                        try {
                            int height = resource.getHeight();
                            int width = resource.getWidth();
                            // 按固定宽度换算出对应的高度。
                            int imgHeight = maxWidth * height / width;
                            // Uses a local params, so the shared params field is left unchanged.
                            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
                            Glide
                                    .with(activity)
                                    .load(imgUrl)
                                    .apply(requestOptions)
                                    .into(imageView);
                            // Added only on success; on failure the view stays empty after the
                            // earlier removeAllViews.
                            addView(imageView, params);
                            if (imageLoadListener != null) {
                                imageLoadListener.onImageLoad(true, imgHeight);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (imageLoadListener != null) {
                            imageLoadListener.onImageLoad(false, 0);
                        }
                    }

                });
        // The click listener is attached right away, before the view is added on load success.
        imageView.setOnClickListener(v -> {
            if (mImageClickListener != null) {
                mImageClickListener.onImageClick(0);
            }
        });
    }


    /**
     * Shows one 68dp square image requested at 68dp width; clicks report index 0.
     */
    public void setLayoutSliceType(Context activity, String imageUrl, boolean isCircleCrop) {
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        if (isCircleCrop) {
            // The crop is applied through the shared options, so it also affects later loads in
            // this view until setRoundingRadius replaces them.
            requestOptions.circleCrop();
        }
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        layoutGeneration++;
        ImageView imageView = new ImageView(activity);
        addView(imageView, new LayoutParams(
                DensityUtil.dipToPx(68), DensityUtil.dipToPx(68)));
        AccessWebImage
                .with(activity)
                .load(imageUrl)
                .expectWidth(DensityUtil.dipToPx(68))
                .imageSuffix(ImageSuffix.suffixTypeWebp(95))
                .apply(requestOptions)
                .into(imageView);
        imageView.setOnClickListener(v -> {
            if (mImageClickListener != null) {
                mImageClickListener.onImageClick(0);
            }
        });
    }

    /**
     * Loads a resource id into a view of the given width and height, with the same circle-crop and
     * click rules as the URL version.
     */
    public void setLayoutSliceType(Context activity, int imageId, int width, int heigh, boolean isCircleCrop) {
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        if (isCircleCrop) {
            requestOptions.circleCrop();
        }
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        layoutGeneration++;
        ImageView imageView = new ImageView(activity);
        AccessWebImage
                .with(activity)
                .load(imageId)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(requestOptions)
                .into(imageView);
        addView(imageView, new LayoutParams(
                width, heigh));
        imageView.setOnClickListener(v -> {
            if (mImageClickListener != null) {
                mImageClickListener.onImageClick(0);
            }
        });
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.mImageClickListener = listener;
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        this.imageLoadListener = listener;
    }

}
