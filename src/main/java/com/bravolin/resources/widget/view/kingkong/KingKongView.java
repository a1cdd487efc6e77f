/*
 * Shows a home-screen icon grid as swipeable pages. setAdapter splits the url list into pages of
 * spanCount * 2 items. Each page is a RecyclerView with a vertical grid of spanCount columns and
 * its own KingKongDistrictAdapter. The pages go to the ViewPager through KingKongPagerAdapter. A
 * BannerIndicator shows one dot per page, and a page-change listener keeps the dots and mPagePos
 * in step with the selected page. Item clicks are turned back into indexes into the full list
 * before reaching OnKingKongItemClickListener.
 */
package com.bravolin.resources.widget.view.kingkong;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.model.KingKongBean;
import com.bravolin.resources.widget.view.banner.BannerIndicator;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * 金刚区：首页金刚区
 */
public class KingKongView extends FrameLayout {

    private Context                  mContext;
    private ImageView                mIv_bg;
    private ViewPager                mVp_layout;
    private BannerIndicator          mPointGroup;
    private RequestOptions           mRequestOptions;
    /**
     * Index of the selected page; setAdapter resets it to 0, and the page listener updates it.
     */
    private int                      mPagePos      = 0;
    /**
     * Holds the number of items per page (spanCount * 2) set by setAdapter, which getPageCount
     * returns.
     */
    private int                      mPageCount    = 0;
    /**
     * Lets the bitmap callback below measure this view from inside the anonymous target.
     */
    private KingKongView             mKingKongView;


    public KingKongView(Context context) {
        this(context, null);
    }


