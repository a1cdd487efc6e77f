/*
 * Image view that shows a remote picture and turns taps inside rectangular zones into index
 * callbacks. setUrlData loads the bitmap through AccessWebImage and reports success and pixel
 * height to an ImageLoadListener. setImgZones stores the zone rectangles, and onTouchEvent checks
 * each finger-up point against them, passing the zone's list index to onPointClickListener. Zone
 * bounds are compared with the touch point as given, with no scaling to the bitmap.
 */
package com.bravolin.resources.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.model.ImgZonesBean;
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

    private onPointClickListener mOnPointClickListener;
    /**
     * Zone rectangles tested on each finger-up; the index passed to onChoose is a position in this
     * list.
     */
    private List<ImgZonesBean> mPointList = new ArrayList<>(3);
    private Paint mPaint;
    private ImageLoadListener imageLoadListener;

    public HotComponentsView(Context context) {
        this(context, null);
    }

    public HotComponentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotComponentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the view adjust its bounds to keep the loaded bitmap's aspect ratio.
        setAdjustViewBounds(true);
    }

    /**
     * 设置圈点对象
     */
    public void setImgZones(List<ImgZonesBean> list) {
        // Zones replace those already held; a null or empty list leaves none.
        mPointList.clear();
        if (list != null && list.size() > 0) {
            mPointList.addAll(list);
        }
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the view must already sit in a FrameLayout; any other
     * params type makes the cast throw.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        setLayoutParams(layoutParams);
    }

    public void setUrlData(Context context, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.lib_resources_img_prestrain)
                .placeholder(R.drawable.lib_resources_img_prestrain)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The bitmap arrives in a custom target instead of going straight into the view, so its
        // height can be reported when it is set.
        AccessWebImage.with(context).load(url).asBitmap().expectWidth(ScreenUtil.getScreenWidth()).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    int height = resource.getHeight();
                    int width = resource.getWidth();
                    setImageBitmap(resource);
                    if (imageLoadListener != null) {
                        // Reports the bitmap's own pixel height, not the height the view is drawn
                        // at.
                        imageLoadListener.onImageLoad(true, height);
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
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The pointer index comes from the bits above ACTION_POINTER_INDEX_SHIFT; for a
        // single-finger event those bits are 0, so the first pointer's coordinates are used.
        int index = (action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        float x = event.getX(index);
        float y = event.getY(index);
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (!EmptyUtil.isEmpty(mPointList)) {
                    for (int i = 0; i < mPointList.size(); i++) {
                        ImgZonesBean imgZonesBean = mPointList.get(i);
                        // Float bounds are truncated to int, so min 10.7 and max 99.9 give a
                        // rectangle from 10 to 99.
                        Region region = new Region(
                                (int) imgZonesBean.getImgX_min(),
                                (int) imgZonesBean.getImgY_min(),
                                (int) imgZonesBean.getImgX_max(),
                                (int) imgZonesBean.getImgY_max());
                        //判断该区域是否包含点
                        if (region.contains((int) x, (int) y)) {
                            //执行点击区域的点击事件
                            if (mOnPointClickListener != null) {
                                // The loop does not stop at a match, so overlapping zones that all
                                // contain the point each get a callback.
                                mOnPointClickListener.onChoose(i);
                            }
                        }
                    }
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP; it also keeps the touch from reaching the parent.
        return true;
    }

    /**
     * 点击事件监听器
     */
    public interface onPointClickListener {
        /**
         * Receives the list position of a zone that contained the finger-up point.
         */
        void onChoose(int index);
    }

    public void setOnPointClickListener(onPointClickListener onPointClickListener) {
        this.mOnPointClickListener = onPointClickListener;
    }

    public interface ImageLoadListener {
        void onImageLoad(boolean isSuccess, int height);
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        this.imageLoadListener = listener;
    }
}
