/*
 * Drives a brand detail screen: it reads a brand id from the launch extras, asks the presenter for
 * brand detail, channel icons and a customer summary, and renders each answer through the view
 * callbacks below. The brand-detail answer starts the label request, whose JSON builds one
 * fragment per top-level tab in a ViewPager bound to a MagicIndicator, plus a horizontal row of
 * second-level filter chips and a set of sort buttons. Shared fields hold the chip selection, the
 * sort field, the current tab type and the label names; the chip row, the popup filter grid and
 * the current fragment all read and write them, and analytics events copy them. Skeleton
 * placeholders stay up until a counter of finished responses reaches four. Refresh and load-more
 * gestures from the shared SmartRefreshLayout are passed on to the fragment on the current page.
 */
package com.bravolin.material.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.FormatUtil;
import com.bravolin.base.utils.ViewUtil;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.FaddishEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.interfaces.ApiServiceCountListener;
import com.bravolin.material.interfaces.AppBarStateChangeListener;
import com.bravolin.material.interfaces.MyOnPageChangeListener;
import com.bravolin.material.interfaces.UpdateFaddishTagListener;
import com.bravolin.material.interfaces.home.UpdateTagListener;
import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.model.BrandChannelBean;
import com.bravolin.material.model.ContentBrandCustomerListBean;
import com.bravolin.material.model.MaterialLabel;
import com.bravolin.material.model.brand_pavilion.BrandPavilionBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.bravolin.material.mvp.p.MaterialBrandPavilionPresent;
import com.bravolin.material.mvp.v.MaterialBrandPavilionView;
import com.bravolin.material.ui.adapter.BrandChannelAdapter;
import com.bravolin.material.ui.adapter.BrandCommodityMoreAdapter;
import com.bravolin.material.ui.adapter.BrandCommodityTwoAdapter;
import com.bravolin.material.ui.adapter.ConditionAdapter;
import com.bravolin.material.ui.adapter.FlexboxAdapter;
import com.bravolin.material.ui.adapter.MyViewPagerAdapter;
import com.bravolin.material.ui.adapter.PotentialClientsAdapter;
import com.bravolin.material.ui.dialog.FixedPopupWindow;
import com.bravolin.material.ui.dialog.guide.GuideBrandFeedbackPopup;
import com.bravolin.material.ui.fragement.CommonProblemFragment;
import com.bravolin.material.ui.fragement.MaterialListFragment;
import com.bravolin.material.ui.view.PotentialClientsItemDecoration;
import com.bravolin.material.ui.view.TrapezoidView;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.material.ui.view.newguidelines.GuidePageUtils;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.bravolin.widgets.view.magicindicator.ABMCommonNavigator;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.SimpleOnGuideChangeListener;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.faltenreich.skeletonlayout.SkeletonMagicIndicatorUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.client.util.URIBuilder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object receives both the presenter's network results and every user gesture (clicks,
 * refresh, load-more, tag callbacks from the fragments), so all handlers below read and write the
 * same fields.
 */
public class BrandAggregationActivity extends BaseBuriedPointActivity<MaterialBrandPavilionPresent> implements View.OnClickListener, MaterialBrandPavilionView, OnRefreshLoadMoreListener, UpdateFaddishTagListener, UpdateTagListener {
    private Toolbar mToolbar;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Read from the "brandId" extra in initView; every presenter request and most analytics maps
     * carry it, so it has to be set before initData starts the requests.
     */
    String brandId;
    /**
     * Filled from brand detail (an empty string when the name is missing) and put into the
     * page-view business map by extendBuilder; it is null until that response arrives.
     */
    String brandName;
    /**
     * Optional extra naming a tag to preselect; labelAnchor compares it, as a string, with
     * top-level and second-level tag ids after the tabs have been built.
     */
    String anchorTagId;
    private RecyclerView mRvBrandTitle;
    private LinearLayout mLlBrandHeader;
    private LinearLayout mLlBrandCommodity;
    private RelativeLayout mRlBrandCommodityMore;
    private RecyclerView mRvBrandCommodityMore;
    private RelativeLayout mRlBrandCommodityOne;
    private RecyclerView mRvBrandCommodityTwo;
    private MagicIndicator mTabLayout;
    private ViewPager mVp_Show;
    private AppBarLayout mApp_bar;
    private RecyclerView mRv_condition;
    private RelativeLayout mRl_filtrate;
    private ImageView mIv_filtrate;
    private ImageView mStickIv;
    private ImageView mIvBrandIcon;
    private ImageView mIvBrandTopBg;
    private ImageView mIvBrandBack;
    private ImageView mIvBrandSearch;
    private ImageView mIvBrandFeedBack;
    private TextView mTvBrandName;
    private TextView mTvBrandDescribe;
    private TextView mTvBrandContent;
    private TextView mTvBrandToolbarTitle;
    private View mViewBrandLine;
    private FrameLayout mFlBrandBack;
    private FrameLayout mFlBrandSearch;
    private FrameLayout mFlBrandFeedBack;
    private ImageView mIvCommodityIcon;
    private FrameLayout mFlStatus;
    private TextView mTvStatusContent;
    private TrapezoidView mTrapezoidView;
    private TextView mTvCommodityMaterialName;
    private TextView mTvCommodityMaterialNum;
    private BrandCommodityTwoAdapter mBrandCommodityTwoAdapter;
    private BrandCommodityMoreAdapter mBrandCommodityMoreAdapter;
    private LinearLayout mLlBrandMore;

    private ErrorPageView mErrorPageView;
    private View mViewBrandCommodity;
    private LinearLayout mLl_brand_sort;
    private RelativeLayout mRl_nomaterial;
    private ConstraintLayout mCl_purpose;
    private ConstraintLayout mCl_noPurpose;
    private RecyclerView mRvIcon;
    private PotentialClientsAdapter mPotentialClientsAdapter;
    private TextView mTv_communication_num;
    private TextView mTv_recommend;
    private TextView mTv_week_newest;
    private TextView mTv_month_newest;
    private TextView mTv_newest;
    private TextView mTv_hottest;
    private RelativeLayout mSortTabLayout;
    private TextView mTv_video;
    /**
     * Part of the view interface; this screen takes no action on brand pavilion results.
     */
    @Override
    public void getBrandPavilionList(BrandPavilionBean brandPavilionBean) {

    }

