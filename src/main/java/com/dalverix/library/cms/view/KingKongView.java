/*
 * Shows a paged grid of icon entries over an optional background layer. setAdapter splits the icon
 * and bean lists into pages of column × 2 items, builds one RecyclerView grid per page, and hands
 * the pages to a ViewPager. Page changes drive a dot indicator and a caller callback, and item
 * clicks from each page's adapter are mapped back to indexes in the full list before reaching the
 * caller. The background is either a parsed colour or a remote image whose height is fixed by the
 * caller or capped at the view's own measured height. Request options only reach adapters built by
 * later setAdapter calls.
 */
package com.dalverix.library.cms.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.kingkong.adapter.KingKongDistrictAdapter;
import com.dalverix.library.cms.component.kingkong.adapter.KingKongPagerAdapter;
import com.dalverix.library.cms.component.kingkong.bean.KingKongBean;
import com.dalverix.library.cms.component.kingkong.widget.KingKongIndicator;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class KingKongView extends FrameLayout {

    private ViewPager mVp_layout;
    private KingKongIndicator mPointGroup;
    /**
     * Index of the last page reported by onPageSelected; it starts at 0 and is not reset when
     * setAdapter rebuilds the pages.
     */
    private int mPagePos = 0;
    /**
     * Holds the number of items per page (column × 2) as set by setAdapter, not the number of
     * pages.
     */
    private int mPageCount = 0;
    private Context mContext;
    /**
     * Self reference used inside the image-load callback to measure this view.
     */
    private KingKongView mKingKongView;
    private FrameLayout mFl_base;
    /**
     * Listener currently attached to the pager, kept so the next setAdapter call can detach it
     * before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public KingKongView(@NonNull Context context) {
        this(context, null);
    }

    public KingKongView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KingKongView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mKingKongView = this;
        // The layout is inflated into this view first so initView can find its children by id.
        inflate(context, R.layout.lib_cms_kingkong_view_layout, this);
        initView();
    }

    private ImageView mIv_bg;

    private void initView() {
        mFl_base = findViewById(R.id.fl_base);
        mVp_layout = findViewById(R.id.vp_layout);
        mIv_bg = findViewById(R.id.iv_bg);
        mPointGroup = findViewById(R.id.pointgroup);
    }

    public void setMargin(int left, int top, int right, int bottom) {
        // Throws ClassCastException unless the base frame's params are FrameLayout.LayoutParams;
        // the new margins take effect through setLayoutParams, which requests a new layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFl_base.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        mFl_base.setLayoutParams(params);
    }

    public int getPagePos() {
        return mPagePos;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setKingKongBgColor(String bgColor) {
        try {
            // Color.parseColor throws for null or unrecognised strings such as "#12"; any such
            // failure falls back to the lib_cms_color_lucency resource.
            setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            setBackgroundResource(R.color.lib_cms_color_lucency);
        }
    }

    public void setKingKongBg(String imgUrl, int maxHeight) {
        if (mIv_bg != null) {
            // An empty URL hides the background layer instead of loading anything.
            if (EmptyUtil.isEmpty(imgUrl)) {
                mIv_bg.setVisibility(GONE);
                mIv_bg.setBackgroundResource(R.color.lib_cms_color_lucency);
            } else {
                mIv_bg.setVisibility(VISIBLE);
                RequestOptions options = new RequestOptions()
                        .error(R.color.lib_cms_color_white)
                        .placeholder(R.color.lib_cms_color_white);

                // A positive maxHeight fixes the layer's height up front and lets the loader draw
                // straight into the ImageView; otherwise the height is worked out once the bitmap
                // arrives.
                if (maxHeight > 0) {
                    AccessWebImage.with(getContext())
                            .load(imgUrl)
                            .imageSuffix(ImageSuffix.suffixTypeWebp(95))
                            .apply(options)
                            .into(mIv_bg);
                    ViewGroup.LayoutParams layoutParams = mIv_bg.getLayoutParams();
                    layoutParams.height = maxHeight;
                    mIv_bg.setLayoutParams(layoutParams);
                } else {
                    AccessWebImage.with(getContext())
                            .load(imgUrl)
                            .imageSuffix(ImageSuffix.suffixTypeWebp(95))
                            .apply(options)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // measure(0, 0) passes UNSPECIFIED specs, so the height is
                                    // what the content asks for, and it is taken before the new
                                    // bitmap is set.
                                    mKingKongView.measure(0, 0);
                                    int measuredHeight = mKingKongView.getMeasuredHeight();
                                    mIv_bg.setImageBitmap(resource);
                                    int imageHeight = resource.getHeight();
                                    LogUtils.d("111111111111  金刚区背景 前： ", imageHeight + "  measuredHeight: " + measuredHeight);
                                    // The bitmap's pixel height is capped at the measured view
                                    // height: a 600 px image in a view measuring 400 px gets a 400
                                    // px layer, while a 300 px image keeps 300.
                                    int finalHeight = imageHeight > measuredHeight ? measuredHeight : imageHeight;
                                    LogUtils.d("111111111111  金刚区背景 后： ", finalHeight + "  measuredHeight: " + measuredHeight);
                                    ViewGroup.LayoutParams layoutParams = mIv_bg.getLayoutParams();
                                    layoutParams.height = finalHeight;
                                    mIv_bg.setLayoutParams(layoutParams);
                                    requestLayout();
                                }
                            });
                }
            }
        }
    }

    /**
     * Applied to each page adapter built by setAdapter, so it must be set before setAdapter to
     * take effect.
     */
    private RequestOptions mRequestOptions;

    public void setRequestOptions(RequestOptions options) {
        mRequestOptions = options;
    }

    /**
     * Precondition: beanList must be at least as long as icons, because both are cut with the same
     * start and end, and column must be non-zero or the page division throws. With column 5 and 12
     * icons, each page holds 10 items; 12 / 10 gives 1 page, and the remainder of 2 adds a second
     * page holding items 10 and 11.
     */
    public void setAdapter(List<String> icons, List<KingKongBean> beanList, int column, OnKingKongItemClickListener onItemClickListener, PageChangeListener pageChangeListener) {
        mPageCount = column * 2;
        int areaSize = mPageCount;
        int pageCount = icons.size() / areaSize;
        if (icons.size() % areaSize > 0) {
            pageCount += 1;
        }
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            View inflate = View.inflate(mContext, R.layout.lib_cms_kingkong_recyclerview, null);
            RecyclerView recyclerView = inflate.findViewById(R.id.recyclerview);
            // Each page is a vertical grid of column spans, so a page of column × 2 items fills at
            // most two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, column, RecyclerView.VERTICAL, false));
            int start = i * areaSize;
            int end = (i + 1) * areaSize;
            end = Math.min(end, icons.size());
            // The slices are copied so the adapters don't keep views backed by the caller's lists.
            List<String> subList = new ArrayList<>(icons.subList(start, end));
            List<KingKongBean> beanSubList = new ArrayList<>(beanList.subList(start, end));
            KingKongDistrictAdapter kingKongDistrictAdapter = new KingKongDistrictAdapter(getContext(), column, beanSubList);
            if (mRequestOptions != null) {
                kingKongDistrictAdapter.setRequestOptions(mRequestOptions);
            }
            // The captured page index turns a page-local position into a global one: position 1 on
            // page 1 with 10 items per page reports 11.
            int finalI = i;
            kingKongDistrictAdapter.setOnItemClickListener((v, position) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position + finalI * areaSize);
                }
            });
            kingKongDistrictAdapter.setData(subList);
            recyclerView.setAdapter(kingKongDistrictAdapter);
            viewList.add(inflate);
        }
        KingKongPagerAdapter kingKongPagerAdapter = new KingKongPagerAdapter(viewList);
        mVp_layout.setAdapter(kingKongPagerAdapter);
        // Keeps every page alive while swiping; ViewPager treats limits below 1 as 1, so one page
        // or none still works.
        mVp_layout.setOffscreenPageLimit(pageCount - 1);
        addPageChangeListener(mPointGroup, viewList, pageChangeListener);
        initPointForViewPager(viewList);
    }

    private void addPageChangeListener(KingKongIndicator kingKongIndicator, List<View> districtLayouts, PageChangeListener pageChangeListener) {
        // Detaching the previous listener keeps repeated setAdapter calls from stacking listeners
        // that point at old page lists.
        if (mPageChangeListener != null) {
            mVp_layout.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            // Dot index selected last, starting at 0 for the first page.
            int lastPosition;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored even when the page list or indicator is null, so getPagePos stays
                // current.
                mPagePos = position;
                if (districtLayouts != null && kingKongIndicator != null) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                    // With one dot per page, the modulo leaves the position unchanged and maps it
                    // straight to a dot index.
                    int newPosition = position % districtLayouts.size();
                    // The new dot is marked before the previous one is cleared, and both are laid
                    // out again so their selector state redraws.
                    kingKongIndicator.getChildAt(newPosition).setSelected(true);
                    kingKongIndicator.getChildAt(lastPosition).setSelected(false);
                    kingKongIndicator.getChildAt(newPosition).requestLayout();
                    kingKongIndicator.getChildAt(lastPosition).requestLayout();
                    lastPosition = newPosition;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        mVp_layout.addOnPageChangeListener(mPageChangeListener);
    }

    private void initPointForViewPager(List images) {
        if (mPointGroup == null) {
            return;
        }
        // Dots appear only when there are two or more pages; a single page or none hides the
        // indicator.
        if (images.size() > 1) {
            mPointGroup.setVisibility(VISIBLE);
            mPointGroup.setWidthAndHeight(0, getResources().getDimensionPixelSize(R.dimen.lib_cms_dp_2));
            mPointGroup.addIndicator(images, R.drawable.lib_cms_shape_point_operator_selector, getResources().getDimensionPixelSize(R.dimen.lib_cms_dp_3));
        } else {
            mPointGroup.setVisibility(GONE);
        }
    }

    /**
     * Receives the pager's page index after each page change.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * Receives the item's index in the full icon list, not its position on its page.
     */
    public interface OnKingKongItemClickListener {
        void onItemClick(int position);
    }
}
