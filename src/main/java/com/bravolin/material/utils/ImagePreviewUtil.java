/*
 * Opens a swipeable preview of images, and optionally videos, in CtmGPreviewActivity through
 * GPreviewBuilder, and separately loads single product thumbnails with rounded corners. The short
 * atlasLook and atlasMaterialLook overloads fill in defaults and forward to the full versions. The
 * two full versions configure the builder the same way, except that the material one first
 * publishes its MaterialBean as a sticky EventBus event.
 */
package com.bravolin.material.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.activity.github.CtmGPreviewActivity;
import com.bravolin.material.ui.fragement.github.AbmPhotoFragment;
import com.dalverix.library.atlaspreview.GPreviewBuilder;
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.atlaspreview.loader.PreviewItemListener;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片预览
 */
public final class ImagePreviewUtil {
    /**
     * 简单的图片预览
     */
    public static <T extends IThumbViewInfo> void atlasLook(Activity activity, List<T> thumbViewInfoList, int current) {
        // Defaults: no video, no toolbar (so fullscreen), AbmPhotoFragment pages, dot indicator
        // and no item listener.
        atlasLook(activity, thumbViewInfoList, false, current, false, true, true, GPreviewBuilder.IndicatorType.Dot, null);
    }

    /**
     * 带视频的图片预览
     */
    public static <T extends IThumbViewInfo> void atlasLook(Activity activity, boolean isVideo, List<T> thumbViewInfoList, int current) {
        atlasLook(activity, thumbViewInfoList, isVideo, current, false, true, true, GPreviewBuilder.IndicatorType.Dot, null);
    }

    /**
     * 带视频
     *
     * @param activity       上下文
     * @param thumbViewInfos 数据
     * @param isVid          是否支持视频
     * @param current        初始化位置
     * @param isShowToolBar  是否显示toolBar
     * @param userFragment   是否使用Fragment
     * @param type           圆点样式
     */
    public static <T extends IThumbViewInfo> void atlasLook(Activity activity, List<T> thumbViewInfos, boolean isVid, int current,
                                                            boolean isShowToolBar, boolean isFullscreen, boolean userFragment, GPreviewBuilder.IndicatorType type,
                                                            PreviewItemListener listener) {
        // A null or empty list opens nothing.
        if (EmptyUtil.isEmpty(thumbViewInfos))
            return;
        // Fullscreen is always the opposite of isShowToolBar, and current is the index of the
        // first page shown. Scaling and single fling are always on.
        GPreviewBuilder builder = GPreviewBuilder.from(activity, isVid)
                .to(CtmGPreviewActivity.class)
                .setFullscreen(!isShowToolBar)   //是否全屏
                .setData(thumbViewInfos) //数据
                .setIsShowToolBar(isShowToolBar) //是否显示toolbar
                .setIsScale(true) //是否缩放
                .setSingleFling(true) //是否支持上下滑动退出
                .setSingleShowType(false)
                .setType(type)
                .setCurrentIndex(current);
        if (userFragment) {
            // Without this, the builder's own default page fragment is used.
            builder.setUserFragment(AbmPhotoFragment.class);
        }
        builder.setDrag(true);
        if (listener != null) {
            builder.setUpdateItemListener(listener);
        }
        builder.start();//启动
    }

    /**
     * Material图片预览
     */
    public static <T extends IThumbViewInfo> void atlasMaterialLook(Activity activity, List<T> thumbViewInfoList, int current, MaterialBean materialBean) {
        // Same defaults as the simple atlasLook, plus the MaterialBean that the full version
        // publishes.
        atlasMaterialLook(materialBean, activity, thumbViewInfoList, false, current, false, true, true, GPreviewBuilder.IndicatorType.Dot, null);
    }

    /**
     * Material带视频的图片预览
     */
    public static <T extends IThumbViewInfo> void atlasMaterialLook(Activity activity, List<T> thumbViewInfoList, boolean isVideo, int current, MaterialBean materialBean) {
        atlasMaterialLook(materialBean, activity, thumbViewInfoList, isVideo, current, false, true, true, GPreviewBuilder.IndicatorType.Dot, null);
    }

    /**
     * 带视频
     *
     * @param activity       上下文
     * @param thumbViewInfos 数据
     * @param isVid          是否支持视频
     * @param current        初始化位置
     * @param isShowToolBar  是否显示toolBar
     * @param userFragment   是否使用Fragment
     * @param type           圆点样式
     */
    public static <T extends IThumbViewInfo> void atlasMaterialLook(MaterialBean materialBean, Activity activity, List<T> thumbViewInfos, boolean isVid, int current,
                                                                    boolean isShowToolBar, boolean isFullscreen, boolean userFragment, GPreviewBuilder.IndicatorType type,
                                                                    PreviewItemListener listener) {
        if (EmptyUtil.isEmpty(thumbViewInfos)) {
            return;
        }

        GPreviewBuilder builder = GPreviewBuilder.from(activity, isVid).to(CtmGPreviewActivity.class).setFullscreen(!isShowToolBar).setData(thumbViewInfos).setIsShowToolBar(isShowToolBar).setIsScale(true).setSingleFling(true).setSingleShowType(false).setType(type).setCurrentIndex(current);
        if (userFragment) {
            if (materialBean != null) {
                // A sticky post keeps this bean as the latest MaterialBean in EventBus, so
                // subscribers that register after start(), and later ones too, still receive it.
                // When userFragment is false or the bean is null, nothing is posted, and any
                // earlier sticky MaterialBean stays in place.
                EventBus.getDefault().postSticky(materialBean);
            }
            builder.setUserFragment(AbmPhotoFragment.class);
        }

        builder.setDrag(true);
        if (listener != null) {
            builder.setUpdateItemListener(listener);
        }

        builder.start();
    }

    /**
     * 设置Material图片
     */
    public static void loadGoodsImage(Context context, String url, int radius, ImageView view) {
        // 圆角处理
        RequestOptions requestOptions = new RequestOptions();
        // The corner rounding is fixed at 2 px whatever radius is passed. The same placeholder
        // drawable is shown while loading and on error, and both the source and the transformed
        // image are cached on disk.
        RequestOptions roundedCorners = requestOptions.bitmapTransform(new RoundedCorners(2))
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (radius > 0) {
            // A positive radius becomes the square target size for decoding: 120 loads the image
            // at 120×120 px. Zero or a negative value keeps the view's own size.
            roundedCorners.override(radius);
        }
        // Goes through the project's web image loader rather than Glide directly, adding a WebP
        // suffix setting to the request.
        AccessWebImage.with(context)
                .load(url)
                .apply(roundedCorners)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .into(view);
    }
}