    /**
     * Skeleton for the standalone skeleton_view container; it is hidden together with its
     * container in hideSkeleton.
     */
    private Skeleton mSkeletonView;
    /**
     * Four columns for the channel icon grid, matching the four skeleton items applied to the same
     * RecyclerView in initSkeleton.
     */
    private GridLayoutManager gridLayoutManager;
    private BrandChannelAdapter mBrandChannelAdapter;
    @Override
    public PageBean getPageBean() {
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL.id);
            mPage.setPage_name(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL.name);
        }
        return mPage;
    }

    @Override
    public void extendBuilder() {
        super.extendBuilder();
        if (mPvAttributeBean != null) {
            //业务数据赋值
            Map<String, String> map = new HashMap<>(2);
            map.put("brand_id", brandId);
            map.put("brand_name", brandName);
            mPvAttributeBean.setBusiness(map);
        }
    }

    @Override
    public void initView() {
        // Asks ARouter to inject routed arguments into this activity before the extras are read by
        // hand below.
        ARouter.getInstance().inject(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            brandId = bundle.getString("brandId");
            anchorTagId = bundle.getString("anchorTagId");
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout is drawn under a transparent status bar (set up in getLayoutId), so the
        // toolbar and the error page are both padded down by the status bar height.
        int statusBarHeight = ACGSystemBarUtils.getStatusBarHeight();
        mToolbar.setPadding(0, statusBarHeight, 0, 0);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is enabled and fires automatically near the end; pull and load gestures arrive
        // in onRefresh and onLoadMore, which pass paging on to the current fragment.
        mRefreshLayout.setOnRefreshLoadMoreListener(BrandAggregationActivity.this);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mErrorPageView = findViewById(R.id.errorPageView);
        mErrorPageView.setPadding(0, statusBarHeight, 0, 0);
        mErrorPageView.showToolBar();
        // The retry button repeats the three initial requests, and only when a brand id exists;
        // the label request is not sent here because getBrandDetailInfo sends it once detail
        // succeeds.
        mErrorPageView.setOnRefreshClickListener(() -> {
            if (EmptyUtil.isNotEmpty(brandId)) {
                getPresenter().getBrandDetailInfo(brandId);
                getPresenter().getBrandChannelList(brandId);

                Map<String, String> map = new HashMap<>();
                map.put("brandId", brandId);
                // The customer summary asks for three customers, which fills the small avatar row
                // in the purpose panel.
                map.put("pageSize", "3");
                getPresenter().getContentBrandCustomerList(map);
            }
        });

        mIvBrandIcon = findViewById(R.id.iv_brand_icon);
        mTvBrandName = findViewById(R.id.tv_brand_name);
        mIvBrandTopBg = findViewById(R.id.iv_brand_top_bg);
        mTvBrandDescribe = findViewById(R.id.tv_brand_describe);
        mTvBrandContent = findViewById(R.id.tv_brand_content);
        mLlBrandHeader = findViewById(R.id.ll_brand_header);
        mRvBrandTitle = findViewById(R.id.rv_brand_title);
        gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRvBrandTitle.setLayoutManager(gridLayoutManager);
        mBrandChannelAdapter = new BrandChannelAdapter(this);
        mRvBrandTitle.setAdapter(mBrandChannelAdapter);
        mBrandChannelAdapter.setOnItemClickListener((view, position) -> {
            List<BrandAggregationDetailInfoBean.DataBean.BrandChannelListBean> data = mBrandChannelAdapter.getData();
            if (EmptyUtil.isNotEmpty(data)) {
                BrandAggregationDetailInfoBean.DataBean.BrandChannelListBean dataBean = data.get(position);
                String jumpToUrl = dataBean.getJumpToUrl();
                if (EmptyUtil.isEmpty(jumpToUrl)) {
                    ToastUtils.show("正在准备中，敬请期待~");
                    return;
                } else {
                    URIBuilder builder = null;
                    try {
                        builder = new URIBuilder(jumpToUrl);
                        builder.setParameter("channelName", dataBean.getName());
                        String url = builder.build(StandardCharsets.UTF_8).toString();
                        CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(BrandAggregationActivity.this, url);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                Map<String, String> map = new HashMap<>();
                map.put("icon_name", dataBean.getName());
                // The sort field in the event is the zero-based index of the tapped icon in the
                // grid.
                map.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000165, map);
            }
        });

        mIvBrandBack = findViewById(R.id.iv_brand_back);
        mIvBrandSearch = findViewById(R.id.iv_brand_search);
        mIvBrandFeedBack = findViewById(R.id.iv_brand_feedback);
        mIvBrandBack.setOnClickListener(this);
        mIvBrandSearch.setOnClickListener(this);
        mIvBrandFeedBack.setOnClickListener(this);
        mTvBrandToolbarTitle = findViewById(R.id.tv_brand_toolbar_title);
        mViewBrandLine = findViewById(R.id.view_brand_line);

        mFlBrandBack = findViewById(R.id.fl_brand_back);
        mFlBrandSearch = findViewById(R.id.fl_brand_search);
        mFlBrandFeedBack = findViewById(R.id.fl_brand_feedback);
        mApp_bar = findViewById(R.id.app_bar);

        mLlBrandCommodity =findViewById(R.id.ll_brand_commodity);
        mViewBrandCommodity = findViewById(R.id.view_brand_commodity);
        mRlBrandCommodityOne = findViewById(R.id.rl_brand_commodity_one);
        mRlBrandCommodityOne.setOnClickListener(this);
        mIvCommodityIcon = findViewById(R.id.iv_commodity_icon);
        mFlStatus = findViewById(R.id.fl_status);
        mTrapezoidView = findViewById(R.id.trapezoidView);
        mTvStatusContent = findViewById(R.id.tv_Status_content);
        mTvCommodityMaterialName = findViewById(R.id.tv_commodity_material_name);
        mTvCommodityMaterialNum = findViewById(R.id.tv_commodity_material_num);
        mRvBrandCommodityTwo = findViewById(R.id.rv_brand_commodity_two);
        // Two-column grid used only when brand detail returns exactly two goods (see
        // showBrandGoodsList).
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mRvBrandCommodityTwo.setLayoutManager(linearLayoutManager);
        mBrandCommodityTwoAdapter = new BrandCommodityTwoAdapter(this);
        mRvBrandCommodityTwo.setAdapter(mBrandCommodityTwoAdapter);
        // A tap opens the in-app product material page for that good and logs ABM_000166 with
        // brand, good id and position.
        mBrandCommodityTwoAdapter.setOnItemClickListener((view, position) -> {
            List<BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean> data = mBrandCommodityTwoAdapter.getData();
            if (EmptyUtil.isNotEmpty(data)) {
                BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean dataBean = data.get(position);
                if (EmptyUtil.isNotEmpty(dataBean)) {
                    long goodId = dataBean.getGoodsId();
                    String url = "abm://material/productMaterial" + "?goodsId=" + goodId;
                    CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, url);
                    Map<String, String> map = new HashMap<>();
                    map.put("brand_id", brandId);
                    map.put("spu_id", String.valueOf(goodId));
                    map.put("sort", String.valueOf(position));
                    MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000166, map);
                }
            }
        });

        mLlBrandMore = findViewById(R.id.ll_brand_more);
        mRlBrandCommodityMore = findViewById(R.id.rl_brand_commodity_more);
        mRvBrandCommodityMore = findViewById(R.id.rv_brand_commodity_more);
        // Horizontal strip used when the brand has three or more goods; when scrolling stops it
        // reports which items are visible through handleCurrentVisibleItems.
        mRvBrandCommodityMore.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBrandCommodityMoreAdapter = new BrandCommodityMoreAdapter(this);
        mRvBrandCommodityMore.setAdapter(mBrandCommodityMoreAdapter);
        // Unlike the two-item grid, a tap here opens the web goods page by spuId in full screen
        // rather than the product material page; the event logged is the same.
        mBrandCommodityMoreAdapter.setOnItemClickListener((view, position) -> {
            List<BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean> data = mBrandCommodityMoreAdapter.getData();
            if (EmptyUtil.isNotEmpty(data)) {
                BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean dataBean = data.get(position);
                if (EmptyUtil.isNotEmpty(dataBean)) {
                    long goodId = dataBean.getGoodsId();

                    String url = "wap-abm://v3/goods-info?fullScreen=1&spuId=" + goodId;
                    CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, url);
                    Map<String, String> map = new HashMap<>();
                    map.put("brand_id", brandId);
                    map.put("spu_id", String.valueOf(goodId));
                    map.put("sort", String.valueOf(position));
                    MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000166, map);
                }
            }
        });

        mLl_brand_sort = findViewById(R.id.ll_brand_sort);
        mRl_nomaterial = findViewById(R.id.rl_nomaterial);
        mCl_purpose = findViewById(R.id.cl_purpose);
        mCl_noPurpose = findViewById(R.id.cl_noPurpose);
        mRvIcon = findViewById(R.id.rv_icon);
        LinearLayoutManager iconLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvIcon.setLayoutManager(iconLinearLayoutManager);
        // Spacing between customer avatars comes from the shared 5dp dimension resource, converted
        // to pixels for the decoration.
        mRvIcon.addItemDecoration(new PotentialClientsItemDecoration(getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_5)));
        mPotentialClientsAdapter = new PotentialClientsAdapter(this, true);
        mRvIcon.setAdapter(mPotentialClientsAdapter);
        mTv_communication_num = findViewById(R.id.tv_communication_num);
        mCl_purpose.setOnClickListener(this);

        mTabLayout = findViewById(R.id.tabLayout);
        mVp_Show = findViewById(R.id.vp_show);
        mRv_condition = findViewById(R.id.rv_condition);
        // These chip-row and filter views are declared as fields further down; they must be found
        // before initDataCondition, which attaches the adapter to mRv_condition.
        mRl_condition = findViewById(R.id.rl_condition);
        mTv_classify = findViewById(R.id.tv_classify);
        mRl_filtrate = findViewById(R.id.rl_filtrate);
        mIv_filtrate1 = findViewById(R.id.iv_filtrate1);
        mIv_filtrate = findViewById(R.id.iv_filtrate);
        // Creates mConditionAdapter, which initListener later gives a click listener, so this call
        // has to come before initData.
        initDataCondition();

        mSortTabLayout = findViewById(R.id.ll_sort);
        // Sort buttons are wired to onClick here; their highlight is later set by initSortField
        // and updateCurrFgtSortField.
        initSortTab();

        mStickIv = findViewById(R.id.stickIv);
        mRl_publish = findViewById(R.id.rl_publish);

        //骨架加载
        initSkeleton();
        // Each of the four network callbacks increments apiServiceCount and reports it here. Once
        // four have arrived, in any order (detail, channel list, customer list, labels), every
        // skeleton is taken down and the goods block is shown if brand detail found goods.
        // Example: customer list, channels, detail, labels arrive as 1, 2, 3, 4, and the fourth
        // call hides the placeholders.
        setApiServiceCountListener(count -> {
            if (count >= 4) {
                hideSkeleton();
                hideChancleSkeleton();
                // Only the case with goods is applied here; when brand detail found no goods the
                // goods block keeps its current visibility.
                if(showLlBrandCommodity){
                    mLlBrandCommodity.setVisibility(showLlBrandCommodity ? View.VISIBLE : View.GONE);
                    mViewBrandCommodity.setVisibility(showLlBrandCommodity ? View.VISIBLE:View.GONE);

                };
            }
        });
    }

    /**
     * Puts six placeholders up at once: three overlays built from existing layouts (skeleton view,
     * goods skeleton, brand header) and item skeletons for the channel grid (4 items), the tab
     * indicator (3 tabs) and the chip row (8 items). hideSkeleton and hideChancleSkeleton take
     * them down in two groups.
     */
    private void initSkeleton() {
        mViewSkeleton = findViewById(R.id.skeleton_view);
        mSkeletonView = SkeletonLayoutUtils.createSkeleton(mViewSkeleton);
        mSkeletonView.showSkeleton();


        mLl_skeleton = findViewById(R.id.ll_brand_commodity_skeleton);
        mSkeletonCommoditySkeleton = SkeletonLayoutUtils.createSkeleton(mLl_skeleton);
        mSkeletonCommoditySkeleton.showSkeleton();

        ConstraintLayout cl_brand_header = findViewById(R.id.cl_brand_header);
        mSkeletonBrandHeader = SkeletonLayoutUtils.createSkeleton(cl_brand_header);
        mSkeletonBrandHeader.showSkeleton();

        mSkeletonRvBrandTitle = SkeletonLayoutUtils.applySkeleton(mRvBrandTitle, R.layout.module_material_item_brand_channel_skeleton, 4);
        mSkeletonRvBrandTitle.showSkeleton();

        mSkeletonTabLayout = SkeletonMagicIndicatorUtils.applySkeleton(mTabLayout, 3, false);
        mSkeletonTabLayout.showSkeleton();

        mSkeletonCondition = SkeletonLayoutUtils.applySkeleton(mRv_condition, R.layout.module_material_item_condition_skeleton, 8);
        mSkeletonCondition.showSkeleton();

    }

    private Skeleton mSkeletonCommoditySkeleton;
    private Skeleton mSkeletonBrandHeader;
    private Skeleton mSkeletonRvBrandTitle;
    private Skeleton mSkeletonTabLayout;
    private Skeleton mSkeletonCondition;
    /**
     * Takes down the goods, header, channel and standalone placeholders and hides the two skeleton
     * containers. The null and isSkeleton checks allow repeated calls, which happen because both
     * the response counter and showNetErrorView call it.
     */
    private void hideSkeleton() {

        if (mSkeletonCommoditySkeleton != null) {
            mSkeletonCommoditySkeleton.showOriginal();
        }
        mLl_skeleton.setVisibility(View.GONE);

        if (mSkeletonBrandHeader != null) {
            mSkeletonBrandHeader.showOriginal();
        }
        if (mSkeletonRvBrandTitle != null) {
            if (mSkeletonRvBrandTitle.isSkeleton()) {
                mSkeletonRvBrandTitle.showOriginal();
            }
        }
        if (mSkeletonView != null) {
            if (mSkeletonView.isSkeleton()) {
                mSkeletonView.showOriginal();
            }
        }
        mViewSkeleton.setVisibility(View.GONE);
    }

    /**
     * Takes down only the tab indicator and chip row placeholders; both callers call it right
     * after hideSkeleton.
     */
    private void hideChancleSkeleton() {
        if (mSkeletonTabLayout != null){
            if (mSkeletonTabLayout.isSkeleton()) {
                mSkeletonTabLayout.showOriginal();
            }
        }
        if (mSkeletonCondition != null){
            if (mSkeletonCondition.isSkeleton()) {
                mSkeletonCondition.showOriginal();
            }
        }
    }

    /**
     * The chip row reads its items from mListCondition and its single selection from mHashSet;
     * callers refill those fields and then call notifyDataSetChanged to redraw.
     */
    private void initDataCondition() {
        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRv_condition.setLayoutManager(mLinearLayoutManager);
        mConditionAdapter = new ConditionAdapter(this, mListCondition);
        mRv_condition.setAdapter(mConditionAdapter);
        mConditionAdapter.setMap(mHashSet);
        mConditionAdapter.notifyDataSetChanged();
    }

    /**
     * The video button is registered through its RelativeLayout container, so onClick matches
     * rl_video; tv_video is found only so its text colour can be switched.
     */
    private void initSortTab() {
        mTv_recommend = findViewById(R.id.tv_recommend);
        mTv_week_newest = findViewById(R.id.tv_week_newest);
        mTv_month_newest = findViewById(R.id.tv_month_newest);
        mTv_newest = findViewById(R.id.tv_newest);
        mTv_hottest = findViewById(R.id.tv_hottest);
        RelativeLayout rl_video = findViewById(R.id.rl_video);
        mTv_video = findViewById(R.id.tv_video);
        mTv_recommend.setOnClickListener(this);
        mTv_week_newest.setOnClickListener(this);
        mTv_month_newest.setOnClickListener(this);
        mTv_newest.setOnClickListener(this);
        mTv_hottest.setOnClickListener(this);
        rl_video.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initListener();
        getPresenter().getBrandDetailInfo(brandId);
        getPresenter().getBrandChannelList(brandId);
        Map<String, String> map = new HashMap<>();
        map.put("brandId", brandId);
        map.put("pageSize", "3");
        getPresenter().getContentBrandCustomerList(map);

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        /**开启沉浸式状态栏*/
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_brand_aggregation;
    }

    @Override
    public MaterialBrandPavilionPresent initPresenter() {
        // The presenter gets this activity as its view, so every result comes back through the
        // MaterialBrandPavilionView callbacks below.
        return new MaterialBrandPavilionPresent(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_brand_back) {
            onBackPressed();
        } else if (id == R.id.cl_purpose) {
            // mJumpLink comes from the customer-list response; before it arrives or when it is
            // empty, tapping the purpose panel does nothing.
            if (EmptyUtil.isNotEmpty(mJumpLink)) {
                CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, mJumpLink);
            }


        } else if (id == R.id.rl_filtrate) {
            clkShowConditionPop();
        } else if (id == R.id.ll_pop_condition) {
            hideConditionPoP();
        } else if (id == R.id.tv_week_newest) {
            // Each sort button passes its own code and its TextView; updateCurrFgtSortField
            // ignores a tap whose code equals the current mSortField, so repeated taps do not
            // reload.
            updateCurrFgtSortField("1", mTv_week_newest);
        } else if (id == R.id.tv_month_newest) {
            updateCurrFgtSortField("2", mTv_month_newest);
        } else if (id == R.id.tv_recommend) {
            // The recommend button sends code "5", the same value mSortField starts with, so until
            // the label response changes the field a tap on it does not reload.
            updateCurrFgtSortField("5", mTv_recommend);

            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "推荐");
            map.put("lable_name", lable_name);
            map.put("label_sec_name", label_sec_name);
            map.put("sort", String.valueOf(0));
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000160, map);
        } else if (id == R.id.tv_newest) {
            updateCurrFgtSortField("3", mTv_newest);
            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "最新");
            map.put("lable_name", lable_name);
            map.put("label_sec_name", label_sec_name);
            map.put("sort", String.valueOf(1));
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000160, map);
        } else if (id == R.id.tv_hottest) {
            updateCurrFgtSortField("4", mTv_hottest);
            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "最热");
            map.put("lable_name", lable_name);
            map.put("label_sec_name", label_sec_name);
            map.put("sort", String.valueOf(1));
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000160, map);
        } else if (id == R.id.rl_video) {
            updateCurrFgtSortField("10", mTv_video);
            Map<String, String> map = new HashMap<>();
            map.put("lable_name", lable_name);
            map.put("label_sec_name", label_sec_name);
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_161, map);
        } else if (id == R.id.iv_brand_search) {
            // The search page is opened with mTagId from brand detail; before that response it is
            // 0.
            CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, "wap-abm://main-search/index/?fullScreen=1&searchType=material&tagId=" + mTagId);
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_120);

        } else if (id == R.id.iv_brand_feedback) {
            CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, "abm://helpCenter/feedback?obj=188&changeType=0");
            Map<String, String> map = new HashMap<>();
            map.put("brand_id", brandId);
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000267, map);

        } else if (id == R.id.stickIv) {
            // Jumping to the top happens only when the current list is idle, so a tap during a
            // fling is ignored; getCurrRlv is evaluated again on each use.
            if (null != getCurrRlv() && getCurrRlv().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                rlvStick();
            }

        } else if (id == R.id.rl_publish) {
            clkShowPublish();

        } else if (id == R.id.rl_brand_commodity_one){
            // goodsId and mGoodsId are set by showBrandGoodsList when exactly one good is shown,
            // which is the only case where this card is visible.
            CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, "abm://material/productMaterial" + "?goodsId=" + goodsId);
            Map<String, String> map = new HashMap<>();
            map.put("brand_id", brandId);
            map.put("spu_id", mGoodsId);
            map.put("sort", String.valueOf(0));
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000166, map);
        }else if (id == R.id.ll_brand_more){
            // The more button passes the brand tag id, a fixed scene 1 and the category id from
            // brand detail to the single-shop material page.
            CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, "abm://material/singleShopMaterial"  + "?tagId=" +mTagId+ "&" + "scene=" + 1 + "&" + "categoryId=" + mCategoryId);
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000167);
        }
    }

    private void clkShowPublish() {
        // The publish screen gets a source marker of 0 and this page's descriptor so it can tell
        // where it was opened from.
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("oldPage", getPageBean());
        startActivity(intent);
    }

    /**
     * Registers the remaining click targets and the pager, chip, refresh-header, app-bar and strip
     * listeners; it relies on initView having created mConditionAdapter and found all these views.
     */
    private void initListener() {
        mStickIv.setOnClickListener(this);
        mRl_publish.setOnClickListener(this);
        mRl_filtrate.setOnClickListener(this);
        mLlBrandMore.setOnClickListener(this);

        mVp_Show.addOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Remembered so checkLabelRefresh can copy trackPoint flags into the chips of the
                // tab being shown.
                pageSelectPosition = position;

                closeHeaderOrFooter();

                setCurrTabIndex(position);

                MaterialLabel.ChildsBeanX childsBeanX = mListTab.get(position);
                currentType = childsBeanX.getType();
                lable_name = childsBeanX.getName();
                if (currentType == 5) {
                    mSortTabLayout.setVisibility(View.GONE);
                } else {
                    mSortTabLayout.setVisibility(View.VISIBLE);
                }

                List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childsBeanX.getChilds();
                if (EmptyUtil.isNotEmpty(childs)) {
                    tagIdList = String.valueOf(childs.get(0).getTagId());
                    mTitle = childs.get(0).getName();
                    label_sec_name = mTitle;
                } else {
                    tagIdList = String.valueOf(childsBeanX.getTagId());
                    mTitle = "全部";
                }

                // The chip list is emptied first so a tab without children leaves the row empty,
                // and controlShowCondition then hides the whole row.
                mListCondition.clear();
                if (childs != null) {
                    mListCondition.addAll(childs);
                }
                controlShowCondition(childs);
                mConditionAdapter.notifyDataSetChanged();
                // The filter button depends on whether the new chips fit the row, so it is
                // measured again after each refill.
                isSlideToBottom(mRv_condition);
                Map<String, String> map = new HashMap<>();
                map.put("label_name", lable_name);
                map.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_16, map);
            }
        });

        // Only a tap on a chip that is not already selected does anything: the single selection is
        // replaced, the row scrolls via moveToCenter, the current fragment reloads with the chip's
        // tag and ABM_17 is logged. labelAnchor also calls this listener with null views, so the
        // body must not touch view or itemView.
        mConditionAdapter.setOnItemClickListener((view, position, itemBeen, itemView) -> {

            if (!mHashSet.contains(position)) {
                mHashSet.clear();
                mHashSet.add(position);
                mConditionAdapter.setMap(mHashSet);
                mConditionAdapter.notifyDataSetChanged();
                moveToCenter(position);

                if (EmptyUtil.isNotEmpty(itemBeen)) {
                    MaterialLabel.ChildsBeanX.ChildsBean childsBean = itemBeen.get(position);
                    label_sec_name = childsBean.getName();
                    updateCurrFgtSonTagId(childsBean, position);
                }

                Map<String, String> map = new HashMap<>();
                map.put("label_name", lable_name);
                map.put("label_sec_name", label_sec_name);
                map.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_17, map);

            }
        });

        // Hides the three toolbar buttons while the pull-to-refresh header is pulled more than one
        // pixel, and shows them again once it is back at 0 or 1.
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if (offset > 1) {
                    mFlBrandBack.setVisibility(View.GONE);
                    mFlBrandSearch.setVisibility(View.GONE);
                    mFlBrandFeedBack.setVisibility(View.GONE);
                } else {
                    mFlBrandBack.setVisibility(View.VISIBLE);
                    mFlBrandSearch.setVisibility(View.VISIBLE);
                    mFlBrandFeedBack.setVisibility(View.VISIBLE);
                }
            }
        });

        // mAppBarIsHide is true only when the bar is fully collapsed, that is when the absolute
        // offset equals the total scroll range. A filter popup requested by clkShowConditionPop
        // waits for that moment, because it is shown as a drop-down under the chip row.
        mApp_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                super.onOffsetChanged(appBarLayout, i);

                mAppBarIsHide = mApp_bar.getTotalScrollRange() == Math.abs(i);

                if (mAppBarIsHide && isFiltrateShow) {
                    showConditionPoP();
                }

                // Past 44dp of collapse the toolbar turns opaque with dark icons and shows the
                // title; below that it turns transparent with light icons. Checking the title's
                // visibility first makes each switch run once per crossing instead of on every
                // offset change. Example: on a 3x screen 44dp is 132px, so offset -120 keeps the
                // transparent style and -140 applies the opaque one.
                if (Math.abs(i) >= DensityUtil.dipToPx(44)) {
                    if (mTvBrandToolbarTitle.getVisibility() != View.VISIBLE) {
                        mToolbar.setBackgroundResource(R.color.module_material_white);
                        mIvBrandBack.setImageResource(R.drawable.module_material_brand_back_black);
                        mIvBrandSearch.setImageResource(R.drawable.module_material_brand_search_black);
                        mIvBrandFeedBack.setImageResource(R.drawable.module_material_brand_feedback_black);
                        mFlBrandBack.setBackgroundResource(R.color.module_material_lucency);
                        mFlBrandSearch.setBackgroundResource(R.color.module_material_lucency);
                        mFlBrandFeedBack.setBackgroundResource(R.color.module_material_lucency);
                        mTvBrandToolbarTitle.setVisibility(View.VISIBLE);
                        mViewBrandLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mTvBrandToolbarTitle.getVisibility() != View.INVISIBLE) {
                        mToolbar.setBackgroundResource(R.color.module_material_lucency);
                        mIvBrandBack.setImageResource(R.drawable.module_material_brand_back_white);
                        mIvBrandSearch.setImageResource(R.drawable.module_material_brand_search_white);
                        mIvBrandFeedBack.setImageResource(R.drawable.module_material_brand_feedback_white);
                        mFlBrandBack.setBackgroundResource(R.drawable.module_material_brand_toolbar_left_icon_bg);
                        mFlBrandSearch.setBackgroundResource(R.drawable.module_material_brand_toolbar_icon_bg);
                        mFlBrandFeedBack.setBackgroundResource(R.drawable.module_material_brand_toolbar_feedback_icon_bg);
                        mViewBrandLine.setVisibility(View.VISIBLE);
                        mTvBrandToolbarTitle.setVisibility(View.INVISIBLE);
                        mViewBrandLine.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                if (state == State.IDLE) {
                    if (mBrandGoodList.size() <= 2) {
                        List<Map<String, String>> list = new ArrayList<>();
                        for (int j = 0; j < mBrandGoodList.size(); j++) {
                            BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean brandGoodListBean = mBrandGoodList.get(j);
                            Map<String, String> map = new HashMap<>();
                            map.put("brand_id", brandId);
                            map.put("spu_id", String.valueOf(brandGoodListBean.getGoodsId()));
                            map.put("sort", String.valueOf(j));
                            list.add(map);
                        }
                        MaterialBPointAgent.onExpEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000166, list);
                    } else {
                        handleCurrentVisibleItems();

                    }
                }

            }
        });


        // The strip reports exposure each time it comes to rest, in addition to the report made
        // when the app bar settles.
        mRvBrandCommodityMore.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当RecyclerView停止滚动时调用处理函数
                    handleCurrentVisibleItems();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    /**
     * Sends one exposure event listing brand, good id and index for each strip position between
     * the first and last visible ones whose attached view passes the left/right visibility check.
     * Positions beyond the adapter's data are skipped. When the strip has no items both positions
     * are -1, the loop checks only index -1, finds no view, and an empty list is sent.
     */
    private void handleCurrentVisibleItems() {
        try {
            RecyclerView.LayoutManager layoutManager = mRvBrandCommodityMore.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (firstVisibleItemPosition <= lastVisibleItemPosition) {
                    List<Map<String, String>> list = new ArrayList<>();
                    // 遍历当前可见的视图项并添加到列表中
                    for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition + 1; i++) {
                        View child = linearLayoutManager.findViewByPosition(i);
                        if (child != null && ViewUtil.INSTANCE.checkIsVisibleForLeftRight(child)) {
                            List<BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean> data = mBrandCommodityMoreAdapter.getData();
                            if (EmptyUtil.isNotEmpty(data) && data.size() > i) {
                                BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean brandGoodListBean = mBrandGoodList.get(i);
                                Map<String, String> map = new HashMap<>();
                                map.put("brand_id", brandId);
                                map.put("spu_id", String.valueOf(brandGoodListBean.getGoodsId()));
                                map.put("sort", String.valueOf(i));
                                list.add(map);
                            }
                        }
                    }
                    MaterialBPointAgent.onExpEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000166, list);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the layout or the lists is printed and no event is sent.
            e.printStackTrace();

        }
    }

    /**
     * 关闭重置和加载更多
     */
    private void closeHeaderOrFooter() {
        // Used on page change so a refresh or load-more spinner started on the previous page stops
        // at once.
        mRefreshLayout.closeHeaderOrFooter();
    }

    /**
     * 获取当前显示视图
     */
    private RecyclerView getCurrRlv() {
        // Type 5 tabs hold a CommonProblemFragment and all others a MaterialListFragment; the
        // matching getter returns null when the current page is of the other kind or no tabs exist
        // yet, and then this returns null too.
        if (currentType == 5) {
            CommonProblemFragment fg = getCommonProblemFragment();
            if (null != fg) {
                return fg.getRlv();
            }
        } else {
            MaterialListFragment fg = getCurrFragment();
            if (null != fg) {
                return fg.getRlv();
            }
        }

        return null;
    }

    /**
     * 回到顶部并放置Tab
     */
    private void rlvStick() {
        // Scrolls the current list to the first item and expands the app bar with animation, so
        // the brand header shows again above the tabs.
        mRefreshLayout.closeHeaderOrFooter();
        if (null != getCurrRlv()) {
            getCurrRlv().scrollToPosition(0);
        }
        mApp_bar.setExpanded(true, true);

    }

    /**
     * 设置当前选中标签
     */
    private void setCurrTabIndex(int pos) {
        MaterialListFragment fag = getCurrFragment();
        if (null != fag) {
            // The flag has the same "fragment_flag_" + index form given to each
            // MaterialListFragment when the tabs are built.
            fag.setCurrTabIndex("fragment_flag_" + pos);
        }
    }

    /**
     * mTv_classify's visibility holds the open/closed state. Opening does not show the popup
     * directly: it sets isFiltrateShow and collapses the app bar, and the offset listener shows
     * the popup once the collapse finishes. Closing restores the chip row and dismisses any popup.
     */
    private void clkShowConditionPop() {
        if (mTv_classify.getVisibility() == View.GONE) {
            mTv_classify.setVisibility(View.VISIBLE);
            mRv_condition.setVisibility(View.GONE);

            isFiltrateShow = true;
            mApp_bar.setExpanded(false);

            mIv_filtrate1.setVisibility(View.GONE);
            mIv_filtrate.setImageResource(R.drawable.home_filtrate_top);
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000197);
        } else {
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);

            mIv_filtrate1.setVisibility(View.VISIBLE);
            mIv_filtrate.setImageResource(R.drawable.home_filtrate);
            hideConditionPoP();
        }
    }

    /**
     * Selected chip index for the row; every writer clears it before adding, so it holds at most
     * one index.
     */
    private LinkedHashSet<Integer> mHashSet = new LinkedHashSet<>();
    /**
     * Working copy of the selection for the popup grid; it is copied back into mHashSet only when
     * a different item is picked, and cleared when the popup closes.
     */
    private LinkedHashSet<Integer> linkedHashSet = new LinkedHashSet<>();

    /**
     * Fragments, label beans and tab titles are filled in the same loop, so index i in each list
     * describes the same pager page.
     */
    private List<Fragment> mListTabFragment = new ArrayList<>();
    private List<MaterialLabel.ChildsBeanX> mListTab = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    /**
     * Second-level labels of the current tab, shown both by the chip row and by the popup grid.
     */
    private List<MaterialLabel.ChildsBeanX.ChildsBean> mListCondition = new ArrayList<>();
    /**
     * Goods from the last brand-detail response, kept for the exposure events sent by the app-bar
     * and strip listeners.
     */
    private List<BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean> mBrandGoodList = new ArrayList<>();
    private ConditionAdapter mConditionAdapter;

    /**
     * Scratch value holding the tag id for the tab being built or selected: the first child's tag
     * id when children exist, otherwise the tab's own.
     */
    private String tagIdList;
    private String mTitle;
    /**
     * Type of the current tab; 5 selects the CommonProblemFragment paths in getCurrRlv,
     * updateCurrFgtSonTagId and onLoadMore and hides the sort buttons.
     */
    private int currentType = 0;
    /**
     * Active sort code; starts as "5", is replaced by the label response and by the sort buttons,
     * and picks the filter name in the bus event handlers.
     */
    private String mSortField = "5";
    private ImageView mIv_filtrate1;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mTv_classify;
    private RelativeLayout mRl_condition;
    /**
     * True when the app bar is fully collapsed; it is recomputed on every offset change.
     */
    private boolean mAppBarIsHide = true;
    private PopupWindow mPopWnd;

    private String lable_name = "";
    private String label_sec_name = "";
    private String mApm;

    /**
     * True until the first pull-to-refresh; after that showNetErrorView no longer brings up the
     * full-screen error page.
     */
    private boolean firstLoadApi = true;
    /**
     * Number of finished responses since the last reset; compared with 4 by the listener set in
     * initView and reset to 0 by onRefresh.
     */
    private int apiServiceCount = 0;
    /**
     * Set when the user asks for the filter popup while the bar may still be expanded; cleared on
     * dismiss and by hideConditionPoP.
     */
    private boolean isFiltrateShow;
    /**
     * Brand tag id from brand detail; used for the label request, the search URL and the
     * more-goods URL.
     */
    private long mTagId;
    private String mJumpLink;
    private PublishBtnLayout mRl_publish;
    private int mPosition;
    private FlexboxAdapter mFlexBoxAdapter;
    /**
     * Id of the single good, as a string, set only when exactly one good is shown; goodsId builds
     * the jump URL and mGoodsId goes into the event.
     */
    private String goodsId;
    private long mCategoryId;
    private String mGoodsId;
    private View mViewSkeleton;
    private LinearLayout mLl_skeleton;
    /**
     * Set by getBrandDetailInfo before it counts itself as finished, so the counter listener knows
     * whether goods were returned.
     */
    private boolean showLlBrandCommodity = false;


    @Override
    public void getContentBrandCustomerList(ContentBrandCustomerListBean materialBarCodeResultBean) {
        apiServiceCount++;
        if (null != mApiServiceCountListener) {
            mApiServiceCountListener.onApiService(apiServiceCount);
        }

        if (EmptyUtil.isNotEmpty(materialBarCodeResultBean)) {
            ContentBrandCustomerListBean.DataBean data = materialBarCodeResultBean.getData();
            if (EmptyUtil.isEmpty(data)) {
                return;
            }
            int count = data.getCount();
            mJumpLink = data.getJumpLink();
            List<BrandBarCodeUserTotalBean.DataBean.ListBean> customerDTOList = data.getCustomerDTOList();
            if (count <= 0) {
                mCl_purpose.setVisibility(View.GONE);
                mCl_noPurpose.setVisibility(View.VISIBLE);
            } else {
                mCl_purpose.setVisibility(View.VISIBLE);
                mCl_noPurpose.setVisibility(View.GONE);
                mTv_communication_num.setText(String.valueOf(count));

                mPotentialClientsAdapter.setData(customerDTOList);
            }

        } else {
            mCl_purpose.setVisibility(View.GONE);
            mCl_noPurpose.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getBrandChannelLabel(String result) {
        // A label response arrives only after a successful brand detail, so any error page left
        // from an earlier failure is hidden first.
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        apiServiceCount++;
        if (null != mApiServiceCountListener) {
            mApiServiceCountListener.onApiService(apiServiceCount);
        }

        if (EmptyUtil.isNotEmpty(result)) {
            Gson gson = new Gson();
            MaterialLabel materialLabel = gson.fromJson(result, MaterialLabel.class);
            if (null != materialLabel) {

                List<MaterialLabel.ChildsBeanX> childsBeanX = materialLabel.getChilds();

                // The first response always rebuilds, because the stored snapshot in childList
                // starts empty.
                if (checkLabelRefresh(childsBeanX)) { //刷新标签才进行重新刷新
                    // A rebuild starts with the first chip selected, matching the first page the
                    // pager shows.
                    mHashSet.clear();
                    mHashSet.add(0);
                    mConditionAdapter.setMap(mHashSet);
                    mConditionAdapter.notifyDataSetChanged();

                    if (EmptyUtil.isNotEmpty(childsBeanX)) {
                        mLl_brand_sort.setVisibility(View.VISIBLE);
                        mRl_nomaterial.setVisibility(View.GONE);

                        mListTab.clear();
                        mListTab.addAll(childsBeanX);


                        // The first tab sets the starting label names, tab type and sort-button
                        // visibility, as onPageSelected would for page 0.
                        MaterialLabel.ChildsBeanX childsBeanX1 = childsBeanX.get(0);
                        if (null != childsBeanX1) {
                            lable_name = childsBeanX1.getName();
                            currentType = childsBeanX1.getType();
                            List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childsBeanX1.getChilds();
                            if (EmptyUtil.isNotEmpty(childs)) {
                                label_sec_name = childs.get(0).getName();
                            }
                            if (currentType == 5) {
                                mSortTabLayout.setVisibility(View.GONE);
                            } else {
                                mSortTabLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The sort code comes from the label payload and goes both to the sort
                        // buttons and, through the loop below, into every list fragment's
                        // arguments.
                        String firstChildSortType = materialLabel.getFirstChildSortTypeStr();
                        mSortField = firstChildSortType;
                        initSortField(mSortField);

                        mListTabFragment.clear();
                        mTitleList.clear();
                        // Builds one title and one fragment per top-level label, in order.
                        // Example: a label named "N" with materialIncrement 12 gets the title
                        // "N+12 " (with a trailing space); with 0 the title is just "N".
                        for (int i = 0; i < childsBeanX.size(); i++) {
                            MaterialLabel.ChildsBeanX childsBean = childsBeanX.get(i);
                            long materialIncrement = childsBean.getMaterialIncrement();
                            String title = "";
                            if (materialIncrement > 0) {

                                title = childsBean.getName() + '+' + materialIncrement + " ";
                            } else {
                                title = childsBean.getName();
                            }
                            mTitleList.add(title);

                            List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childsBean.getChilds();
                            if (EmptyUtil.isNotEmpty(childs)) {
                                tagIdList = String.valueOf(childs.get(0).getTagId());

                                mTitle = childs.get(0).getName();
                            } else {
                                tagIdList = String.valueOf(childsBean.getTagId());
                                mTitle = "全部";
                            }

                            // Type 5 tabs get a CommonProblemFragment that is given the brand id,
                            // the tab title and a fixed type "30" instead of a tag id.
                            if (childsBean.getType() == 5) {
                                CommonProblemFragment commonProblemFragment = new CommonProblemFragment();
                                // Each fragment shares the activity's publish button, stick icon
                                // and refresh layout so it can show, hide and finish them itself.
                                commonProblemFragment.setRlPublish(mRl_publish);
                                commonProblemFragment.setStickIv(mStickIv);
                                commonProblemFragment.setRefreshLayout(mRefreshLayout);
                                CommonProblemFragment.PramBean pramBean = new CommonProblemFragment.PramBean();
                                pramBean.setBrandId(brandId);
                                pramBean.setTitle(mTitle);
                                pramBean.setType("30");
                                commonProblemFragment.setPramBean(pramBean);
                                commonProblemFragment.setFaddishRefreshTagListener(this);
                                mListTabFragment.add(commonProblemFragment);
                            } else {
                                MaterialListFragment fragment = new MaterialListFragment();
                                fragment.setStickIv(mStickIv);
                                fragment.setRlPublish(mRl_publish);
                                fragment.setRefreshLayout(mRefreshLayout);
                                Bundle bundle = new Bundle();
                                bundle.putString("fragment_flag", "fragment_flag_" + i);
                                bundle.putString("tagIdList", tagIdList);
                                bundle.putString("mSortField", mSortField);
                                fragment.setArguments(bundle);
                                // The flag, tag id and sort field go both into the arguments
                                // bundle and into a PramBean; updateCurrFgtSonTagId and
                                // updateCurrFgtSortField later edit that PramBean before
                                // reloading.
                                fragment.setPramBean(new MaterialListFragment.PramBean("fragment_flag_" + i, tagIdList, mSortField));
                                fragment.setRefreshTagListener(this);
                                mListTabFragment.add(fragment);
                            }
                        }
                        // Installs a new pager adapter and a new indicator over the lists just
                        // filled.
                        initDataFragment();
                        // n tabs give a limit of n - 1, so the pager keeps every other page alive
                        // rather than destroying it when off screen.
                        mVp_Show.setOffscreenPageLimit(childsBeanX.size() - 1);
                        //初始化筛选条件
                        List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childsBeanX.get(0).getChilds();
                        mListCondition.clear();
                        if (childs != null) {
                            mListCondition.addAll(childs);
                        }
                        controlShowCondition(childs);
                        mConditionAdapter.notifyDataSetChanged();
                        isSlideToBottom(mRv_condition);
                        // Runs last so that the tabs, pager pages and chip listener it uses
                        // already exist.
                        labelAnchor(childsBeanX);
                    } else {
                        // An empty label list hides the tab and sort area and shows the
                        // no-material view instead.
                        mLl_brand_sort.setVisibility(View.GONE);
                        mRl_nomaterial.setVisibility(View.VISIBLE);

                    }

                } else { //否则onRefresh

                    // With unchanged labels the current list page reloads through its own
                    // onRefresh with the shared refresh layout; a type 5 page is not reloaded
                    // here.
                    if (null != getCurrFragment() && null != mRefreshLayout) {
                        getCurrFragment().onRefresh(mRefreshLayout, true);
                    }

                }
            }
        }
    }

    @Override
    public void getGoodsCategoryList(GoodsCategoryRequest.ResponseData responseDate) {

    }

    @Override
    public void getGoodList(GoodDetailRequest.GoodDetail goodDetail, boolean result, boolean b) {

    }

    @Override
    public void showNetErrorView(String message, String errorType) {
        hideSkeleton();
        hideChancleSkeleton();

        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (null != mErrorPageView && firstLoadApi && mErrorPageView.getVisibility() == View.GONE) {
            mErrorPageView.setErrorType(errorType, message);
            mErrorPageView.showErrorPageView();
        }
    }

    /**
     * Highlights the button that matches a sort code; a code outside the six listed leaves every
     * button's colour as it was.
     */
    private void initSortField(String sortField) {
        mSortField = sortField;
        switch (mSortField) {
            case "0":
                resetStatus(mTv_recommend, "0");
                break;
            case "1":
                resetStatus(mTv_week_newest, "1");
                break;
            case "2":
                resetStatus(mTv_month_newest, "2");
                break;
            case "3":
                resetStatus(mTv_newest, "3");
                break;
            case "4":
                resetStatus(mTv_hottest, "4");
                break;
            case "10":
                resetStatus(mTv_video, "10");
                break;
            default:
                break;
        }
    }

    /**
     * Greys all six buttons and then darkens currentTx, so exactly one appears selected.
     */
    private void resetStatus(TextView currentTx, String sortField) {
        mTv_recommend.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_week_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_month_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_hottest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        currentTx.setTextColor(getResources().getColor(R.color.module_material_base_111111));

    }

    private void initDataFragment() {
        // Each call replaces the pager adapter and the indicator's navigator, which is how a label
        // change swaps in the new tabs.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(mListTab, getSupportFragmentManager(), mListTabFragment);
        mVp_Show.setAdapter(adapter);
        mVp_Show.setClipChildren(false);

        ABMCommonNavigator commonNavigator = new ABMCommonNavigator(this, mTitleList, mVp_Show);
        mTabLayout.setNavigator(commonNavigator);
        // ViewPagerHelper binding makes the indicator follow the pager's scrolls and page changes.
        ViewPagerHelper.bind(mTabLayout, mVp_Show);

    }

    /**
     * 根据数据，控制筛选项的显示，有数据显示，无数据隐藏
     */
    private void controlShowCondition(List<MaterialLabel.ChildsBeanX.ChildsBean> childs) {
        if (EmptyUtil.isNotEmpty(childs)) {
            mRl_condition.setVisibility(View.VISIBLE);
        } else {
            mRl_condition.setVisibility(View.GONE);
        }

    }


    /**
     * Moves the pager to the first top-level tab whose tag id equals anchorTagId and stops. If
     * instead a second-level child matches, it moves to that tab and simulates a chip tap on the
     * child, which reloads the list with that child's tag; the outer loop then goes on with later
     * tabs. A null anchor does nothing, and a null tab entry ends the search. Example: anchorTagId
     * "42" matches a tag id of 42.
     */
    private void labelAnchor(List<MaterialLabel.ChildsBeanX> childsBeanX) {
        try {

            for (int i = 0; i < childsBeanX.size(); i++) {
                MaterialLabel.ChildsBeanX childsBeanX1 = childsBeanX.get(i);
                if (EmptyUtil.isEmpty(childsBeanX1)) {
                    return;
                }

                String tagId = String.valueOf(childsBeanX1.getTagId());

                if (anchorTagId != null) {
                    if (anchorTagId.equals(tagId)) {
                        mVp_Show.setCurrentItem(i);
                        return;
                    } else {
                        //判断第二级中包含的情况
                        List<MaterialLabel.ChildsBeanX.ChildsBean> childrenBeansX1 = childsBeanX1.getChilds();
                        if (EmptyUtil.isNotEmpty(childrenBeansX1)) {
                            for (int j = 0; j < childrenBeansX1.size(); j++) {

                                MaterialLabel.ChildsBeanX.ChildsBean childrenBeanX = childrenBeansX1.get(j);
                                String tagId1 = String.valueOf(childrenBeanX.getTagId());
                                if (anchorTagId.equals(tagId1)) {
                                    mVp_Show.setCurrentItem(i);
                                    // If the matching child is at index 0 it is already selected
                                    // after a rebuild, so the simulated tap does nothing.
                                    if (null != mConditionAdapter.getOnItemClickListener()) {
                                        mConditionAdapter.getOnItemClickListener().onItemClick(null, j, childrenBeansX1, null);
                                    }
                                    break;
                                }

                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            // Any exception while matching is printed and leaves the pager where it is.
            e.printStackTrace();
        }

    }

    private List<MaterialLabel.ChildsBeanX> anchorList = new ArrayList<>();
    /**
     * Snapshot of the last label list; checkLabelRefresh compares each new response with it and
     * replaces it on any change.
     */
    private List<MaterialLabel.ChildsBeanX> childList = new ArrayList<>();

    //判断标签是否刷新在进行操作
    private boolean checkLabelRefresh(List<MaterialLabel.ChildsBeanX> childrenBeansX1) {
        if (EmptyUtil.isEmpty(childList)) {
            if (childrenBeansX1 != null) {
                childList.addAll(childrenBeansX1);
            }
            return true;
        } else {

            if (EmptyUtil.isEmpty(childrenBeansX1)) {
                childList.clear();
                if (childrenBeansX1 != null) {
                    childList.addAll(childrenBeansX1);
                }
                return true;
            }

            if (childList.size() != childrenBeansX1.size()) {
                childList.clear();
                childList.addAll(childrenBeansX1);
                return true;
            }
            try {
                for (int i = 0; i < childList.size(); i++) {
                    MaterialLabel.ChildsBeanX childsList1 = childList.get(i);
                    MaterialLabel.ChildsBeanX childrenBeansX2 = childrenBeansX1.get(i);
                    String updateTime = childsList1.getUpdateTime();
                    String updateTime1 = childrenBeansX2.getUpdateTime();
                    // A null stored update time never counts as a change, whatever the new value
                    // is.
                    if (updateTime != null && !updateTime.equals(updateTime1)) {
                        childList.clear();
                        childList.addAll(childrenBeansX1);
                        return true;
                    }
                    List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childsList1.getChilds();
                    List<MaterialLabel.ChildsBeanX.ChildsBean> childs1 = childrenBeansX2.getChilds();

                    // Two empty child lists match; one empty and one not, or different sizes,
                    // count as a change.
                    if (EmptyUtil.isEmpty(childs) && EmptyUtil.isEmpty(childs1)) {
                    } else {
                        if (EmptyUtil.isEmpty(childs) || EmptyUtil.isEmpty(childs1) || childs.size() != childs1.size()) {
                            childList.clear();
                            childList.addAll(childrenBeansX1);
                            return true;
                        }
                    }
                    for (int j = 0; childs != null && j < childs.size(); j++) {
                        // For the page being shown, each chip's trackPoint flag is copied from the
                        // new data into the displayed list, so the chips change without a rebuild;
                        // an index mismatch is printed and skipped.
                        if (pageSelectPosition == i) {
                            try {
                                MaterialLabel.ChildsBeanX.ChildsBean childsBeanX = childs1.get(j);
                                boolean trackPoint = childsBeanX.isTrackPoint();
                                MaterialLabel.ChildsBeanX.ChildsBean childsBeanX1 = mListCondition.get(j);
                                childsBeanX1.setTrackPoint(trackPoint);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        String updateTime2 = childs.get(j).getUpdateTime();
                        String updateTime3 = childs1.get(j).getUpdateTime();
                        // A child's update time counts as changed only when both sides are present
                        // and different.
                        if (updateTime2 != null && updateTime3 != null) {
                            if (!updateTime2.equals(updateTime3)) {
                                childList.clear();
                                childList.addAll(childrenBeansX1);
                                return true;
                            }
                        }
                    }
                }
                // Redraws the chips so trackPoint flags copied above appear even though no rebuild
                // happens.
                if (null != mConditionAdapter) {
                    mConditionAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 根据筛选项总宽度控制筛选按钮的显示
     */
    private void isSlideToBottom(RecyclerView recyclerView) {

        if (null == mConditionAdapter || null == recyclerView) {
            return;
        }

        // Each layout callback sums into its own local baseWidth, so every measurement starts at
        // 0.
        baseWidth = 0;

        mRl_filtrate.setVisibility(View.VISIBLE);
        mIv_filtrate1.setVisibility(View.VISIBLE);
        // 获取RecyclerView的ViewTreeObserver
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听器，避免在每次布局更新时都调用此方法
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int baseWidth = 0;
                // 获取RecyclerView的总宽度
                int parentWidth = recyclerView.getWidth();

                int childCount = mConditionAdapter.getItemCount();

                // 遍历RecyclerView中的前N个视图项
                for (int i = 0; i < childCount; i++) {
                    View childView = recyclerView.getChildAt(i);
                    // 累加前N个条目的宽度
                    if (null != childView) {
                        int childWidth = childView.getWidth();
                        baseWidth += childWidth;
                    } else {
                        if (i <= childCount - 1) {
                            mRl_filtrate.setVisibility(View.VISIBLE);
                            mIv_filtrate1.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }

                // 判断前N个条目是否能完全显示
                if (baseWidth > parentWidth) {
                    // 满宽，可以滚动
                    mRl_filtrate.setVisibility(View.VISIBLE);
                    mIv_filtrate1.setVisibility(View.VISIBLE);
                } else {
                    // 不满宽，隐藏按钮
                    mRl_filtrate.setVisibility(View.GONE);
                    mIv_filtrate1.setVisibility(View.GONE);
                }
            }
        });
    }

    private int baseWidth = 0;

    /**
     * Scrolls half the row width toward the tapped chip when it is one of the first two or last
     * two visible chips, and otherwise scrolls straight to it. The pre-increment and pre-decrement
     * test the second and next-to-last visible positions. Example: with positions 3 to 8 visible,
     * tapping 4 scrolls left by width/2, tapping 7 scrolls right, and tapping 5 calls
     * scrollToPosition(5).
     */
    private void moveToCenter(int position) {
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position == firstVisibleItemPosition || position == ++firstVisibleItemPosition) {
            mRv_condition.smoothScrollBy(-mRv_condition.getWidth() / 2, 0);
        } else if (position == lastVisibleItemPosition || position == --lastVisibleItemPosition) {
            mRv_condition.smoothScrollBy(mRv_condition.getWidth() / 2, 0);
        } else {
            mRv_condition.scrollToPosition(position);
        }
    }

    /**
     * Returns early when the popup is already showing or the activity is finishing. It builds a
     * full-screen popup under the chip row with a wrapping flexbox grid over the same
     * mListCondition, working on a copy of the selection so nothing changes until an item is
     * picked.
     */
    private void showConditionPoP() {
        if ((null != mPopWnd && mPopWnd.isShowing()) || CommonUtil.pageIsFinished(this)) {
            return;
        }
        View view = View.inflate(this, R.layout.module_material_pop_condition, null);
        mPopWnd = new FixedPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ll_pop_condition = view.findViewById(R.id.ll_pop_condition);
        // Tapping the dimmed background reaches onClick as ll_pop_condition, which dismisses the
        // popup.
        ll_pop_condition.setOnClickListener(this);


        RecyclerView rv_pop_condition = view.findViewById(R.id.rv_pop_condition);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_reset = view.findViewById(R.id.tv_reset);
        tv_confirm.setOnClickListener(this);
        tv_reset.setOnClickListener(this);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        rv_pop_condition.setLayoutManager(flexboxLayoutManager);

        mFlexBoxAdapter = new FlexboxAdapter(this, mListCondition);
        rv_pop_condition.setAdapter(mFlexBoxAdapter);

        linkedHashSet.clear();
        linkedHashSet.addAll(mHashSet);

        mFlexBoxAdapter.setMap(linkedHashSet);
        mFlexBoxAdapter.notifyDataSetChanged();
        mFlexBoxAdapter.setOnItemClickListener((view1, position, allItemBean, itemView) -> {

            // Tapping the item that is already selected leaves the popup open and changes nothing.
            if (!linkedHashSet.contains(position)) {
                linkedHashSet.clear();
                linkedHashSet.add(position);
                mFlexBoxAdapter.setMap(linkedHashSet);
                mFlexBoxAdapter.notifyDataSetChanged();

                // A new pick is written back to the chip row: it scrolls to the chip, swaps the
                // popup title for the chips, copies the selection into mHashSet and dismisses the
                // popup before reloading the current fragment.
                mPosition = position;
                mRv_condition.scrollToPosition(position);

                mTv_classify.setVisibility(View.GONE);
                mRv_condition.setVisibility(View.VISIBLE);

                mHashSet.clear();
                mHashSet.addAll(linkedHashSet);
                mConditionAdapter.setMap(mHashSet);
                mConditionAdapter.notifyDataSetChanged();

                hideConditionPoP();

                if (EmptyUtil.isNotEmpty(allItemBean)) {
                    MaterialLabel.ChildsBeanX.ChildsBean childsBean = allItemBean.get(position);
                    updateCurrFgtSonTagId(childsBean, position);
                }

            }
        });

        // Outside touches do not dismiss it, but as a focusable popup it takes key events, so back
        // closes it as well as the background tap.
        mPopWnd.setOutsideTouchable(false);
        mPopWnd.setFocusable(true);

        mPopWnd.showAsDropDown(mRl_condition);

        // However the popup closes, the toggle returns to the closed state: pending flag cleared,
        // chip row and second filter icon shown, first icon reset.
        mPopWnd.setOnDismissListener(() -> {
            isFiltrateShow = false;
            linkedHashSet.clear();
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            mIv_filtrate1.setVisibility(View.VISIBLE);
            mIv_filtrate.setImageResource(R.drawable.home_filtrate);

        });

    }


    private void hideConditionPoP() {
        // The pending flag is cleared even when no popup is showing, so a later full collapse will
        // not open one.
        isFiltrateShow = false;
        if (null != mPopWnd && mPopWnd.isShowing()) {
            mPopWnd.dismiss();
        }
    }

    private int getScreenHeightPixels() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * 设置二级标签id
     */
    private void updateCurrFgtSonTagId(MaterialLabel.ChildsBeanX.ChildsBean childsBean, int pos) {
        // Type 5 pages are reloaded by the chip's name as title with the brand id and type "30";
        // other pages get the chip's position and tag id in their PramBean, with checkAll cleared,
        // before reloading.
        if (currentType == 5) {
            CommonProblemFragment fg = getCommonProblemFragment();
            if (null != fg) {
                fg.setTagPosition(pos);
                mTitle = childsBean.getName();
                fg.loadListApi(true, false, null, brandId, "30", null, mTitle);
            }
        } else {
            MaterialListFragment fg = getCurrFragment();
            if (null != fg) {
                MaterialListFragment.PramBean pramBean1 = fg.getPramBean();
                pramBean1.setSonTagPosition(pos);
                pramBean1.setTagId(String.valueOf(childsBean.getTagId()));
                pramBean1.setCheckAll(false);
                fg.loadListApi(true, false, false);
            }
        }
    }

    /**
     * 设置排序字段
     */
    private void updateCurrFgtSortField(String sortField, TextView tv) {
        AbmLogger.e("updateCurrFgtSortField被调用 ", " sortField: " + sortField + " tv: " + tv.getText());

        if (!mSortField.equals(sortField)) {
            mSortField = sortField;
            MaterialListFragment fg = getCurrFragment();
            if (null != fg) {
                fg.getPramBean().setSortField(sortField);

                mTv_recommend.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_week_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_month_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_hottest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));

                tv.setTextColor(getResources().getColor(R.color.module_material_base_111111));
                fg.loadListApi(true, false, false);
            }
        }
    }

    /**
     * Indexes mListTabFragment by the pager's current item, relying on the fragment list and pager
     * pages being in the same order.
     */
    private CommonProblemFragment getCommonProblemFragment() {
        if (!mListTabFragment.isEmpty()) {
            Fragment fragment = mListTabFragment.get(mVp_Show.getCurrentItem());
            if (fragment instanceof CommonProblemFragment) {
                return (CommonProblemFragment) fragment;
            }
        }
        return null;
    }

    /**
     * 获取当前显示Fragment
     */
    private MaterialListFragment getCurrFragment() {
        // Same lookup as getCommonProblemFragment but for list pages; returns null on a type 5
        // page or before any tabs exist.
        if (!mListTabFragment.isEmpty()) {
            Fragment fragment = mListTabFragment.get(mVp_Show.getCurrentItem());
            if (fragment instanceof MaterialListFragment) {
                return (MaterialListFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Picks one of three layouts by count: one good gives the detailed single card, two give the
     * two-column grid, three or more give the horizontal strip, with the more button shown from
     * four goods. Example: three goods show the strip without the more button; five show both. The
     * caller passes only a non-empty list.
     */
    private void showBrandGoodsList(List<BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean> goodsListBean) {

        if (goodsListBean.size() == 1) {
            mRlBrandCommodityOne.setVisibility(View.VISIBLE);
            mRvBrandCommodityTwo.setVisibility(View.GONE);
            mRlBrandCommodityMore.setVisibility(View.GONE);


            BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean brandGoodListBean = goodsListBean.get(0);
            if (EmptyUtil.isNotEmpty(brandGoodListBean)) {
                mGoodsId = String.valueOf(brandGoodListBean.getGoodsId());
                mApm = brandGoodListBean.getApm();
                goodsId = String.valueOf(brandGoodListBean.getGoodsId());
                mTvCommodityMaterialName.setText(brandGoodListBean.getName());
                long contentNum = brandGoodListBean.getContentNum();
                long contentAddNum = brandGoodListBean.getContentAddNum();
                // A positive increment is shown with a leading "+"; otherwise the total count is
                // shown, both formatted by FormatUtil.
                if (contentAddNum > 0){
                    mTvCommodityMaterialNum.setText("+" + FormatUtil.formatBrandMaterialCount(contentAddNum));
                }else {
                    mTvCommodityMaterialNum.setText(FormatUtil.formatBrandMaterialCount(contentNum));
                }
                BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean.GoodsNotice goodsNotice = brandGoodListBean.getGoodsNotice();
                if (EmptyUtil.isNotEmpty(goodsNotice)) {
                    mFlStatus.setVisibility(View.VISIBLE);
                    int type = goodsNotice.getType();
                    String desc = goodsNotice.getDesc();
                    mTvStatusContent.setText(desc);
                    // The trapezoid badge is sized once the text has laid out: text width plus 4dp
                    // on each side. Example: on a 3x screen 60px of text gives 60 + 12 * 2 = 84px.
                    mTvStatusContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mTvStatusContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mTrapezoidView.getLayoutParams().width = mTvStatusContent.getWidth() + DensityUtil.dipToPx(4) * 2;
                            mTrapezoidView.setLayoutParams(mTrapezoidView.getLayoutParams());

                        }
                    });

                    // Notice type 3 gets one colour pair for the badge gradient and every other
                    // type gets the second pair.
                    if (type == 3) {
                        mTrapezoidView.setColorValue(Color.parseColor("#FE9062"), Color.parseColor("#FC743A"));
                    } else {
                        mTrapezoidView.setColorValue(Color.parseColor("#EF4544"), Color.parseColor("#E83534"));
                    }

                } else {
                    mFlStatus.setVisibility(View.GONE);
                }
                AccessWebImage.with(this).apply(getRequestOptions()).load(brandGoodListBean.getImage()).into(mIvCommodityIcon);
            }
        } else if (goodsListBean.size() == 2) {
            mRlBrandCommodityOne.setVisibility(View.GONE);
            mRvBrandCommodityTwo.setVisibility(View.VISIBLE);
            mRlBrandCommodityMore.setVisibility(View.GONE);
            mBrandCommodityTwoAdapter.setData(goodsListBean);
        } else {
            mRlBrandCommodityOne.setVisibility(View.GONE);
            mRvBrandCommodityTwo.setVisibility(View.GONE);
            mRlBrandCommodityMore.setVisibility(View.VISIBLE);
            if (goodsListBean.size() >= 4){
                mLlBrandMore.setVisibility(View.VISIBLE);
            }else {
                mLlBrandMore.setVisibility(View.GONE);
            }
            mBrandCommodityMoreAdapter.setData(goodsListBean);
        }

        // The guide overlay is offered each time goods are shown; initGuideBrand itself checks the
        // stored flag.
        initGuideBrand();
    }

    /**
     * Rounded corners of 6 pixels with the default placeholder and error image, caching every
     * image form on disk.
     */
    private RequestOptions  getRequestOptions() {
        return RequestOptions.bitmapTransform(new RoundedCorners(6))
                .placeholder(R.drawable.lib_base_img_default)
                .error(R.drawable.lib_base_img_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Same options with a caller-chosen drawable for both placeholder and error image.
     */
    private RequestOptions  getRequestOptions(int placeCode) {
        return RequestOptions.bitmapTransform(new RoundedCorners(6))
                .placeholder(placeCode)
                .error(placeCode)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public void getBrandChannelList(BrandChannelBean brandChannelBean) {
        apiServiceCount++;
        if (null != mApiServiceCountListener) {
            mApiServiceCountListener.onApiService(apiServiceCount);
        }
        if (EmptyUtil.isNotEmpty(brandChannelBean)) {
            List<BrandAggregationDetailInfoBean.DataBean.BrandChannelListBean> brandChannelList = brandChannelBean.getData();
            if (EmptyUtil.isNotEmpty(brandChannelList)) {
                mBrandChannelAdapter.setData(brandChannelList);

            }
        }

    }

    @Override
    public void getBrandDetailInfo(BrandAggregationDetailInfoBean brandAggregationBean) {
        //实际进行刷新
        mRefreshLayout.finishRefresh();

        if (brandAggregationBean != null) {
            BrandAggregationDetailInfoBean.DataBean dataBean = brandAggregationBean.getData();
            if (EmptyUtil.isNotEmpty(dataBean)) {
                // The stored goods are cleared only when the response has data, so a failed detail
                // keeps the previous list for exposure events.
                mBrandGoodList.clear();
                mCategoryId = dataBean.getCategoryId();
                mTagId = dataBean.getTagId();
                getPresenter().getChannelLabel(String.valueOf(mTagId), brandId);

                BrandAggregationDetailInfoBean.DataBean.BrandInfoBean brandInfoBean = dataBean.getBrandInfo();
                List<BrandAggregationDetailInfoBean.DataBean.BrandGoodListBean> brandGoodList = dataBean.getBrandGoodList();
                if (EmptyUtil.isNotEmpty(brandInfoBean)) {
                    brandName = EmptyUtil.isEmpty(brandInfoBean.getBrandName()) ? "" : brandInfoBean.getBrandName();
                    mTvBrandName.setText(brandInfoBean.getBrandName());
                    mTvBrandToolbarTitle.setText(brandInfoBean.getBrandName());
                    mTvBrandDescribe.setText(brandInfoBean.getNote());
                    mTvBrandContent.setText(brandInfoBean.getIntro());

                    AccessWebImage.with(this).apply(getRequestOptions(R.drawable.lib_base_empty_abm)).load(brandInfoBean.getBrandLogoImage()).into(mIvBrandIcon);
                    AccessWebImage.with(this).apply(getRequestOptions()).load(brandInfoBean.getBrandBgImage()).into(mIvBrandTopBg);

                    // Sent after brandName is set from this response.
                    sendBrowseEvent();

                }
                if (EmptyUtil.isNotEmpty(brandGoodList)) {
                    mBrandGoodList.addAll(brandGoodList);
                    showLlBrandCommodity = true;
                    showBrandGoodsList(brandGoodList);
                }else {
                    showLlBrandCommodity = false;
                }
            }
        }
        apiServiceCount++;
        if (null != mApiServiceCountListener) {
            mApiServiceCountListener.onApiService(apiServiceCount);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //实际进行加载更多
        AbmLogger.w("BrandAggregationActivity------", "上拉加载...");
        if (currentType == 5) {
            if (getCommonProblemFragment() != null) {
                getCommonProblemFragment().onLoadMore(refreshLayout, null, brandId, "30", null, mTitle);
            }
        } else {
            if (getCurrFragment() != null) {
                getCurrFragment().onLoadMore(refreshLayout);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        apiServiceCount = 0;
        firstLoadApi = false;
        getPresenter().getBrandDetailInfo(brandId);
        getPresenter().getBrandChannelList(brandId);
    }

    /**
     * 刷新二级标签
     */
    @Override
    public void notifyRefreshTag(MaterialListFragment.PramBean pramBean) {
        AbmLogger.e("ooo", pramBean.toString());
        int sonTagPosition = pramBean.getSonTagPosition();
        String sortField = pramBean.getSortField();
        mHashSet.clear();
        mHashSet.add(sonTagPosition);
        mConditionAdapter.setMap(mHashSet);
        mConditionAdapter.notifyDataSetChanged();
        moveToCenter(sonTagPosition);
        initSortField(sortField);

    }

    @Override
    public void notifyRefreshTag(int position) {
        AbmLogger.e("ooo --- " + " position", position + "");
        mHashSet.clear();
        mHashSet.add(position);
        mPosition = position;
        mConditionAdapter.setMap(mHashSet);
        mConditionAdapter.notifyDataSetChanged();
    }

    private void setApiServiceCountListener(ApiServiceCountListener v) {
        mApiServiceCountListener = v;
    }

    private ApiServiceCountListener mApiServiceCountListener;
    PageBean oldPage;
    /**
     * Index from the last onPageSelected call; it stays 0 until the user changes tabs.
     */
    private int pageSelectPosition;

    /**
     * Shows two guide pages, highlighting the brand header and then the goods block, when the
     * stored flag allows it (true if preferences are unavailable). Removing the guide clears the
     * flag, so alwaysShow(true) leaves repeat control to that flag.
     */
    private void initGuideBrand() {
        boolean canShowGuide = true;
        MaterialSp materialSP = SPFactory.createMaterialSP();
        if (null != materialSP) {
            canShowGuide = materialSP.isShowBrandMaterialGuide();
        }
        if (!canShowGuide) {
            return;
        }

        NewbieGuide.with(this)
                .setLabel("materialHome")
                .alwaysShow(true)
                .addGuidePage(GuidePageUtils.getInstance()
                        .getGuidePageGuideLine(mLlBrandHeader, HighLight.Shape.RECTANGLE
                                , 5, R.layout.module_material_guide_brand_material_one_popup, Gravity.BOTTOM)
                        .setBackgroundColor(getResources().getColor(R.color.lib_widgets_color_D9black)))
                .addGuidePage(GuidePageUtils.getInstance()
                        .getGuidePageGuideLine(mLlBrandCommodity, HighLight.Shape.RECTANGLE, 0, R.layout.module_material_guide_brand_material_two_popup, Gravity.BOTTOM)
                        .setBackgroundColor(getResources().getColor(R.color.lib_widgets_color_D9black)))
                .setOnGuideChangedListener(new SimpleOnGuideChangeListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        super.onRemoved(controller);
                        MaterialSp materialSp = SPFactory.createMaterialSP();
                        if (null != materialSp) {
                            materialSp.setShowBrandMaterialGuide(false);
                        }
                    }
                })
                .show();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getFaddishEvent(FaddishEvent event) {
        if (EmptyUtil.isNotEmpty(event)) {
            if (event.getType() == SecondEvent.ABM_MATERAIL_1_7) {
                if (UIStackHelper.getInstance().getLastActivity() instanceof BrandAggregationActivity) {
                    Map<String, String> map = new HashMap<>();
                    map.put("brand_id", brandId);
                    map.put("patter_id", event.getPatterId());
                    map.put("filter_name", label_sec_name);
                    map.put("sort", event.getSort());

                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000200, map);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.actionType == 1) {
            if (messageEvent.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) messageEvent.obj;
                Map<String, String> map = new HashMap<>();
                if (headerBusinessBean != null) {
                    map.put("id", String.valueOf(headerBusinessBean.getUser_id()));
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("type", "用户");
                map.put("label_name", lable_name);
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else if (mSortField.equals("10")) {
                    map.put("filter_name", "视频");
                } else {
                    map.put("filter_name", "最热");
                }

                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if (lastActivity != null && lastActivity instanceof BrandAggregationActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000198, map);
                }
            }
        } else if (9 == messageEvent.actionType) { //话题点击
            // Type 9 takes its id from the event's idCode rather than from the bean.
            long labelId = messageEvent.idCode;
            Map<String, String> map = new HashMap<>();
            if (messageEvent.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) messageEvent.obj;
                if (headerBusinessBean != null) {
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("id", String.valueOf(labelId));
                map.put("type", "话题");
                map.put("label_name", lable_name);
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else if (mSortField.equals("10")) {
                    map.put("filter_name", "视频");
                } else {
                    map.put("filter_name", "最热");
                }

                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if (lastActivity != null && lastActivity instanceof BrandAggregationActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000199, map);
                }

            }
        } else if (messageEvent.actionType == 12) {
            Map<String, String> map = new HashMap<>();
            if (messageEvent.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) messageEvent.obj;
                if (headerBusinessBean != null) {
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("label_name", lable_name);
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else if (mSortField.equals("10")) {
                    map.put("filter_name", "视频");
                } else {
                    map.put("filter_name", "最热");
                }

                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if (lastActivity != null && lastActivity instanceof BrandAggregationActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000212, map);
                }

            }
        } else if (messageEvent.actionType == 13) {
            Map<String, String> map = new HashMap<>();
            if (messageEvent.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) messageEvent.obj;
                if (headerBusinessBean != null) {
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("label_name", lable_name);
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else {
                    map.put("filter_name", "最热");
                }

                Stack<Activity> all = UIStackHelper.getInstance().getAll();
                if (EmptyUtil.isNotEmpty(all) && all.size() > 1) {
                    // The activity just below the top of the stack is checked, so these events
                    // count for this page while a page opened from it is in front.
                    Activity secondaryActivity = all.get(all.size() - 2);
                    if (secondaryActivity != null && secondaryActivity instanceof BrandAggregationActivity) {
                        MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000213, map);
                    }
                }

            }
        } else if (messageEvent.actionType == 14) {
            Map<String, String> map = new HashMap<>();
            if (messageEvent.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) messageEvent.obj;
                if (headerBusinessBean != null) {
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("label_name", lable_name);
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else if (mSortField.equals("10")) {
                    map.put("filter_name", "视频");
                } else {
                    map.put("filter_name", "最热");
                }

                Stack<Activity> all = UIStackHelper.getInstance().getAll();
                if (EmptyUtil.isNotEmpty(all) && all.size() > 1) {
                    Activity secondaryActivity = all.get(all.size() - 2);
                    if (secondaryActivity != null && secondaryActivity instanceof BrandAggregationActivity) {
                        MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000214, map);
                    }
                }

            }
        }
    }

    /**
     * Shows a one-time tip anchored to the feedback button with no shadow or animation, offset by
     * 6dp left and 5dp down; dismissing it clears the stored flag so it does not appear again.
     */
    private void initFeedBackTips() {
        boolean canShow = true;
        MaterialSp materialSP = SPFactory.createMaterialSP();
        if (null != materialSP) {
            canShow = materialSP.isShowBrandFeedBackGuide();
        }
        if (!canShow || CommonUtil.pageIsFinished(this)) {
            return;
        }

        XPopup.Builder builder = new XPopup.Builder(this)
                .atView(mFlBrandFeedBack)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .customAnimator(new EmptyAnimator(mFlBrandFeedBack))
                .hasShadowBg(false)
                .offsetX(-getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_6))
                .offsetY(getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_5))
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        MaterialSp materialSP = SPFactory.createMaterialSP();
                        if (null != materialSP) {
                            materialSP.setShowBrandFeedBackGuide(false);
                        }
                    }
                });
        GuideBrandFeedbackPopup brandFeedbackPopup = new GuideBrandFeedbackPopup(this);
        builder.asCustom(brandFeedbackPopup).show();
    }


    @Override
    protected boolean isOneSelfConsume() {
        return true;
    }
}