    public KingKongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KingKongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mKingKongView = this;
        inflate(context, R.layout.lib_resources_kingkong_view_layout, this);
        initView();
    }

    private void initView() {
        mVp_layout = findViewById(R.id.vp_layout);
        mIv_bg = findViewById(R.id.iv_bg);
        mPointGroup = findViewById(R.id.pointgroup);
    }

    public int getPagePos() {
        return mPagePos;
    }

    public int getPageCount() {
        return mPageCount;
    }

    /**
     * 设置背景：未指定高度时，背景高度不超过模块高度
     * @param url 数据
     * @param imgHeight 背景高度
     */
    public void setKingKongBg(String url, int imgHeight) {
        if (mIv_bg == null) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .error(R.color.lib_resources_color_white)
                .placeholder(R.color.lib_resources_color_white);

        // A positive height is applied directly, with webp quality 90.
        if (imgHeight > 0) {
            AccessWebImage
                    .with(getContext())
                    .load(url)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(options)
                    .into(mIv_bg);
            FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) mIv_bg.getLayoutParams();
            bgLayoutParams.height = imgHeight;
            mIv_bg.setLayoutParams(bgLayoutParams);
            return;
        }

        AccessWebImage
                .with(getContext())
                .load(url)
                .imageSuffix(ImageSuffix.suffixTypeWebp(95))
                .apply(options)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // measure(0, 0) passes unspecified measure specs, so the measured height
                        // is this view's natural content height. The background height is then
                        // clamped to it. For example, a 400px bitmap in a view measuring 320px
                        // gets height 320, while a 200px bitmap keeps 200.
                        mKingKongView.measure(0, 0); //强制View测量
                        int measuredHeight = mKingKongView.getMeasuredHeight();
                        mIv_bg.setImageBitmap(resource);


                        int bitmapHeight = resource.getHeight() ;
                        LogUtils.d("111111111111  金刚区背景 前： ", bitmapHeight + "  measuredHeight: " + measuredHeight);

                        int height = bitmapHeight;

                        if (measuredHeight < bitmapHeight){
                            height = measuredHeight;
                        }

                        LogUtils.d("111111111111  金刚区背景 后： ", height + "  measuredHeight: " + measuredHeight);

                        FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) mIv_bg.getLayoutParams();
                        linearLayoutParams.height = height;
                        mIv_bg.setLayoutParams(linearLayoutParams);

                    }
                });
    }

    public void setRequestOptions(RequestOptions options) {
        mRequestOptions = options;
    }

    public void setAdapter(List<String> datas, List<KingKongBean> kingkongList, int spanCount, OnKingKongItemClickListener itemClickListener,KingKongView.PageChangeListener pageChangeListener) {
        // 每页最多有的个数,默认一行4个，两行就是8个, 默认最多两行
        int countNum = spanCount * 2;
        mPageCount = countNum;

        // Rounds up. For example, 11 items at 8 per page give 11 / 8 = 1 plus one page for the
        // remainder of 3, so 2 pages. An empty list gives 0 pages and no views.
        int pageCount = datas.size() / countNum;
        if (datas.size() % countNum > 0) {
            pageCount = pageCount + 1;
        }
        //装ViewPager的View集合
        List<View> viewPagerList = new ArrayList<>();
        for (int j = 0; j < pageCount; j++) {
            View view = View.inflate(mContext, R.layout.lib_resources_kingkong_recyclerview, null);//一个页面
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // The range for page j is clamped to the list end. For page 1 of 11 items, 8 to 16
            // becomes 8 to 11.
            int fromIndex = j * countNum;
            int toIndex = (j + 1) * countNum;
            if (toIndex > datas.size()) {
                toIndex = datas.size();
            }
            // A final copy of the loop index, so the click listener can compute the page offset.
            final int fj = j;
            List<String> dataList = new ArrayList<>(datas.subList(fromIndex, toIndex));//一页数据源
            // The same range is cut from kingkongList, so kingkongList must be at least as long as
            // datas or subList throws. Both slices are copied into new lists.
            List<KingKongBean> kingKongBeans = new ArrayList<>(kingkongList.subList(fromIndex, toIndex));//一页数据源


            KingKongDistrictAdapter districtAdapter = new KingKongDistrictAdapter(getContext(), spanCount,kingKongBeans);
            if (mRequestOptions != null) {
                districtAdapter.setRequestOptions(mRequestOptions);
            }
            districtAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View view, int postion) {
                    if (itemClickListener != null) {
                        // Maps a position within the page back to the full list. For example,
                        // position 2 on page 1 with 8 per page gives 2 + 8 = 10.
                        itemClickListener.onItemClick(postion + fj * countNum);
                    }
                }
            });
            districtAdapter.setData(dataList);
            recyclerView.setAdapter(districtAdapter);
            viewPagerList.add(view);
        }

        //2.2创建适配器
        KingKongPagerAdapter vpAdapter = new KingKongPagerAdapter(viewPagerList);
        //2.3加载适配器
        mVp_layout.setAdapter(vpAdapter);
        mPagePos = 0;
        // Keeps every page attached so none are destroyed while swiping. For a single page the
        // value is 0, which ViewPager raises to its default of 1.
        mVp_layout.setOffscreenPageLimit(pageCount - 1);

        // Listeners from earlier calls are removed before the new one is added.
        mVp_layout.clearOnPageChangeListeners();
        // Clearing listeners first leaves only this page listener, so dot updates and callbacks
        // happen once per selection.
        addPageChangeListener(mPointGroup, viewPagerList, pageChangeListener);
        initPointForViewPager(viewPagerList);
    }


    /**
     * 监听页面切换，切换小圆点
     */
    private void addPageChangeListener(BannerIndicator pointGroup, List<View> bannerList, KingKongView.PageChangeListener pageChangeListener) {
        mVp_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, which matches the first page being selected after setAdapter.
            int lastPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPagePos = position;
                if (bannerList != null && pointGroup != null) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                    // With positions inside the page range, i equals position. It indexes the dot
                    // child for this page, which assumes the indicator holds one child per page.
                    int i = position % bannerList.size();
                    // 角标切换：选中
                    pointGroup.getChildAt(i).setSelected(true);
                    // 角标切换：非选中
                    pointGroup.getChildAt(lastPosition).setSelected(false);
                    // Asks both dots to lay out again, so their selected state can change their
                    // size as well as their drawable.
                    pointGroup.getChildAt(i).requestLayout();
                    pointGroup.getChildAt(lastPosition).requestLayout();
                    lastPosition = i;
                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initPointForViewPager(List datas) {
        if (mPointGroup != null) {
            // Dots appear only when there are at least two pages; with one page or none the
            // indicator is hidden.
            if (datas.size() > 1) {
                mPointGroup.setVisibility(View.VISIBLE);
                mPointGroup.setWidthAndHeight(0, getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_2));
                mPointGroup.addIndicator(datas, R.drawable.lib_resources_shape_point_operator_selector, getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_3));
            } else {
                mPointGroup.setVisibility(GONE);
            }
        }
    }

    /**
     * 页面切换监听
     */
    public interface PageChangeListener {
        /**
         * Receives the ViewPager index of the newly selected page, but only when both the page
         * list and the indicator are non-null.
         */
        void onPageSelected(int position);
    }

    /**
     * 金刚区点击事件：兼容分页
     */
    public interface OnKingKongItemClickListener {
        /**
         * Receives the item's index in the full list passed to setAdapter, not its position within
         * the page.
         */
        void onItemClick(int position);
    }

}
