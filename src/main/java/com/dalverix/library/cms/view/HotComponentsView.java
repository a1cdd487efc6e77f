/*
 * An image view that loads one bitmap through AccessWebImage, reports the outcome and the bitmap's
 * height to an ImageLoadListener, and maps taps to rectangular zones. setImgZones stores the zones
 * in order. onTouchEvent checks the finger-up point against each zone and reports the index of
 * every zone that contains it to the onPointClickListener. The view takes every touch event it
 * receives.
 */
package com.dalverix.library.cms.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.hotspot.bean.ImgZonesBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.ScreenUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class HotComponentsView extends AppCompatImageView {

    public HotComponentsView(Context context) {
        this(context, null);
    }

    public HotComponentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * adjustViewBounds lets the view keep the bitmap's aspect ratio. The zone list is created
     * here, before any setter can use it.
     */
    public HotComponentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(1);
        mPointList = new ArrayList<>(3);
        setAdjustViewBounds(true);
    }

    public void setImgZones(List<ImgZonesBean> imgZonesBeanList) {
        // Zones replace those already held; a null or empty list leaves none.
        mPointList.clear();
        if (imgZonesBeanList != null && imgZonesBeanList.size() > 0) {
            mPointList.addAll(imgZonesBeanList);
        }
    }

    /**
     * Replaces any earlier layout params with full-width, wrap-height FrameLayout params, so the
     * parent is expected to be a FrameLayout.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        this.setLayoutParams(params);
    }

    /**
     * The same drawable serves as placeholder and error image. The request asks for screen width
     * and caches on disk with DiskCacheStrategy.ALL.
     */
    public void setUrlData(String imageUrl) {

        RequestOptions requestOptions =
                new RequestOptions()
                        .error(R.drawable.lib_cms_img_prestrain)
                        .placeholder(R.drawable.lib_cms_img_prestrain)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);


        AccessWebImage.with(getContext()).load(imageUrl).asBitmap().expectWidth(ScreenUtil.getScreenWidth()).apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {


                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            int h = resource.getHeight();
                            resource.getWidth();
                            // The listener gets the bitmap's own pixel height, not the view's
                            // height. If anything here throws, the trace is printed and the
                            // listener is not called.
                            setImageBitmap(resource);
                            if (imageLoadListener != null) {
                                imageLoadListener.onImageLoad(true, h);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the listener gets false with a height of 0.
                        if (imageLoadListener != null) {
                            imageLoadListener.onImageLoad(false, 0);
                        }
                    }
                });

    }


    /**
     * Reports whether the image loaded and, on success, the bitmap height in pixels.
     */
    public interface ImageLoadListener {

        void onImageLoad(boolean isSuccess, int thisImageHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Shifting by 8 pulls out the pointer index packed into the action. The raw action only
        // equals ACTION_UP for the last pointer, whose index is 0.
        int actionCode = action >> 8;
        float x = event.getX(actionCode);
        float y = event.getY(actionCode);
        if (action == MotionEvent.ACTION_UP) {
            if (EmptyUtil.isEmpty(mPointList)) {
                return true;
            }

            for (int i = 0; i < mPointList.size(); i++) {
                ImgZonesBean imgZonesBean = mPointList.get(i);
                // Zone bounds are taken as view pixel coordinates and truncated, so a zone from
                // 10.7 to 100.2 becomes 10 to 100.
                Region region = new Region((int) imgZonesBean.getImgX_min(), (int) imgZonesBean.getImgY_min(), (int) imgZonesBean.getImgX_max(), (int) imgZonesBean.getImgY_max());
                // Zones may overlap; each one containing the point is reported, in list order.
                if (region.contains((int) x, (int) y)) {
                    if (mOnPointClickListener != null) {
                        mOnPointClickListener.onChoose(i);
                    }
                }
            }
        }

        // Returning true for every event consumes ACTION_DOWN, which is what makes the later
        // ACTION_UP reach this view.
        return true;
    }

    public void setOnPointClickListener(onPointClickListener mOnPointClickListener) {
        this.mOnPointClickListener = mOnPointClickListener;
    }

    /**
     * The index is the position of the tapped zone in the list last given to setImgZones.
     */
    public interface onPointClickListener {
        void onChoose(int index);
    }

    private Paint mPaint;
    private onPointClickListener mOnPointClickListener;
    /**
     * Zones in the order given; onChoose indices point into this list.
     */
    private List<ImgZonesBean> mPointList;

    private ImageLoadListener imageLoadListener;

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }
}
