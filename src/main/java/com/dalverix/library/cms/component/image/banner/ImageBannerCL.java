/*
 * Renders a configured image carousel as a ConstraintLayout holding a background image, a Banner
 * of image pages and a rectangle indicator. setImageComponentBean clears the page list and
 * rebuilds it through initData. initData reads speed, padding and side spaces, turns each detail
 * into an ImageComponentInfo, then runs initConstraintLayout, initRectangleIndicator and
 * initBanner in that order, so sizes and the indicator color are settled before pages reach the
 * banner. A page change moves the indicator and, while the view is not hidden and the pager is
 * mostly on screen, reports an exposure for that page. onHiddenChange starts or stops auto play
 * and gates those reports.
 */
package com.dalverix.library.cms.component.image.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.R;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.component.image.ImageComponentUtils;
import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.dalverix.library.cms.utils.BuryUtils;
import com.dalverix.library.framework.utils.PackageUtil;
import com.dalverix.library.framework.utils.ScreenUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.webimage.view.WebImageView;
import com.dalverix.library.widget.indicator.AccessRectangleIndicator;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageBannerCL extends ConstraintLayout {

    private Context mContext;
    private View root;
    private ConstraintLayout containerCL, bannerCl;
    private Banner banner;
    private AccessRectangleIndicator mAccessRectangleIndicator;
    private ImageBannerAdapter imageBannerAdapter;
    private ImageComponentBean imageComponentBean;
    private String layoutType;
    /**
     * Active indicator color; it is replaced by the configured active color only when that value
     * parses.
     */
    private String sliderColor = "#ffffff";
    /**
     * Inactive indicator color used outside the fixed-package case.
     */
    private String sliderBgColor = "#ebebeb";
    /**
     * maxH and maxW are taken from the first detail's image size in initData; maxW falls back to
     * componentW in initConstraintLayout when it is zero.
     */
    private float maxH = 0;
    private float maxW = 0;
    /**
     * Total component width from the bean, used directly as a px width in the layout params.
     */
    private int componentW = 0;
    private WebImageView bgIv;
    /**
     * Loop interval in ms; initBanner replaces any value below 1000 with 3000.
     */
    private int speed = 3000;
    /**
     * 图片左右边距
     */
    private float componentPadding = 0;
    /**
     * 图片内容 左右 padding
     */
    float leftSpace = 0, rightSpace = 0;

    /**
     * Starts true, so no exposure is reported until onHiddenChange(false) is called.
     */
    private boolean isHidden = true;
    /**
     * Page list handed to the banner through setDatas and rebuilt on every setImageComponentBean.
     */
    private List<ImageComponentInfo> data = new ArrayList<>();

    public ImageBannerCL(Context context) {
        this(context, null);
    }

    public ImageBannerCL(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ImageBannerCL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns this view, so root is
        // the component itself; it is given an id when it has none so containerCL can be
        // constrained to it.
        root = LayoutInflater.from(mContext).inflate(R.layout.lib_cms_image_banner_layout, this);
        if (root.getId() == NO_ID) root.setId(generateViewId());
        containerCL = root.findViewById(R.id.container);
        bannerCl = root.findViewById(R.id.banner_cl);
        banner = root.findViewById(R.id.banner);
        mAccessRectangleIndicator = root.findViewById(R.id.indicator);
        bgIv = root.findViewById(R.id.bg_iv);
        bgIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The adapter starts with an empty list; pages arrive later through banner.setDatas in
        // initBanner.
        imageBannerAdapter = new ImageBannerAdapter(Collections.EMPTY_LIST, mContext);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator follows the page even while hidden; only the exposure report below
                // is gated.
                if (mAccessRectangleIndicator != null && mAccessRectangleIndicator.getVisibility() == View.VISIBLE) {
                    mAccessRectangleIndicator.setCurrentSelectIndex(position);
                }
                if (isHidden || banner == null) {
                    return;
                }
                View pager2 = banner.getViewPager2();
                // getLocationOnScreen fills x and y; location[1] is the pager's top edge on
                // screen.
                int[] location = new int[]{0, 0};
                pager2.getLocationOnScreen(location);

                if (judgeViewInExposureArea(pager2, location[1])) {
                    buryExp(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.isAutoLoop(true);
        banner.setAdapter(imageBannerAdapter);
    }

    public ConstraintLayout getConstraintLayout() {
        return bannerCl;
    }

    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
        // Clearing first keeps pages from a previous bean from piling up in the list.
        data.clear();
        initData();
    }

    /**
     * Hidden stops auto play and showing restarts it; the flag also gates exposure reports.
     */
    public void onHiddenChange(boolean hidden) {
        Log.i("cms", "ImageBanner isHidden = " + hidden);
        isHidden = hidden;
        if (banner != null) {
            if (hidden) {
                banner.stop();
            } else {
                banner.start();
            }
        }

    }

    /**
     * 样式化banner指示器
     */
    private void initRectangleIndicator() {
        if (mContext != null && mAccessRectangleIndicator != null) {
            // The indicator shows only when there are two or more pages.
            if (data == null || data.isEmpty() || data.size() == 1) {
                mAccessRectangleIndicator.setVisibility(View.GONE);
            } else {
                mAccessRectangleIndicator.setVisibility(View.VISIBLE);
            }
            mAccessRectangleIndicator.setCount(data != null ? data.size() : 0);
            // For this one package name, the indicator gets fixed dimension sizes and a fixed
            // inactive color. Both branches use sliderColor as the active color, which
            // initConstraintLayout may already have replaced, so that method must run first.
            if ("com.dt.abm".equals(PackageUtil.getPackageName(mContext))) {
                //该包名下指示器样式固定
                Resources resources = mContext.getResources();
                mAccessRectangleIndicator.setWH(
                        resources.getDimensionPixelOffset(R.dimen.lib_cms_dp_12),
                        resources.getDimensionPixelOffset(R.dimen.lib_cms_dp_2),
                        resources.getDimensionPixelOffset(R.dimen.lib_cms_dp_4),
                        resources.getDimensionPixelOffset(R.dimen.lib_cms_dp_2));
                mAccessRectangleIndicator.setSliderColor(Color.parseColor("#80ffffff"), Color.parseColor(sliderColor));
            } else {
                mAccessRectangleIndicator.setSliderColor(Color.parseColor(sliderBgColor), Color.parseColor(sliderColor));
            }
        }
    }

    /**
     * 设置组件的尺寸和内边距
     */
    private void initConstraintLayout() {
        ConstraintLayout.LayoutParams groupParams = new Constraints.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        maxW = maxW == 0 ? componentW : maxW;
        // Background width is the component width minus padding on both sides, e.g. 1080 - 2 × 30
        // = 1020, centred in containerCL by equal margins.
        groupParams.width = (int) (componentW - (componentPadding * 2));
        groupParams.height = getGroupHeight();

        groupParams.leftMargin = (int) componentPadding;
        groupParams.rightMargin = (int) componentPadding;
        groupParams.startToStart = containerCL.getId();
        groupParams.endToEnd = containerCL.getId();
        groupParams.topToTop = containerCL.getId();
        groupParams.bottomToBottom = containerCL.getId();
        groupParams.constrainedWidth = true;
        groupParams.constrainedHeight = true;
        bgIv.setLayoutParams(groupParams);

        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Banner area width is the background width minus the side spaces, e.g. 1020 - 20 - 20 =
        // 980, rounded up. With no end constraint its position comes from the start margin, 30 +
        // 20 = 50 px.
        layoutParams.width = (int) Math.ceil(groupParams.width - leftSpace - rightSpace);
        layoutParams.height = groupParams.height;

        layoutParams.leftMargin = (int) (componentPadding + leftSpace);
        layoutParams.rightMargin = (int) (componentPadding + rightSpace);
        layoutParams.startToStart = containerCL.getId();
        layoutParams.topToTop = containerCL.getId();
        layoutParams.bottomToBottom = containerCL.getId();
        layoutParams.constrainedWidth = true;
        layoutParams.constrainedHeight = true;
        bannerCl.setLayoutParams(layoutParams);

        // A non-empty background URL is loaded as webp into bgIv and an empty one hides it; if any
        // config link is null, bgIv keeps its current visibility.
        if (mContext != null && imageComponentBean != null
                && imageComponentBean.getComponentBaseConfig_banner() != null
                && imageComponentBean.getComponentBaseConfig_banner().getComponent() != null) {
            if (!TextUtils.isEmpty(imageComponentBean.getComponentBaseConfig_banner().getComponent().getBackgroundImage())) {
                bgIv.setVisibility(View.VISIBLE);
                String backgroundImage = imageComponentBean.getComponentBaseConfig_banner().getComponent().getBackgroundImage();
                AccessWebImage.with(mContext).load(backgroundImage)
                        .imageSuffix(ImageSuffix.suffixTypeWebp(100))
                        .into(bgIv);
            } else {
                bgIv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(imageComponentBean.getComponentBaseConfig_banner().getComponent().getIndicatorActiveColor())) {
                String activeColor = imageComponentBean.getComponentBaseConfig_banner().getComponent().getIndicatorActiveColor();
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, and
                // then sliderColor keeps its previous value.
                try {
                    Color.parseColor(activeColor);
                    sliderColor = activeColor;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        ConstraintLayout.LayoutParams contentParams = new Constraints.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container takes the bean's component width, or the screen width when there is no
        // bean, and matches the group height.
        contentParams.width = null == imageComponentBean ? ScreenUtil.getScreenWidth() : imageComponentBean.getComponentWidth();
        contentParams.height = groupParams.height;
        contentParams.startToStart = root.getId();
        contentParams.endToEnd = root.getId();
        contentParams.topToTop = root.getId();
        contentParams.bottomToBottom = root.getId();
        contentParams.constrainedWidth = true;
        contentParams.constrainedHeight = true;
        containerCL.setLayoutParams(contentParams);
    }

    private void initData() {
        // The rebuild runs only when the bean, its layout type and its details are all non-null.
        if (mContext != null && imageComponentBean != null && imageComponentBean.getLayoutType() != null && imageComponentBean.getDetails() != null) {
            layoutType = imageComponentBean.getLayoutType();
            componentW = imageComponentBean.getComponentWidth();
            ComponentBaseConfigBean componentBaseConfigBean = imageComponentBean.getComponentBaseConfig_banner();

            // Speed and spacing are read only when both picture and component configs exist;
            // otherwise they fall back to 3000 ms and zero spacing.
            if (componentBaseConfigBean != null && componentBaseConfigBean.getPicture() != null && componentBaseConfigBean.getComponent() != null) {
                speed = componentBaseConfigBean.getPicture().getSpeed();
                this.componentPadding = SizeUtils.dp2px((componentBaseConfigBean.getComponent() == null) ? 0 : componentBaseConfigBean.getComponent().getPadding());
                this.leftSpace = SizeUtils.dp2px((componentBaseConfigBean.getComponent() == null) ? 0 : componentBaseConfigBean.getComponent().getLeftSpace());
                this.rightSpace = SizeUtils.dp2px((componentBaseConfigBean.getComponent() == null) ? 0 : componentBaseConfigBean.getComponent().getRightSpace());
            } else {
                speed = 3000;
                this.componentPadding = 0;
                this.leftSpace = 0;
                this.rightSpace = 0;
            }

            List<ImageComponentBean.DetailsBean> details = imageComponentBean.getDetails();
            for (int i = 0; i < details.size(); i++) {
                ImageComponentBean.DetailsBean detailsBean = details.get(i);
                // The loop stops at the first null detail or missing image data, so details [a,
                // null, b] yield only page a.
                if (detailsBean == null || detailsBean.getPicture_imgData() == null) {
                    break;
                }
                ImageComponentInfo info = new ImageComponentInfo();
                if (i == 0 ) {
                    maxH = detailsBean.getPicture_imgData().getHeight();
                    maxW = detailsBean.getPicture_imgData().getWidth();
                }

                info.setComponentBaseConfigBean(componentBaseConfigBean);
                info.setDetailsBean(detailsBean);
                // Each info carries the shared config and width so the adapter can size its page
                // without this view.
                info.setComponentWidth(componentW);

                data.add(info);
            }
            // With no valid page, the layout, indicator and banner are left as they were.
            if (data == null || data.isEmpty()) {
                return;
            }
            initConstraintLayout();
            initRectangleIndicator();
            initBanner();
        }
    }

    private void initBanner() {
        try {
            // Group height is computed from the same list and set before setDatas, so the first
            // bind sees it.
            imageBannerAdapter.setGroupH(getGroupHeight());
            imageBannerAdapter.setImageComponentBean(imageComponentBean);
            // For example, a speed of 500 becomes 3000 while 4000 is kept.
            banner.setLoopTime(speed < 1000 ? 3000 : speed);
            banner.setDatas(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 0 for an empty list; otherwise the height comes from the utility using the pages and
     * layoutType.
     */
    public int getGroupHeight() {

        int height = 0;
        if (data == null || data.isEmpty()) {
            return height;
        }

        return ImageComponentUtils.getImageComponentHeight(data, layoutType);
    }

    /**
     * 轮播图组件埋点
     */
    private void buryExp(int position) {

        // Positions outside the list are ignored.
        if (this.data == null || position < 0 || position >= this.data.size()) {
            return;
        }
        List<BuryInfo> buryInfos = new ArrayList<>();
        ImageComponentInfo data = this.data.get(position);
        BuryInfo imageComponentBuryInfo = BuryUtils.getImageComponentBuryInfo(imageComponentBean, data, position);
        if (imageComponentBuryInfo != null) {
            buryInfos.add(imageComponentBuryInfo);
        }

        // No report is sent while the static business hook is null; the list may be empty when no
        // bury info could be built.
        if (Cms.business != null) {
            Cms.business.buryExpComponent("access-picture-v2", buryInfos);
        }
    }

    /**
     * The location is the view's top y on screen. It counts as visible when the top is exactly 0,
     * above the screen by less than half its height, or below the top but more than half its
     * height above the screen bottom. Example with height 400 and screen 2000: -150 gives true,
     * -250 false, 1700 true and 1850 false.
     */
    private boolean judgeViewInExposureArea(View view, int location) {
        if (view == null) {
            return false;
        }
        int halfHeight = view.getHeight() / 2;
        if (location == 0) {
            return true;
        } else if (location < 0 && location > -halfHeight) {
            return true;
        } else if (location > 0 && location < ScreenUtils.getScreenHeight() - halfHeight) {
            return true;
        }
        return false;
    }

}
