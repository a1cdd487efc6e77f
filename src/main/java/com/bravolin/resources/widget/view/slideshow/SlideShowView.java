/*
 * Combines an auto-playing banner pager and a dot indicator into one image slideshow. The
 * constructor inflates the layout and finds both views. The setters for show time, direction and
 * timing pass straight to the pager, while the corner radius and infinite flag are only stored.
 * setSlideShowData copies the URLs into mList and then builds a new SlideShowAdapter with the
 * stored radius and flag. It gives that adapter to the pager, attaches the page listeners and
 * rebuilds the dots for the list. Call setRoundingRadius and isInfinite before setSlideShowData,
 * because only a later setSlideShowData reads them.
 */
package com.bravolin.resources.widget.view.slideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.view.banner.BannerIndicator;
import com.bravolin.resources.widget.view.banner.BannerViewPager;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class SlideShowView extends RelativeLayout {

    /**
     * Custom pager that handles timed page changes and direction, and also reports page changes to
     * the indicator.
     */
    private BannerViewPager mVp_banner;
    private BannerIndicator mPointgroup;
    // ViewPager列表
    private List<String> mList;
    private SlideShowAdapter mSlideShowAdapter;

    /**
     * Corner radius in pixels, passed unchanged to RoundedCorners in the adapter.
     */
    private int roundingRadius = 6;
    private boolean hasInfinite = false;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before inflate and initView, so mList is never null when data or the current
        // position is read.
        mList = new ArrayList<>();
        inflate(context, R.layout.lib_resources_slideshow_layout, this);
        initView();
    }

    /**
     * 设置轮播间隔时间
     *
     * @param showTime 轮播时间
     */
    public void setShowTime(int showTime) {
        // Zero or negative values are ignored, and the pager keeps its current interval.
        if (mVp_banner != null && showTime > 0) {
            mVp_banner.setShowTime(showTime);
        }
    }

    /**
     * 设置轮播方向
     *
     * @param direction 轮播方向
     */
    public void setDirection(Direction direction) {
        if (mVp_banner != null) {
            mVp_banner.setDirection(direction);
        }
    }

    /**
     * 设置SlideShow布局距离周边的距离
     *
     * @param left   SlideShow布局距离左边的距离
     * @param top    SlideShow布局距离顶部的距离
     * @param right  SlideShow布局距离右边的距离
     * @param bottom SlideShow布局距离底部的距离
     */
    public void setMargin(int left, int top, int right, int bottom) {
        // The cast only works when the parent gives this view FrameLayout.LayoutParams; other
        // params types throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        setLayoutParams(layoutParams);
    }

    /**
     * 设置轮播图的高度
     *
     * @param bannerHgt 轮播图的高度
     */
    public void setBannerHgt(int bannerHgt) {
        // The height is in pixels and is applied to the pager only, not to the whole view.
        ViewGroup.LayoutParams layoutParams = mVp_banner.getLayoutParams();
        layoutParams.height = bannerHgt;
        mVp_banner.setLayoutParams(layoutParams);
    }

    /**
     * 启动轮播图动画
     *
     * @param isPlay 是否启动轮播如果为false,轮播图不进行轮播
     */
    public void start(boolean isPlay) {
        // Passing false does nothing; it does not stop a slideshow that is already running. Use
        // stop() for that.
        if (isPlay) {
            if (mVp_banner != null) {
                mVp_banner.start(true);
            }
        }
    }

    /**
     * 停止轮播图动画
     */
    public void stop() {
        if (mVp_banner != null) {
            mVp_banner.stop();
        }
    }

    /**
     * 设置圆角图片的弧度
     */
    public void setRoundingRadius(int roundingRadius) {
        // Stored only; it applies to the adapter built by the next setSlideShowData.
        this.roundingRadius = roundingRadius;
    }

    /**
     * 轮播图是否无限循环的
     * @param infinite true - 无限循环，false - 不循环
     */
    public void isInfinite(boolean infinite) {
        // Also stored only; it changes nothing until setSlideShowData builds a new adapter.
        this.hasInfinite = infinite;
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mVp_banner = findViewById(R.id.vp_banner);
        mPointgroup = findViewById(R.id.pointgroup);
    }

    /**
     * 设置Slideshow轮播图的数据
     *
     * @param sourceList 轮播幻灯片列表
     */
    public void setSlideShowData(List<String> sourceList, int defaultPosition,
                                 SlideShowAdapter.ItemClickListener itemClickListener, PageChangeListener pageChangeListener) {
        // A null or empty sourceList leaves mList empty, and the adapter then has no pages.
        if (EmptyUtil.isNotEmpty(mList)) {
            // mList is the same list the previous adapter holds, so clearing it also empties that
            // adapter's data.
            mList.clear();
        }
        if (EmptyUtil.isNotEmpty(sourceList)) {
            mList.addAll(sourceList);
        }
        // 设置ViewPager显示,切换显示,动画支持
        initBanner(itemClickListener, pageChangeListener);
        // 动态加载小圆点,动态的显示数量
        initPointForViewPager(defaultPosition);
    }

    /**
     * 设置SlideShow轮播图的监听
     */
    private void initBanner(SlideShowAdapter.ItemClickListener itemClickListener, SlideShowView.PageChangeListener pageChangeListener) {
        // A new adapter is built for every data set. Its constructor clears the pager's page
        // listeners, so the indicator listener is added after it.
        mSlideShowAdapter = new SlideShowAdapter(getContext(),mVp_banner, mList,roundingRadius,hasInfinite);
        mVp_banner.setAdapter(mSlideShowAdapter);
        // 设置缓存界面为2
        mVp_banner.setOffscreenPageLimit(2);
        // Pixels between pages; with clipChildren off, the side pages can be drawn outside the
        // pager's bounds.
        mVp_banner.setPageMargin(30);
        mVp_banner.setClipChildren(false);
        // 默认当前的页面为第一个,用户看到的是当前的ViewPager一进来的页面
        mVp_banner.setCurrentItem(0);
        // 设置ViewPager轮播图PagerAdapter里面的监听
        mSlideShowAdapter.setItemClickListener(itemClickListener);
        // 设置ViewPager轮播图的切换监听
        mVp_banner.addOnPageChangeListener(mPointgroup, mList, pageChangeListener);
    }

    /**
     * 获取当前ViewPager轮播图的位置
     */
    public int getCurrPagePos() {
        // Example: with 3 images and pager item 5, this returns 2. Returns 0 when
        // mList is empty.
        if (mList.isEmpty()) {
            return 0;
        }
        return mVp_banner.getCurrentItem() % mList.size();
    }

    /**
     * 根据mList数据动态设置小圆点的数量
     *
     * @param selectedPosition banner切换之后选中的点
     */
    private void initPointForViewPager(int selectedPosition) {
        if (mPointgroup != null) {
            mPointgroup.setWidthAndHeight(0, getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_2));
            // bannerPoint 动态添加Indicator 创建个数由数量决定
            mPointgroup.addIndicator(mList, selectedPosition,
                    getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_3));
        }
    }

    /**
     * Callback for the page selection reported through the pager.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);
    }

}
