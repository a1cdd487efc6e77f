/*
 * Drives the material library home screen. A presenter loads the first-level labels, hot topics
 * and search hot words, and a CMS container loads its own block; the results arrive in
 * getMaterialLabel, getHotTagTopic, getMaterialHotWord and requestFail. From the labels it builds
 * one list fragment per label in a ViewPager with a tab indicator, plus a row of second-level
 * tags, sort buttons and a filter popup that mirrors the tag selection. A count of API callbacks
 * hides the skeleton placeholder once it reaches three. The app bar offset and the list scroll
 * direction decide when the search bar and sort row animate in or out. EventBus messages from the
 * lists become analytics events or calls on the current list.
 */
package com.bravolin.material.ui.fragement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.base.weight.refresh.AbmMaterialRefreshHeader;
import com.bravolin.buriedpoint.bean.EventExtendBean;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.buriedpoint.ui.base.fragment.BaseBuriedPointPvFragment;
import com.bravolin.cache.sp.HomeLinkDataCache;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cms.LibCmsManager;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.interfaces.AppBarStateChangeListener;
import com.bravolin.material.interfaces.MyOnPageChangeListener;
import com.bravolin.material.interfaces.home.IObserverHomeListener;
import com.bravolin.material.interfaces.home.StickListener;
import com.bravolin.material.interfaces.home.UpdateTagListener;
import com.bravolin.material.model.HomeBannerBean;
import com.bravolin.material.model.HomeChannelBean;
import com.bravolin.material.model.HotTagTopicBean;
import com.bravolin.material.model.MaterialLabel;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.model.search.SearchHotWordRes;
import com.bravolin.material.mvp.p.MaterialHomePresenter;
import com.bravolin.material.mvp.v.MaterialHomeView;
import com.bravolin.material.observer.HomeRlvObserver;
import com.bravolin.material.ui.activity.BrandAggregationActivity;
import com.bravolin.material.ui.activity.CommonProblemActivity;
import com.bravolin.material.ui.activity.FaddishActivity;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.activity.MaterialFragmentActivity;
import com.bravolin.material.ui.activity.MaterialSearchNewDetailActivity;
import com.bravolin.material.ui.activity.OtherHomePageActivity;
import com.bravolin.material.ui.activity.PersonalHomePageActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.ui.adapter.ConditionAdapter;
import com.bravolin.material.ui.adapter.FlexboxAdapter;
import com.bravolin.material.ui.adapter.HotTopicAdapter;
import com.bravolin.material.ui.adapter.MyViewPagerAdapter;
import com.bravolin.material.ui.dialog.FixedPopupWindow;
import com.bravolin.material.ui.view.BlurTransformation;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.material.ui.view.custom.CtmRecyclerView;
import com.bravolin.widgets.view.magicindicator.ABMCommonNavigator;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.cms.event.ContainerRenderSuccessEvent;
import com.dalverix.library.cms.manager.CMSPageDataManager;
import com.dalverix.library.cms.ui.container.AccessContainerFragment;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.client.util.URIBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class MaterialFragment extends BaseBuriedPointPvFragment<MaterialHomePresenter>
        implements View.OnClickListener, IObserverHomeListener, OnRefreshLoadMoreListener,
        UpdateTagListener, MaterialHomeView, CtmRecyclerView.OnRlvTouchListener {

    private static final String TAG = "MaterialFragment";
    /**
     * Shared static flag. initView resets it to 1 each time the view is built, so any other value
     * set elsewhere does not survive a rebuild of this fragment.
     */
    public static int displayMode = 1;
    private static final int ANIM_DURATION = 240;//动画执行的时间
    /**
     * The animator runs between 0 and this value, so each frame is a percentage. Example: with
     * mRlSearchH 120 and an animated value of 25, the search bar height becomes 120 * 25 / 100 =
     * 30.
     */
    private static final int TARGET_MOCK_H = 100;//mock出来的宽高,用来计算动画百分比
    /**
     * Captured once when the fragment is constructed. Its string form goes to the CMS container,
     * requestCMSData and refreshCMSDataByPageCode, so all three see the same value for this
     * fragment instance.
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * Assigned in initData from getPresenter. runHomeRequest and the label and hot-topic calls in
     * onRefresh use it without a null check, so they must not run before initData.
     */
    private MaterialHomePresenter presenter;

    /**
     * Every write path clears the set before adding, or copies a set built the same way, so it
     * holds at most one index: the selected position in the second-level tag row. ConditionAdapter
     * is handed this same set through setMap, so a change here plus notifyDataSetChanged redraws
     * the row.
     */
    private LinkedHashSet<Integer> mHashSet = new LinkedHashSet<>();//保存当前选中的二级标签
    /**
     * Working copy for the filter popup. It is filled from mHashSet when the popup opens, changed
     * by popup taps and reset, copied back into mHashSet on confirm or on an item tap, and cleared
     * when the popup is dismissed.
     */
    private LinkedHashSet<Integer> linkedHashSet = new LinkedHashSet<>();//保存筛选弹框中选中的二级标签
    /**
     * Tab titles for the indicator, rebuilt in getMaterialLabel in the same order as mListTab and
     * mListTabFragment.
     */
    private List<String> mTitleList = new ArrayList<>();
    private ConditionAdapter mConditionAdapter;//二级标签适配器
    private FlexboxAdapter mFlexBoxAdapter;//二级标签适配器

    private MyViewPagerAdapter mMyViewPagerAdapter;//fragment模块适配器
    /**
     * First-level labels. Index i here matches ViewPager page i and mListTabFragment entry i,
     * because getMaterialLabel rebuilds all three together.
     */
    private List<MaterialLabel.ChildsBeanX> mListTab;
    /**
     * One list fragment per first-level label, created in getMaterialLabel. getCurrFragment reads
     * it by the ViewPager's current item.
     */
    private List<Fragment> mListTabFragment;
    /**
     * Second-level tags of the selected label. ConditionAdapter and the popup's FlexboxAdapter are
     * both built on this list object, so it is cleared and refilled in place and never replaced.
     */
    private List<MaterialLabel.ChildsBeanX.ChildsBean> mListCondition;
    /**
     * Key of the form fragment_flag_ followed by the page index. onPageSelected updates it and
     * sends it to HomeRlvObserver. onResume uses it when it registers this fragment.
     */
    private String mTabLayoutType = "fragment_flag_0";
    /**
     * Set when a tag is tapped in the filter popup. The confirm button scrolls the tag row to this
     * position.
     */
    private int mPosition = 0;//底部二级标签点击位置

    /**
     * Frame that holds the inflated skeleton layout until hideSkeleton empties it and hides it.
     */
    private FrameLayout mScrollView;
    /**
     * True when the app bar is fully collapsed, meaning the offset equals its total scroll range.
     * It starts true. onScroll and showSearchAnimation do nothing while it is false.
     */
    private boolean mAppBarIsHide = true;
    /**
     * Set when the app bar reaches full expansion. It is cleared the first time a still-settling
     * list fling is stopped after full collapse, so that stop happens at most once per expand and
     * collapse cycle.
     */
    private boolean mIsAppBarIsVis;
    /**
     * CMS container added to fl_container by requestCMSData. onStateChanged asks it to perform
     * exposure each time the app bar goes idle.
     */
    private AccessContainerFragment fragment;

    /**
     * Placeholders for the five-column grid, the hot topic block and the tab row. They are created
     * only in initSkeleton and only when an activity is attached, which is why hideSkeleton checks
     * each one for null.
     */
    private Skeleton mSkeletonKingkong;
    private Skeleton mSkeletonHotTopic;
    private Skeleton mSkeletonTab;

    /**
     * Layout manager of the horizontal second-level tag row. moveToCenter reads the first and last
     * visible positions from it.
     */
    private LinearLayoutManager mLinearLayoutManager;

    //计算滑动的距离
    private int verOffset;
    /**
     * Both heights are measured after layout in the runnable that initData posts.
     * showSearchAnimation scales from these full values, so they must be non-zero before the first
     * animation gives a visible result.
     */
    private int mRlSearchH;//搜索标题的高度
    private int mTabH;//标签的高度

    //搜索标题是否隐藏
    private boolean mSearchTagIsHide;
    /**
     * Last app bar offset seen while the search bar is hidden. Offsets are zero or negative, so a
     * new value above this one means the app bar is moving back down toward expanded.
     */
    private int offset = 0;

    //当前pop标记
    private boolean isFiltrateShow;
    /**
     * Filter popup. showConditionPoP builds a new one each time it opens, and hideConditionPoP
     * dismisses it.
     */
    private PopupWindow mPopWnd;

    /**
     * initSortField maps these values, and also 0, to the highlighted sort button. The analytics
     * branches in onMessageEvent log 3 as newest, log 10 as video in most branches, and log every
     * other value as hottest.
     */
    private String mSortField = "5";//1:近一周最新 2:近一月最新 3:最新 4:最热 5:推荐 10:视频

    private String tagIdList;//当前一级标签下第一个二级标签的ID

    private AtomicInteger errCount = new AtomicInteger(0);
    /**
     * Guards renderSuccessEvent so the listener hears only about the first business-successful CMS
     * render per load. onRefresh clears it for the next load.
     */
    private boolean requestResourceSuccess = false;
    /**
     * Set when the hot topic response carries a non-empty topic list. The success listener only
     * writes it to the log.
     */
    private boolean requestHotTopicSuccess = false;
    /**
     * Target of the single-topic card. The click handler does nothing while it is empty, until
     * setOnlyHotTopic stores a URL.
     */
    private String hotTopicJumpUrl = "";

    private MagicIndicator mTabLayout;
    private ImageView mIv_clear;
    private ViewPager mVp_Show;
    private RecyclerView mRv_condition;
    private RelativeLayout mRl_condition;
    private AppBarLayout mApp_bar;
    private SmartRefreshLayout mRefreshLayout;
    private PublishBtnLayout mRl_publish;
    private ImageView mStickIv;
    private RelativeLayout mRl_search;
    private ImageView mIv_topic_icon;
    private TextView tv_refreshTry;//点击加载失败重试
    private ImageView mIv_filtrate;//点击弹出筛选框的图标
    private ImageView mIv_filtrate1;//点击弹出筛选框的图标
    private TextView mTv_recommend;//排序-推荐
    private TextView mTv_week_newest;//排序-近一周最新
    private TextView mTv_newest;//排序-最新
    private TextView mTv_month_newest;//排序-近一月最新
    private TextView mTv_hottest;//排序-最热
    private RelativeLayout mSort_tabLayout;//排序标签布局
    private TextView mTv_video;//排序-视频
    private RelativeLayout mRl_filtrate;//点击筛选的点击事件处理
    private ImageView mImageViewBack;//二级页面的返回按钮，默认不显示
    private HotTopicAdapter mHotTopicAdapter;
    private RecyclerView mRvHotTopic;
    private ConstraintLayout mCl_hotTopic;
    /**
     * Id and name of the single displayed topic. They are sent with the card's click event.
     */
    private String topic_id;
    private String topic_name;
    private ImageView mIv_topic_bg;
    private TextView mTv_topic_title;
    private TextView mTv_topic_number;
    private ViewFlipper mViewFlipper;
    private FrameLayout mFlViewFlipper;
    /**
     * Glide options for the blurred background and the rounded icon of the single topic card.
     * initOptions builds them just before those images load.
     */
    private RequestOptions mBlurOptions;
    private RequestOptions mRoundedOptions;
    private LinearLayout mLlHotTopic;
    private LinearLayout mLlAllTopic;
    /**
     * Rolling display of search hot words. Flipping starts when the app bar fully expands or the
     * fragment is shown again, and stops when the app bar fully collapses or the fragment is
     * hidden.
     */
    private SimpleMarqueeView<String> mMarqueeview;
    private TextView mTv_classify;
    /**
     * Current search-bar animator. A new one is created for each animation, and the isRunning
     * checks keep two animations from overlapping.
     */
    private ValueAnimator mAnimator;
    /**
     * Names of the selected first-level and second-level labels. Page selection, tag taps and
     * label loading keep them current, and they are copied into analytics params.
     */
    private String lable_name = "";
    private String label_sec_name = "";
    /**
     * Stored by onRefresh. When the labels come back unchanged, getMaterialLabel hands it to the
     * current list's onRefresh, and it skips that call while this field is still null.
     */
    private RefreshLayout refreshLayout;
    /**
     * Tag id to jump to, read from the arguments. labelAnchor compares it first with first-level
     * label ids, then with second-level ids.
     */
    public String anchorTagId;
    private LinearLayout ll_networkError;
    private LinearLayout ll_homeLabel;
    /**
     * Read during initView. When true, the CMS container also gets the niche apply id and
     * initSkeleton leaves the system bar appearance alone, so it has to be set before the view is
     * created.
     */
    public boolean cmsPreview = false;
    /**
     * Page most recently selected in the ViewPager. checkLabelRefresh copies trackPoint flags only
     * into the tags of the label at this index.
     */
    private int pageSelectPosition = 0;
    /**
     * Set by pull-to-refresh. The next labelAnchor call clears it and returns early, so a refresh
     * does not jump back to the anchored tag.
     */
    private boolean isRefresh = false;
    /**
     * Last applied label list. onHiddenChanged passes it to labelAnchor when the fragment is shown
     * again with a new anchor.
     */
    private List<MaterialLabel.ChildsBeanX> anchorList = new ArrayList<>();
    /**
     * Snapshot of the last applied labels. checkLabelRefresh compares each new response against
     * it.
     */
    private List<MaterialLabel.ChildsBeanX> childList = new ArrayList<>();

    @Override
    protected boolean isMainPage() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_material;
    }

    /**
     * Reads the anchor argument, adds the CMS container, installs the inset listener, binds views
     * and click targets, and finally shows the skeleton. Views are bound here because initData
     * later wires listeners to them and measures them.
     */
    @Override
    public void initView() {
        displayMode = 1;
        Bundle arguments = getArguments();
        // Arguments are optional. Without them anchorTagId stays null and no anchor jump happens.
        if (null != arguments) {
            anchorTagId = arguments.getString("anchorTagId");
        }
        requestCmsData();
        // Pushes the root layout below the system bars by using the top inset as its top margin. A
        // zero inset leaves the margin from the layout file unchanged. The cast needs the root's
        // parent to supply FrameLayout params, and the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findView(R.id.home_root_layout), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                if (statusBarInsets.top > 0) {
                    layoutParams.topMargin = statusBarInsets.top;
                }
                return insets;
            }
        });
        mLlHotTopic = findView(R.id.ll_hotTopic);
        mLlAllTopic = findView(R.id.ll_allTopic);
        mLlAllTopic.setOnClickListener(this);
        mFlViewFlipper = findView(R.id.fl_viewFlipper);
        mViewFlipper = findView(R.id.viewFlipper);
        mCl_hotTopic = findView(R.id.cl_hotTopic);
        mCl_hotTopic.setOnClickListener(this);
        mIv_topic_bg = findView(R.id.iv_Topic_bg);
        mIv_topic_icon = findView(R.id.iv_topic_icon);
        mTv_topic_title = findView(R.id.tv_topic_title);
        mTv_topic_number = findView(R.id.tv_topic_number);
        mImageViewBack = findView(R.id.iv_back);
        mImageViewBack.setVisibility(isSecondPage() ? View.VISIBLE : View.GONE);
        mImageViewBack.setOnClickListener(this);
        mRvHotTopic = findView(R.id.rv_hotTopic);
        mRvHotTopic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mHotTopicAdapter = new HotTopicAdapter(getContext());
        mRvHotTopic.setAdapter(mHotTopicAdapter);
        // Opens the tapped topic's URL through the multiple-intent provider, then logs its tag id,
        // name and list position. Items without a URL are ignored.
        mHotTopicAdapter.setOnItemClickListener((view, position) -> {
            //点击列表跳转到指定专题页
            List<HotTagTopicBean.DataBean.TagTopicVOListBean> data = mHotTopicAdapter.getData();
            if (EmptyUtil.isNotEmpty(data)) {
                HotTagTopicBean.DataBean.TagTopicVOListBean tagTopicVOListBean = data.get(position);
                if (tagTopicVOListBean != null && !EmptyUtil.isEmpty(tagTopicVOListBean.getJumpToUrl())) {
                    String jumpToUrl = tagTopicVOListBean.getJumpToUrl();
                    CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(getActivity(), jumpToUrl);
                    Map<String, String> params = new HashMap<>();
                    params.put("topic_id", String.valueOf(tagTopicVOListBean.getTagId()));
                    params.put("topic_name", tagTopicVOListBean.getName());
                    params.put("sort", String.valueOf(position));
                    MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000158, params);
                }
            }
        });
        tv_refreshTry = findView(R.id.tv_refreshTry);
        tv_refreshTry.setOnClickListener(this);
        tv_refreshTry = findView(R.id.tv_refreshTry);
        tv_refreshTry.setOnClickListener(this);
        ll_networkError = findView(R.id.ll_networkError);
        ll_homeLabel = findView(R.id.ll_homeLabel);
        mStickIv = findView(R.id.stickIv);
        mRl_publish = findView(R.id.rl_publish);
        //刷新
        mRefreshLayout = findView(R.id.rl_material);
        // Pull-to-refresh starts enabled and load-more disabled. onOffsetChanged later turns
        // refresh on only while the app bar is fully expanded.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        RefreshHeader materialRefreshHeader = new AbmMaterialRefreshHeader(getContext());
        mRefreshLayout.setRefreshHeader(materialRefreshHeader);
        //搜索框
        mRl_search = findView(R.id.rl_search);
        mIv_clear = findView(R.id.iv_clear);
        // Binds the marquee from the root view and makes a tap on a hot word open search prefilled
        // with that word.
        initSearch(getRootView());
        //icon标签
        mTabLayout = findView(R.id.tabLayout);
        //VIewPager
        mVp_Show = findView(R.id.vp_show);
        //分类
        mRv_condition = findView(R.id.rv_condition);
        mRl_condition = findView(R.id.rl_condition);
        mTv_classify = findView(R.id.tv_classify);
        mRl_filtrate = findView(R.id.rl_filtrate);
        mIv_filtrate1 = findView(R.id.iv_filtrate1);
        mIv_filtrate = findView(R.id.iv_filtrate);
        mSort_tabLayout = findView(R.id.ll_sort);
        // Binds the six sort buttons and sends their clicks to onClick. Video is wired through its
        // container, rl_video.
        initSortTab(getRootView());
        //列表是否固定
        mApp_bar = findView(R.id.app_bar);
        //骨架屏
        initSkeleton();
    }

    /**
     * 去请求cms数据
     */
    private void requestCmsData() {
        // Adds a new container fragment on each call, built from the page code, module code and
        // instance timestamp. In preview mode the niche apply id is passed as well.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 预览模式
        if (cmsPreview) {
            fragment = AccessContainerFragment.newInstance("abm_materialLibrary", "abm_materialLibrary_top", String.valueOf(timestamp), LibCmsManager.getInstance().nicheApplyId);
        } else {
            fragment = AccessContainerFragment.newInstance("abm_materialLibrary",
                    "abm_materialLibrary_top", String.valueOf(timestamp));
        }

        transaction.add(R.id.fl_container, fragment);
        transaction.commit();
    }

    /**
     * 初始化骨架
     */
    private void initSkeleton() {
        // The window is needed to set the system bar appearance, so nothing here runs while the
        // fragment is detached from an activity.
        if (getActivity() != null) {
            if (!cmsPreview)
                ACGSystemBarUtils.setAppearanceLightSystemBars(getActivity().getWindow(), true);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            //创建一个骨架
            View view = inflater.inflate(R.layout.module_material_fragment_material_skeleton, null);
            view.setBackgroundResource(R.color.lib_resources_color_white);
            mScrollView = findView(R.id.scrollView);
            view.setLayoutParams(mScrollView.getLayoutParams());
            mScrollView.addView(view);
            mScrollView.setVisibility(View.VISIBLE);
            //找到布局中的RecyclerView
            RecyclerView rv_gridView = view.findViewById(R.id.recycler_kingkong);
            // Five columns, matching the five placeholder items that applySkeleton places in this
            // grid.
            GridLayoutManager manage = new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false);
            rv_gridView.setLayoutManager(manage);
            //进行骨架配置
            mSkeletonKingkong = SkeletonLayoutUtils.applySkeleton(rv_gridView, R.layout.lib_skeleton_kingkongview_item_five, 5);
            mSkeletonKingkong.showSkeleton();
            mSkeletonHotTopic = SkeletonLayoutUtils.createSkeleton((LinearLayout) view.findViewById(R.id.ll_skeleton_hotTopic));
            mSkeletonHotTopic.showSkeleton();
            mSkeletonTab = SkeletonLayoutUtils.createSkeleton((LinearLayout) view.findViewById(R.id.ll_skeleton_tab));
            mSkeletonTab.showSkeleton();
        }

    }

    /**
     * Restores the three skeleton views and then empties and hides the holder frame. The work is
     * posted to the UI thread with a 500 ms delay. It is called when the API count reaches three,
     * from requestFail, and when the label response is null.
     */
    private void hideSkeleton() {
        ThreadUtil.runOnUiThread(() -> {
            if (mSkeletonKingkong != null) {
                mSkeletonKingkong.showOriginal();
            }
            if (mSkeletonHotTopic != null) {
                mSkeletonHotTopic.showOriginal();
            }
            if (mSkeletonTab != null) {
                mSkeletonTab.showOriginal();
            }
            mScrollView.removeAllViews();
            mScrollView.setVisibility(View.GONE);
        }, 500);
    }

    /**
     * Builds the lists and the tag row adapter, wires the listeners, selects tag 0, and then
     * starts the label, hot topic and CMS requests plus the hot word request. presenter is
     * assigned before runHomeRequest because that method calls it directly.
     */
    @Override
    public void initData() {
        initDataList();
        initDataCondition();
        initListener();
        presenter = getPresenter();
        // Position 0 is the default second-level selection before any labels arrive.
        mHashSet.add(0);
        //当消耗绑定完成，可以获取宽高。语法：View.post(Runnable)
        mSort_tabLayout.post(() -> {
            //获取搜索框高度
            mRlSearchH = mRl_search.getHeight();
            //获取标签的高度
            mTabH = mSort_tabLayout.getHeight();
            AbmLogger.e("MaterialFragment", "again>>>搜索框高度：" + mRlSearchH + ">>>底部排序高度 = " + mTabH);
        });

        runHomeRequest();
        requestMaterialHotWord();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop unregisters, so onStart registers again each time the fragment returns. The check
        // prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Asks for hot words of the material search type. The result comes back through
     * getMaterialHotWord.
     */
    private void requestMaterialHotWord() {
        Map<String, String> param = new HashMap<>();
        param.put("searchType", "material");
        if (presenter != null) presenter.getMaterialHotWord(param);
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * 接收EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        AbmLogger.e(TAG + "->EventBus", "onMessageEvent");
        int actionType = event.actionType;
        //根据定义的标志执行对应的操作
        switch (actionType) {
            case 1:
                //列表点击头部用户埋点
                Object obj = event.obj;
                // Nothing is logged for this type when obj is not a HeaderBusinessBean.
                if (obj instanceof HeaderBusinessBean) {
                    HeaderBusinessBean bean = (HeaderBusinessBean) obj;
                    Map<String, String> params = new HashMap<>();
                    if (null != bean) {
                        params.put("id", String.valueOf(bean.getUser_id()));
                        params.put("material_id", String.valueOf(bean.getMaterial_id()));
                        params.put("sort", String.valueOf(bean.getSelectPosition()));
                    }
                    params.put("type", "用户");
                    params.put("label_name", lable_name);
                    params.put("label_sec_name", label_sec_name);
                    // The sort field maps to a filter name: 3 logs as newest, 10 as video, and
                    // every other value, including the default 5, as hottest.
                    if (mSortField.equals(("3"))) {
                        params.put("filter_name", "最新");
                    } else if (mSortField.equals(("10"))) {
                        params.put("filter_name", "视频");
                    } else {
                        params.put("filter_name", "最热");
                    }
                    // The event is skipped when the activity on top of the stack is a brand, brand
                    // aggregation, faddish, gambit or search detail page, or when the stack has no
                    // activity.
                    Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                    if (lastActivity != null && !(lastActivity instanceof
                            BrandMaterialActivity) && !(lastActivity instanceof FaddishActivity) &&
                            !(lastActivity instanceof BrandAggregationActivity) &&
                            !(lastActivity instanceof GambitActivity) &&
                            !(lastActivity instanceof MaterialSearchNewDetailActivity)) {
                        MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000198, params);
                    }
                }
                break;
            case 2:
                //是头部跳转到用户主页
                String accountId = event.msgS;
                int userType = event.userType;
                long idCode = event.idCode;
                AbmLogger.e(TAG, "accountId = " + accountId + " userType= " + userType + " idCode= " + idCode);
                Activity otherActivity = null;
                //同一用户主页已打开时，跳转后关闭旧页面
                long savedIdCode = SPFactory.createOtherSP().getLongValue("otherPageIdCode");
                if (savedIdCode == idCode) {
                    otherActivity = UIStackHelper.getInstance().obtainActivityByClass(OtherHomePageActivity.class);
                } else {
                    SPFactory.createOtherSP().saveLongValue("otherPageIdCode", idCode);
                }
                // Routes to the other-user page with the ids as strings and this page's PageBean
                // as oldPage for source tracking.
                Postcard postcard = ARouter.getInstance().build("/material/otherhomepage");
                postcard.withString("userId", accountId);
                postcard.withString("idCode", String.valueOf(idCode));
                postcard.withString("userType", String.valueOf(userType));
                postcard.withSerializable("oldPage", getPageBean());
                postcard.navigation();
                if (otherActivity != null) {
                    otherActivity.finish();
                }
                break;
            case 3:
                //列表收藏事件埋点
                boolean collect = event.msgBool;
                // The same pattern holds for types 3 to 8: a material id from msgL goes into an
                // extension bean, and the click event is sent with the current and previous page
                // beans.
                if (collect) {
                    EventExtendBean eventExtendBean = new EventExtendBean.Builder().materialId(
                            event.msgL).build();
                    CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_COLLECTION,
                            eventExtendBean);
                }
                break;
            case 4:
                //列表取消收藏事件埋点
                boolean cancelCollect = event.msgBool;
                if (cancelCollect) {
                    EventExtendBean eventExtendBean = new EventExtendBean.Builder().materialId(
                            event.msgL).build();
                    CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_COLLECTION_DELETE,
                            eventExtendBean);
                }
                break;
            case 5:
                //列表保存素材埋点
                boolean saveMaterial = event.msgBool;
                if (saveMaterial) {
                    EventExtendBean eventExtendBean = new EventExtendBean.Builder().materialId(
                            event.msgL).build();
                    CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_SHARE_PRESERVATION,
                            eventExtendBean);
                }
                break;
            case 6:
                //列表保存朋友圈埋点
                boolean moments = event.msgBool;
                if (moments) {
                    EventExtendBean eventExtendBean = new EventExtendBean.Builder().materialId(
                            event.msgL).build();
                    CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_SHARE_MOMENTS,
                            eventExtendBean);
                }
                break;
            case 7:
                //列表发送给朋友埋点
                boolean sendFriend = event.msgBool;
                if (sendFriend) {
                    EventExtendBean eventExtendBean = new EventExtendBean.Builder().materialId(
                            event.msgL).build();
                    CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(),
                            SecondEvent.MATERIAL_LIBRARY_MATERIAL_SHARE_WECHAT, eventExtendBean);
                }
                break;
            case 8:
                //列表分享埋点
                boolean share = event.msgBool;
                if (share) {
                    EventExtendBean eventExtendBean = new EventExtendBean.Builder().materialId(
                            event.msgL).build();
                    CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_SHARE, eventExtendBean);
                }
                break;
            case 9:
                //列表点击话题埋点
                long idCode1 = event.idCode;
                // The id sent here is the topic's id code from the event, not the user id used in
                // type 1.
                Map<String, String> params = new HashMap<>();
                Object obj1 = event.obj;
                if (obj1 instanceof HeaderBusinessBean) {
                    HeaderBusinessBean bean = (HeaderBusinessBean) obj1;
                    if (null != bean) {
                        params.put("material_id", String.valueOf(bean.getMaterial_id()));
                        params.put("sort", String.valueOf(bean.getSelectPosition()));
                    }
                    params.put("id", String.valueOf(idCode1));
                    params.put("type", "话题");
                    params.put("label_name", lable_name);
                    params.put("label_sec_name", label_sec_name);
                    if (mSortField.equals(("3"))) {
                        params.put("filter_name", "最新");
                    } else if (mSortField.equals(("10"))) {
                        params.put("filter_name", "视频");
                    } else {
                        params.put("filter_name", "最热");
                    }
                    Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                    if (lastActivity != null && !(lastActivity instanceof
                            BrandMaterialActivity) && !(lastActivity instanceof FaddishActivity) &&
                            !(lastActivity instanceof BrandAggregationActivity)
                            && !(lastActivity instanceof GambitActivity) &&
                            !(lastActivity instanceof MaterialSearchNewDetailActivity)) {
                        MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000199, params);
                    }
                }
                break;
            case 12:
                Map<String, String> params4 = new HashMap<>();
                Object obj4 = event.obj;
                if (obj4 instanceof HeaderBusinessBean) {
                    HeaderBusinessBean bean = (HeaderBusinessBean) obj4;
                    if (null != bean) {
                        params4.put("material_id", String.valueOf(bean.getMaterial_id()));
                        params4.put("sort", String.valueOf(bean.getSelectPosition()));
                    }
                    params4.put("label_name", lable_name);
                    params4.put("label_sec_name", label_sec_name);
                    if (mSortField.equals(("3"))) {
                        params4.put("filter_name", "最新");
                    } else if (mSortField.equals(("10"))) {
                        params4.put("filter_name", "视频");
                    } else {
                        params4.put("filter_name", "最热");
                    }
                    Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                    if (lastActivity != null && !(lastActivity instanceof
                            BrandMaterialActivity) && !(lastActivity instanceof FaddishActivity) &&
                            !(lastActivity instanceof BrandAggregationActivity) && !(lastActivity instanceof GambitActivity)
                            && !(lastActivity instanceof MaterialSearchNewDetailActivity)) {
                        MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000212, params4);
                    }
                }
                break;
            case 13:
                Map<String, String> params5 = new HashMap<>();
                Object obj5 = event.obj;
                if (obj5 instanceof HeaderBusinessBean) {
                    HeaderBusinessBean bean = (HeaderBusinessBean) obj5;
                    if (null != bean) {
                        params5.put("material_id", String.valueOf(bean.getMaterial_id()));
                        params5.put("sort", String.valueOf(bean.getSelectPosition()));
                    }
                    params5.put("label_name", lable_name);
                    params5.put("label_sec_name", label_sec_name);
                    // Unlike the other branches, this one has no video case: any sort other than 3
                    // logs as hottest.
                    if (mSortField.equals(("3"))) {
                        params5.put("filter_name", "最新");
                    } else {
                        params5.put("filter_name", "最热");
                    }
                    // Here the activity just below the top one is checked, which needs at least
                    // two activities on the stack. Common problem pages and X5 web pages are also
                    // excluded.
                    Stack<Activity> allActivitys = UIStackHelper.getInstance().getAll();
                    if (null != allActivitys && allActivitys.size() > 1) {
                        Activity prePage = allActivitys.get(allActivitys.size() - 2);
                        if (prePage != null && !(prePage instanceof BrandMaterialActivity) && !(prePage instanceof FaddishActivity) &&
                                !(prePage instanceof BrandAggregationActivity) && !(prePage instanceof GambitActivity)
                                && !(prePage instanceof MaterialSearchNewDetailActivity) && !(prePage instanceof CommonProblemActivity)
                                && !(prePage instanceof X5Activity)) {
                            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000213, params5);
                        }
                    }

                }
                break;
            case 14:
                Map<String, String> params6 = new HashMap<>();
                Object obj6 = event.obj;
                if (obj6 instanceof HeaderBusinessBean) {
                    HeaderBusinessBean bean = (HeaderBusinessBean) obj6;
                    if (null != bean) {
                        params6.put("material_id", String.valueOf(bean.getMaterial_id()));
                        params6.put("sort", String.valueOf(bean.getSelectPosition()));
                    }
                    params6.put("label_name", lable_name);
                    params6.put("label_sec_name", label_sec_name);
                    if (mSortField.equals(("3"))) {
                        params6.put("filter_name", "最新");
                    } else if (mSortField.equals(("10"))) {
                        params6.put("filter_name", "视频");
                    } else {
                        params6.put("filter_name", "最热");
                    }
                    Stack<Activity> allActivitys = UIStackHelper.getInstance().getAll();
                    if (null != allActivitys && allActivitys.size() > 1) {
                        Activity prePage = allActivitys.get(allActivitys.size() - 2);
                        if (prePage != null && !(prePage instanceof BrandMaterialActivity) && !(prePage instanceof FaddishActivity) &&
                                !(prePage instanceof BrandAggregationActivity) && !(prePage instanceof GambitActivity) &&
                                !(prePage instanceof MaterialSearchNewDetailActivity) && !(prePage instanceof X5Activity)) {
                            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000214, params6);
                        }
                    }
                }
                break;
            default:
                // With msgBool true the current list is told its update finished and is refreshed
                // again through onRefresh. Otherwise msgL goes to updateListByEventBus. Nothing
                // happens before list fragments exist.
                MaterialListFragment currFragment = getCurrFragment();
                if (currFragment != null) {
                    if (event.msgBool) {
                        AbmLogger.e("EventBus", "onMessageEvent>>>列表刷新成功");
                        //更新成功，可进行下一次刷新
                        currFragment.onRefresh(mRefreshLayout, false);
                    } else {
                        AbmLogger.e("EventBus", "当前fragment = " + currFragment.getPramBean().getFragment_flag());
                        currFragment.updateListByEventBus(event.msgL);
                    }
                }
        }
    }

    /**
     * Counts successful CMS renders, hot topic loads and label rebuilds. onRefresh resets it, and
     * a label rebuild lowers it by one before adding one back.
     */
    private int successCount = 0;
    /**
     * Counts API callbacks from the label request, the hot topic request and the current list. The
     * listener hides the skeleton once this reaches three. Only onRefresh resets it.
     */
    private int apiServiceCount = 0;

    /**
     * CMS渲染结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderSuccessEvent(ContainerRenderSuccessEvent event) {
        if (event != null && event.isBusinessSuccess) {
            //回调次数，可能多次调用
            successCount++;
            if (mOnSuccessCountListener != null) {
                if (!requestResourceSuccess) {
                    requestResourceSuccess = true;
                    mOnSuccessCountListener.onSuccess(successCount);
                }
            }
        }
    }

    /**
     * 点击位置滚动label标签到中间
     */
    private void moveToCenter(int position) {
        // Scrolls the row by half its width toward the tapped side when the tap lands on the first
        // two or last two visible items. Taps in the middle leave the row still. Example: with
        // item 4 first visible and a 600 px row, tapping item 5 scrolls 300 px back toward the
        // start.
        int first = mLinearLayoutManager.findFirstVisibleItemPosition();
        int last = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position == first || position == (first + 1)) {
            mRv_condition.smoothScrollBy(0 - mRv_condition.getWidth() / 2, 0);
        } else if (position == last || position == (last - 1)) {
            mRv_condition.smoothScrollBy(mRv_condition.getWidth() / 2, 0);
        }
    }

    /**
     * 列表滑动回调
     */
    @Override
    public void onScroll(int dy, ZdyLinearLayoutManager mLayoutManager) {
        //AppBar未完全收起时不处理
        if (!mAppBarIsHide) {
            return;
        }
        if (dy > 0) {//手指向上滑动时
            verOffset -= dy;
            if (Math.abs(verOffset) >= mRlSearchH) {
                verOffset = -mRlSearchH;
            }
            AbmLogger.e("scroll-home", "垂直上滑偏移量 = " + verOffset);
        } else {
            verOffset += Math.abs(dy);
            if (verOffset >= 0) {
                verOffset = 0;
            }
            AbmLogger.e("scroll-home", "垂直下滑偏移量 = " + verOffset);
        }
        mRl_search.setTranslationY(verOffset);
    }

    /**
     * 初始化集合参数
     */
    private void initDataList() {
        //模块fragment
        mListTabFragment = new ArrayList<>();
        //一级标签
        mListTab = new ArrayList<>();
        //二级标签
        mListCondition = new ArrayList<>();
    }

    /**
     * Creates a new pager adapter and a new tab navigator over the current lists each time labels
     * are rebuilt. ViewPagerHelper ties the indicator's scrolling and selection to the pager.
     */
    private void initDataFragment() {
        mMyViewPagerAdapter = new MyViewPagerAdapter(mListTab, getChildFragmentManager(), mListTabFragment);
        mVp_Show.setAdapter(mMyViewPagerAdapter);
        mVp_Show.setClipChildren(false);
        ABMCommonNavigator commonNavigator =
                new ABMCommonNavigator(getContext(), mTitleList, mVp_Show);
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mVp_Show);
    }

    /**
     * The row adapter shares mListCondition and mHashSet, so later changes to either only need
     * notifyDataSetChanged. This must run before initListener, which attaches to the adapter.
     */
    private void initDataCondition() {
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRv_condition.setLayoutManager(mLinearLayoutManager);
        mConditionAdapter = new ConditionAdapter(getContext(), mListCondition);
        mRv_condition.setAdapter(mConditionAdapter);
        mConditionAdapter.setMap(mHashSet);
        mConditionAdapter.notifyDataSetChanged();
    }

    /**
     * Wires click targets, page changes, second-level tag taps, app bar offsets and the API count
     * listener.
     */
    private void initListener() {
        findView(R.id.tv_my).setOnClickListener(this);
        mStickIv.setOnClickListener(this);
        mRl_publish.setOnClickListener(this);
        mIv_clear.setOnClickListener(this);
        mRl_filtrate.setOnClickListener(this);
        //Viewpager监听
        mVp_Show.addOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On a page change the method closes the refresh header, tags the list with its
                // index and updates the observer key. It then reloads the tag row from the new
                // label and logs the selection.
                pageSelectPosition = position;
                AbmLogger.e("kkk", "onPageSelected>>>position = " + position);
                closeHeaderOrFooter();
                setCurrTabIndex(position);
                mTabLayoutType = "fragment_flag_" + position;
                HomeRlvObserver.getInstance().updateSelectType(mTabLayoutType);
                // Page i is read from mListTab. This holds because the pager adapter and mListTab
                // are rebuilt together in getMaterialLabel.
                MaterialLabel.ChildsBeanX tab = mListTab.get(position);
                lable_name = tab.getName();
                List<MaterialLabel.ChildsBeanX.ChildsBean> childs = tab.getChilds();
                // tagIdList becomes the first child tag's id, or the label's own id when it has no
                // children.
                if (EmptyUtil.isNotEmpty(childs)) {
                    tagIdList = String.valueOf(childs.get(0).getTagId());
                } else {
                    tagIdList = String.valueOf(tab.getTagId());
                }
                mListCondition.clear();
                if (childs != null) mListCondition.addAll(childs);
                // The tag row is hidden for labels without children.
                controlShowCondition(childs);
                mConditionAdapter.notifyDataSetChanged();
                // After the next layout, checks whether the new tags overflow the row, which
                // decides whether the filter button stays visible.
                isSlideToBottom(mRv_condition);
                Map<String, String> params = new HashMap<>();
                params.put("label_name", lable_name);
                params.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_16, params);
            }
        });
        //底部二级标签
        mConditionAdapter.setOnItemClickListener((v, position, list, holder) -> {

            // Only a tap on a different tag scrolls the row. Tapping the selected tag still
            // reloads the list.
            if (!mHashSet.contains(position)) {
                moveToCenter(position);
            }
            mHashSet.clear();
            mHashSet.add(position);
            mConditionAdapter.setMap(mHashSet);
            mConditionAdapter.notifyDataSetChanged();
            // With an empty list the selection changes, but no reload and no event happen.
            if (EmptyUtil.isNotEmpty(list)) {
                MaterialLabel.ChildsBeanX.ChildsBean bean = list.get(position);
                label_sec_name = bean.getName();
                updateCurrFgtSonTagId(bean, position);
                Map<String, String> params = new HashMap<>();
                params.put("lable_name", lable_name);
                params.put("label_sec_name", label_sec_name);
                params.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_17, params);
            }
        });

        //监听AppBar的偏移和状态变化
        mApp_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                //表示动画正在执行，只有执行完毕后才允许操作
                if (topAnimIsRunning()) {
                    return;
                }
                //AppBar完全展开
                if (verticalOffset == 0) {
                    mAppBarIsHide = false;
                    mIsAppBarIsVis = true;
                    AbmLogger.e("yyy", "nnnnnnn>>>mIsAppBarIsVis = true");
                    mRefreshLayout.setEnableRefresh(true);
                    if (!mMarqueeview.isFlipping()) mMarqueeview.startFlipping();
                } else {
                    AbmLogger.e("hhh", "mSearchTagIsHide = " + mSearchTagIsHide);
                    // While the search bar is hidden, a rising offset means the app bar is
                    // opening. If the current list cannot scroll further down, the search bar is
                    // shown again. Example: offset -300 followed by -280 counts as moving down.
                    if (mSearchTagIsHide) {//搜索栏隐藏了，但是胶囊标签没有居顶
                        //向下滑动显示标题
                        if (verticalOffset > offset) {
                            //列表不能再向下滑动时才显示搜索框
                            boolean scrollDownVer = getCurrFragment().isScrollDownVer();
                            if (!scrollDownVer) {
                                AbmLogger.e("hhh", "mSearchTagIsHide = " + "向下滑动 & 不能向下滑动");
                                showSearchAnimation(null, true);
                            }
                        }
                        offset = verticalOffset;
                    }
                    // Any non-zero offset disables pull-to-refresh, so refresh is only possible
                    // with the app bar fully open.
                    mRefreshLayout.setEnableRefresh(false);
                    //偏移量等于Appbar的总滑动范围时表示Appbar完全收起
                    mAppBarIsHide = mApp_bar.getTotalScrollRange() == Math.abs(verticalOffset);
                    //AppBar收起后弹出筛选框
                    if (mAppBarIsHide && isFiltrateShow) {
                        showConditionPoP();
                    }
                    //对icon标签和搜索框隐藏处理
                    if (mAppBarIsHide) {
                        if (mMarqueeview.isFlipping()) {
                            mMarqueeview.stopFlipping();
                        }
                        AbmLogger.e("yyy", "mmmmmmmm>>>mIsAppBarIsVis = " + mIsAppBarIsVis + ">>>" + (mRl_search.getVisibility() == View.GONE));
                        RecyclerView rlv = getCurrRlv();
                        // State 2 is RecyclerView's settling state. The first fling still settling
                        // after full collapse is stopped, and only once per expansion.
                        if (rlv != null && rlv.getScrollState() == 2 && mIsAppBarIsVis) {
                            AbmLogger.d("yyy", "挡住了");
                            mIsAppBarIsVis = false;
                            MaterialListFragment fragmentInstance = getCurrFragment();
                            if (fragmentInstance != null) {
                                rlv.stopScroll();
                            }
                        }
                    }
                }
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Each time the app bar settles into the idle state, the CMS container is asked to
                // perform exposure.
                if (state == State.IDLE) {
                    if (fragment != null) {
                        fragment.performExposure();
                    }
                }
            }
        });
        //埋点请求数监听
        setOnSuccessCountListener(new onSuccessCountListener() {
            @Override
            public void onSuccess(int requestCount) {
                AbmLogger.e("接口请求成功数： ", " requestResourceSuccess: " + requestResourceSuccess
                        + " requestHotTopicSuccess: " + requestHotTopicSuccess);
            }

            @Override
            public void onApiService(int count) {
                AbmLogger.e("接口请求数： ", "数量： " + count);
                // The label callback, the hot topic callback and the current list's API callback
                // each add one. Reaching three hides the skeleton, and any later count calls
                // hideSkeleton again.
                if (count >= 3) hideSkeleton();
            }
        });
    }

    /**
     * True when hosted by MaterialFragmentActivity. The back button then shows, and
     * showSearchAnimation returns at once.
     */
    private boolean isSecondPage() {
        return getActivity() instanceof MaterialFragmentActivity;
    }

    /**
     * 请求标签、热门话题和CMS数据
     */
    private void runHomeRequest() {
        errCount.set(0);
        requestLabel();
        presenter.getHotTagTopic();
        CMSPageDataManager.getInstance().requestCMSData("abm_materialLibrary", String.valueOf(timestamp));
    }

    /**
     * 选中二级标题，更新当前列表ID，进行刷新
     */
    private void updateCurrFgtSonTagId(MaterialLabel.ChildsBeanX.ChildsBean bean, int position) {
        MaterialListFragment fragmentInstance = getCurrFragment();
        if (fragmentInstance != null) {
            MaterialListFragment.PramBean pramBean = fragmentInstance.getPramBean();
            pramBean.setSonTagPosition(position);
            pramBean.setTagId(String.valueOf(bean.getTagId()));
            pramBean.setCheckAll(false);
            fragmentInstance.loadListApi(true, false, false);
        }
    }

    /**
     * 选中排序，更新当前列表SortField，进行刷新
     */
    private void updateCurrFgtSortField(String sortField, TextView tv) {
        AbmLogger.e("updateCurrFgtSortField被调用 ", " sortField: " + sortField + " tv: " + tv.getText());
        if (!mSortField.equals(sortField)) {
            mSortField = sortField;
            MaterialListFragment fragmentInstance = getCurrFragment();
            if (fragmentInstance != null) {
                MaterialListFragment.PramBean pramBean = fragmentInstance.getPramBean();
                pramBean.setSortField(sortField);
                pramBean.setClickSort(true);
                mTv_recommend.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_week_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_month_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_hottest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                tv.setTextColor(getResources().getColor(R.color.module_material_base_111111));
                fragmentInstance.loadListApi(true, false, false);
            }
        }
    }

    /**
     * Called back by a list fragment to bring the tag row and sort buttons in line with its
     * PramBean. Example: sonTagPosition 2 and sortField 3 select tag 2, scroll the row to it and
     * highlight the newest button.
     */
    @Override
    public void notifyRefreshTag(MaterialListFragment.PramBean bean) {
        //刷新底部标签及Tab状态
        AbmLogger.e("ooo", bean.toString());
        int sonTagPosition = bean.getSonTagPosition();
        String sortField = bean.getSortField();
        mHashSet.clear();
        mHashSet.add(sonTagPosition);
        mConditionAdapter.setMap(mHashSet);
        mConditionAdapter.notifyDataSetChanged();
        mRv_condition.scrollToPosition(sonTagPosition);
        //刷新排序标签状态
        initSortField(sortField);
    }

    /**
     * Both 0 and 5 highlight recommend. Other values still update mSortField but leave the button
     * colors unchanged.
     */
    private void initSortField(String sortField) {
        mSortField = sortField;
        switch (sortField) {
            case "0":
                resetStatus(mTv_recommend, sortField);
                break;
            case "1":
                resetStatus(mTv_week_newest, sortField);
                break;
            case "2":
                resetStatus(mTv_month_newest, sortField);
                break;
            case "3":
                resetStatus(mTv_newest, sortField);
                break;
            case "4":
                resetStatus(mTv_hottest, sortField);
                break;
            case "5":
                resetStatus(mTv_recommend, sortField);
                break;
            case "10":
                resetStatus(mTv_video, sortField);
                break;
        }
    }

    /**
     * 判断动画是否执行完毕
     *
     * @return 为TRUE则说明动画未执行完，FALSE则说明动画执行完毕
     */
    private boolean topAnimIsStart() {
        if (mAnimator != null) {
            return mAnimator.isStarted();
        } else {
            return false;
        }
    }

    /**
     * 判断动画是否正在执行
     *
     * @return 为TRUE则说明动画正在执行，FALSE则说明动画执行完毕
     */
    private boolean topAnimIsRunning() {
        if (mAnimator != null) {
            return mAnimator.isRunning();
        } else {
            return false;
        }
    }

    /**
     * 请求分类标题和底部二级标签
     */
    private void requestLabel() {
        // Asks for the labels under a fixed root id passed as a string. The result arrives in
        // getMaterialLabel.
        presenter.getHomeLabel(String.valueOf(2000101000001L));
    }

    @Override
    public MaterialHomePresenter initPresenter() {
        return new MaterialHomePresenter(this);
    }

    /**
     * 获取当前的fragment
     */
    private MaterialListFragment getCurrFragment() {
        MaterialListFragment fragment = null;
        if (!mListTabFragment.isEmpty()) {
            Fragment fgt = mListTabFragment.get(mVp_Show.getCurrentItem());
            if (fgt instanceof MaterialListFragment) {
                fragment = (MaterialListFragment) fgt;
            }
        }
        return fragment;
    }

    /**
     * 获取当前的RecyclerView
     */
    private RecyclerView getCurrRlv() {
        MaterialListFragment fragmentInstance = getCurrFragment();
        RecyclerView rlv = null;
        if (fragmentInstance != null) {
            rlv = fragmentInstance.getRlv();
        }
        return rlv;
    }

    /**
     * 设置当前列表的标签索引
     */
    private void setCurrTabIndex(int index) {
        // Tells the current list which fragment_flag key it now stands for.
        MaterialListFragment fragmentInstance = getCurrFragment();
        if (fragmentInstance != null) {
            fragmentInstance.setCurrTabIndex("fragment_flag_" + index);
        }
    }

    /**
     * 排序标签
     */
    private void initSortTab(View view) {
        mTv_recommend = view.findViewById(R.id.tv_recommend);
        mTv_week_newest = view.findViewById(R.id.tv_week_newest);
        mTv_month_newest = view.findViewById(R.id.tv_month_newest);
        mTv_newest = view.findViewById(R.id.tv_newest);
        mTv_hottest = view.findViewById(R.id.tv_hottest);
        RelativeLayout mRl_video = view.findViewById(R.id.rl_video);
        mTv_video = view.findViewById(R.id.tv_video);

        mTv_recommend.setOnClickListener(this);
        mTv_week_newest.setOnClickListener(this);
        mTv_month_newest.setOnClickListener(this);
        mTv_newest.setOnClickListener(this);
        mTv_hottest.setOnClickListener(this);
        mRl_video.setOnClickListener(this);
    }

    /**
     * 顶部搜索框
     */
    private void initSearch(View headerView) {
        mMarqueeview = headerView.findViewById(R.id.marqueeview);
        mMarqueeview.setOnItemClickListener((mView, mData, pos) -> goIntentSearch(mData));
    }

    /**
     * 跳转搜索框
     */
    private void goIntentSearch(String mData) {
        try {
            String url = "wap-abm://main-search/index/?fullScreen=1&searchType=material";
            URIBuilder builder = new URIBuilder(url);
            builder.setParameter("hotText", mData == null ? "" : mData);
            CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(getActivity(), builder.build(StandardCharsets.UTF_8).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", mData);
        MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_120, params);
    }

    /**
     * 显示我
     */
    private void clkShowMine() {
        // Both this and clkShowPublish pass this page's PageBean as oldPage so the opened page
        // knows where it came from.
        Intent intent = new Intent(getContext(), PersonalHomePageActivity.class);
        intent.putExtra("oldPage", getPageBean());
        startActivity(intent);
    }

    /**
     * 发布素材
     */
    private void clkShowPublish() {
        Intent intent = new Intent(getContext(), PublishActivity.class);
        intent.putExtra("oldPage", getPageBean());
        startActivity(intent);
    }

    /**
     * 点击我的筛选
     */
    private void clkShowConditionPop() {
        // Toggles on whether the classify label is showing. Opening swaps the tag row for that
        // label, collapses the app bar and sets isFiltrateShow, so onOffsetChanged opens the popup
        // after the collapse. Closing restores the row and dismisses the popup.
        if (mTv_classify.getVisibility() == View.GONE) {
            mTv_classify.setVisibility(View.VISIBLE);
            mRv_condition.setVisibility(View.GONE);
            isFiltrateShow = true;
            //收起AppBar，收起后弹出筛选框
            mApp_bar.setExpanded(false);
            mIv_filtrate1.setVisibility(View.GONE);
            mIv_filtrate.setImageResource(R.drawable.home_filtrate_top);
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000197);
        } else {
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            mIv_filtrate1.setVisibility(View.VISIBLE);
            mIv_filtrate.setImageResource(R.drawable.home_filtrate);
            hideConditionPoP();
        }
    }


    @Override
    public void onClick(View view) {
        // Single dispatcher for every view in this layout and in the popup that registered this
        // fragment as its listener, branching on view id.
        int id = view.getId();
        if (id == R.id.tv_my) {//显示我
            clkShowMine();
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000157);
        } else if (id == R.id.rl_filtrate) {//点击我的筛选
            clkShowConditionPop();
        } else if (id == R.id.ll_pop_condition) {//关闭筛选
            hideConditionPoP();
        } else if (id == R.id.tv_reset) {//重置二级标签
            // Resets only the popup selection to tag 0. Nothing reaches the row until confirm or
            // an item tap.
            linkedHashSet.clear();
            linkedHashSet.add(0);
            mFlexBoxAdapter.setMap(linkedHashSet);
            mFlexBoxAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_confirm) {//二级标签联动
            // Copies the popup selection into the row's set and restores the row. This path does
            // not reload the list; only the popup item tap calls updateCurrFgtSonTagId.
            mRv_condition.scrollToPosition(mPosition);
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            //更新二级标签的状态显示
            mHashSet.clear();
            mHashSet.addAll(linkedHashSet);
            mConditionAdapter.setMap(mHashSet);
            mConditionAdapter.notifyDataSetChanged();
            hideConditionPoP();
        } else if (id == R.id.stickIv) {//点击置顶
            // Scrolling to the top starts only while the current list is idle.
            if (getCurrRlv() != null && getCurrRlv().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                rlvStick(getCurrFragment());
            }
        } else if (id == R.id.rl_publish) {//点击发布素材
            clkShowPublish();
            CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_RELEASE);
        } else if (id == R.id.tv_week_newest) {//点击近一周最新
            updateCurrFgtSortField("1", mTv_week_newest);
        } else if (id == R.id.tv_month_newest) {//点击近一月最新
            updateCurrFgtSortField("2", mTv_month_newest);
        } else if (id == R.id.tv_recommend) {//点击新版推荐
            updateCurrFgtSortField("5", mTv_recommend);
            Map<String, String> params = new HashMap<>();
            params.put("filter_name", "推荐");
            params.put("label_name", lable_name);
            params.put("label_sec_name", label_sec_name);
            params.put("sort", "0");
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000160, params);
        } else if (id == R.id.tv_newest) {//点击最新
            updateCurrFgtSortField("3", mTv_newest);
            Map<String, String> params = new HashMap<>();
            params.put("filter_name", "最新");
            params.put("label_name", lable_name);
            params.put("label_sec_name", label_sec_name);
            params.put("sort", "1");
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000160, params);
        } else if (id == R.id.tv_hottest) {//点击最热
            updateCurrFgtSortField("4", mTv_hottest);
            Map<String, String> params = new HashMap<>();
            params.put("filter_name", "最热");
            params.put("label_name", lable_name);
            params.put("label_sec_name", label_sec_name);
            params.put("sort", "1");
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000160, params);
        } else if (id == R.id.rl_video) {//点击视频
            updateCurrFgtSortField("10", mTv_video);
            Map<String, String> params = new HashMap<>();
            params.put("label_name", lable_name);
            params.put("label_sec_name", label_sec_name);
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_161, params);
        } else if (id == R.id.tv_refreshTry) {
            // Shows loading and reruns the label, hot topic and CMS requests. A label success
            // later hides the error view.
            showLoading();
            runHomeRequest();
        } else if (id == R.id.ll_allTopic) {
            CRouterHelper.getInstance().build("/material/topic/list").navigation();
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000159);
        } else if (id == R.id.cl_hotTopic) {
            // The single-topic card reacts only after setOnlyHotTopic has stored a URL, and logs
            // with position 0.
            if (EmptyUtil.isNotEmpty(hotTopicJumpUrl)) {
                CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(getActivity(), hotTopicJumpUrl);
                Map<String, String> params = new HashMap<>();
                params.put("topic_id", topic_id);
                params.put("topic_name", topic_name);
                params.put("sort", String.valueOf(0));
                MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY, MaterialEvent.ABM_000158, params);
            }
        } else if (id == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }

        }
    }

    /**
     * 初始化排序状态
     *
     * @param mtv   点击的单元格
     * @param label 点击的标签
     */
    private void resetStatus(TextView mtv, String label) {
        // Grays all six sort buttons and then darkens mtv alone.
        mTv_recommend.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_week_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_month_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_hottest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mtv.setTextColor(getResources().getColor(R.color.module_material_base_111111));
    }

    private void closeHeaderOrFooter() {
        mRefreshLayout.closeHeaderOrFooter();
    }

    /**
     * 置顶列表
     */
    private void rlvStick(StickListener mStickListener) {
        //展示搜索框
        showSearchAnimation(null, true);
        if (mStickListener != null) {
            //先让头部刷新条消失
            closeHeaderOrFooter();
            //然后调用刷新并且置顶
            mStickListener.stick();
            RecyclerView rlv = getCurrRlv();
            if (rlv == null || rlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                mApp_bar.setExpanded(true, true);
            } else {
                rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recyclerView.removeOnScrollListener(this);
                            mApp_bar.setExpanded(true, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示筛选弹出框
     */
    private void showConditionPoP() {
        // Returns early when the popup is already showing or the page is finishing. Otherwise it
        // builds a full-screen popup below the tag row, with a wrapping flex grid over the same
        // tag list, seeded from mHashSet.
        if (mPopWnd != null && mPopWnd.isShowing())
            return;
        if (CommonUtil.pageIsFinished(getContext()))
            return;
        View popView = View.inflate(getContext(), R.layout.module_material_pop_condition, null);
        mPopWnd = new FixedPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popView.findViewById(R.id.ll_pop_condition).setOnClickListener(this);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        TextView tv_reset = popView.findViewById(R.id.tv_reset);
        tv_confirm.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        RecyclerView mRv_pop_condition = popView.findViewById(R.id.rv_pop_condition);
        //按行排列并自动换行
        FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // 设置布局方向
        mFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        // 设置是否换行
        mFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        // 设置多个相邻元素之间的对齐方式
        mFlexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        mRv_pop_condition.setLayoutManager(mFlexboxLayoutManager);
        mFlexBoxAdapter = new FlexboxAdapter(getContext(), mListCondition);
        mRv_pop_condition.setAdapter(mFlexBoxAdapter);
        linkedHashSet.clear();
        linkedHashSet.addAll(mHashSet);
        mFlexBoxAdapter.setMap(linkedHashSet);
        mFlexBoxAdapter.notifyDataSetChanged();
        // A tap applies at once: it updates both selection sets, restores the row, dismisses the
        // popup, reloads the list with the chosen tag and sends a filter event.
        mFlexBoxAdapter.setOnItemClickListener((v, position, list, holder) -> {

            linkedHashSet.clear();
            linkedHashSet.add(position);
            mFlexBoxAdapter.setMap(linkedHashSet);
            mFlexBoxAdapter.notifyDataSetChanged();
            mPosition = position;
            mRv_condition.scrollToPosition(position);
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            mHashSet.clear();
            mHashSet.addAll(linkedHashSet);
            mConditionAdapter.setMap(mHashSet);
            mConditionAdapter.notifyDataSetChanged();
            hideConditionPoP();
            if (EmptyUtil.isNotEmpty(list)) {
                MaterialLabel.ChildsBeanX.ChildsBean bean = list.get(position);
                updateCurrFgtSonTagId(bean, position);
                CommEventAnalyze.filtrateEvent(bean.getTagId(), bean, getPageBean(), getOldPageBean());
            }
        });
        // The popup is focusable with outside touch turned off. Closing goes through
        // hideConditionPoP, whose dismiss runs the listener below.
        mPopWnd.setOutsideTouchable(false);
        mPopWnd.setFocusable(true);
        mPopWnd.showAsDropDown(mRl_condition);
        // Every dismissal resets filter mode and restores the tag row and the filter icons,
        // whatever triggered it.
        mPopWnd.setOnDismissListener(() -> {
            isFiltrateShow = false;
            linkedHashSet.clear();
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            mIv_filtrate1.setVisibility(View.VISIBLE);
            mIv_filtrate.setImageResource(R.drawable.home_filtrate);
        });
    }

    private int getScreenHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onResume() {
        // Registers with HomeRlvObserver under the current key and tells the CMS manager the page
        // is visible. onPause reverses both.
        super.onResume();
        AbmLogger.d(TAG, ">>>onResume");
        ACGSystemBarUtils.setAppearanceLightSystemBars(getActivity().getWindow(), true);
        if (!HomeRlvObserver.getInstance().isRegistrationObserver()) {
            HomeRlvObserver.getInstance().registrationObserver(mTabLayoutType, this);
        }
        CMSPageDataManager.getInstance().onHiddenChanged("abm_materialLibrary", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        AbmLogger.d(TAG, ">>>onPause");
        HomeRlvObserver.getInstance().unregisterActionObserver(MaterialFragment.this);
        CMSPageDataManager.getInstance().onHiddenChanged("abm_materialLibrary", true);
    }

    @Override
    public void onStop() {
        // EventBus is unregistered here, so list messages sent while the fragment is stopped are
        // not received.
        super.onStop();
        AbmLogger.d(TAG, ">>>onStop");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideLoadingDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, both the marquee and the topic flipper stop. When shown, the system bars
        // are set light again and the flippers restart if idle.
        super.onHiddenChanged(hidden);
        if (!hidden){
            ACGSystemBarUtils.setAppearanceLightSystemBars(getActivity().getWindow(), true);
            Bundle arguments = getArguments();
            // anchorTagId is read again only when the key is present, so cleared arguments leave
            // the current value as it is.
            if (arguments != null && arguments.containsKey("anchorTagId")) {
                anchorTagId = arguments.getString("anchorTagId");
            }
            // The anchor is applied on re-show only once labels have loaded. The arguments, where
            // there are any, and anchorTagId are then cleared so that the jump happens once.
            if (EmptyUtil.isNotEmpty(anchorList) && EmptyUtil.isNotEmpty(anchorTagId)) {
                labelAnchor(anchorList);
                if (arguments != null) arguments.clear();
                anchorTagId = null;
            }
        }
        if (mMarqueeview != null) {
            if (hidden) {
                mMarqueeview.stopFlipping();
            } else {
                if (!mMarqueeview.isFlipping()) mMarqueeview.startFlipping();
            }
        }
        if (mViewFlipper != null) {
            if (hidden) {
                mViewFlipper.stopFlipping();
            } else {
                if (!mViewFlipper.isFlipping()) mViewFlipper.startFlipping();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Clears isFiltrateShow first so a later collapse does not reopen the popup. Dismissing also
     * runs the popup's dismiss listener.
     */
    private void hideConditionPoP() {
        isFiltrateShow = false;
        if (mPopWnd != null && mPopWnd.isShowing()) {
            mPopWnd.dismiss();
        }
    }

    /**
     * 根据列表滑动方向显示或隐藏搜索框
     */
    @Override
    public void update(ZdyLinearLayoutManager layoutManager, int speedposition, int direction) {
        // Observer callback from list scrolling. An idle state is ignored; otherwise direction 1
        // hides the search bar, 2 shows it, and any other direction does nothing.
        AbmLogger.e("xxx", "newState = " + speedposition + ">>>mAppBarIsHide = " + mAppBarIsHide);
        mIsSlide = 1;
        switch (speedposition) {
            case RecyclerView.SCROLL_STATE_IDLE:
                break;
            default:
                //监听列表滑动方向，显示和隐藏胶囊标签
                switch (direction) {
                    case 1:
                        AbmLogger.e("xxx", "update>>>newState = " + speedposition + ">>>方向：向上");
                        //隐藏搜索框
                        showSearchAnimation(layoutManager, false);
                        break;
                    case 2:
                        //列表向下滑动，显示搜索框
                        AbmLogger.e("xxx", "update>>>newState = " + speedposition + ">>>方向：向下");
                        showSearchAnimation(layoutManager, true);
                        break;
                }
                break;
        }
    }

    /**
     * Resets the counters and success flags, then requests hot words, labels, hot topics and CMS
     * data again. Example: apiServiceCount back at 0 means three new callbacks are needed before
     * the skeleton hide runs.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
        isRefresh = true;
        AbmLogger.w(TAG, "下拉刷新...");
        successCount = 0;
        apiServiceCount = 0;
        requestResourceSuccess = false;
        requestHotTopicSuccess = false;
        errCount.set(0);
        if (presenter != null) requestMaterialHotWord();
        // Kept so that getMaterialLabel can hand it to the current list when the labels come back
        // unchanged.
        this.refreshLayout = refreshLayout;
        requestLabel();
        presenter.getHotTagTopic();
        CMSPageDataManager.getInstance().refreshCMSDataByPageCode("abm_materialLibrary", String.valueOf(timestamp), false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载
        AbmLogger.w(TAG, "上拉加载...");
        // Forwards load-more to the current list, if there is one.
        if (getCurrFragment() != null)
            getCurrFragment().onLoadMore(refreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops any running height animation before the fragment goes away.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    //展示或隐藏搜索框的动画
    private void showSearchAnimation(ZdyLinearLayoutManager layoutManager, boolean isShow) {
        // Returns without animating on a second page, while the app bar is not fully collapsed,
        // while an animation runs, or when the bar is already in the requested state.
        if (isSecondPage()) return;
        //AppBar未完全收起时不执行
        if (!mAppBarIsHide) return;
        //动画执行中不重复启动
        if (mAnimator != null && mAnimator.isRunning()) return;
        if (isShow) {//显示搜索框
            if (!mSearchTagIsHide) {
                return;
            }
            mAnimator = ValueAnimator.ofInt(0, TARGET_MOCK_H);
        } else {//隐藏搜索框
            if (mSearchTagIsHide) {
                return;
            }
            mAnimator = ValueAnimator.ofInt(TARGET_MOCK_H, 0);
        }
        ValueAnimator.AnimatorUpdateListener listener = animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            // Both views scale from their measured heights. Example: mTabH 44 at an animated value
            // of 50 gives 44 * 50 / 100 = 22.
            int searchH = mRlSearchH * animatedValue / TARGET_MOCK_H;
            int tabH = mTabH * animatedValue / TARGET_MOCK_H;
            mRl_search.getLayoutParams().height = searchH;
            mRl_search.requestLayout();
            mSort_tabLayout.getLayoutParams().height = tabH;
            mSort_tabLayout.requestLayout();
        };
        mAnimator.addUpdateListener(listener);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AbmLogger.e("xxx", "顶部>>>结束动画");
                // The state flips only when the animation ends, and each animator removes its own
                // listeners then, so a reused field never keeps old callbacks.
                mSearchTagIsHide = !isShow;
                mAnimator.removeUpdateListener(listener);
                mAnimator.removeListener(this);
            }
        });
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.start();
    }

    @Override
    public void getBannerData(List<HomeBannerBean.DataBean> bean) {
    }

    @Override
    public void getChannelData(List<HomeChannelBean.DataBean> bean) {

    }

    @Override
    public void getQueryToast(String string) {

    }

    @Override
    public void getHotTagTopic(HotTagTopicBean hotTagTopicBean) {
        // The call counts toward the skeleton threshold even when the response is empty.
        int finalCount = ++apiServiceCount;
        if (mOnSuccessCountListener != null) {
            mOnSuccessCountListener.onApiService(finalCount);
        }
        if (EmptyUtil.isNotEmpty(hotTagTopicBean)) {
            mLlHotTopic.setVisibility(View.VISIBLE);
            HotTagTopicBean.DataBean data = hotTagTopicBean.getData();
            if (data != null) {
                List<HotTagTopicBean.DataBean.TagTopicVOListBean> tagTopicVOList = data.getTagTopicVOList();
                if (EmptyUtil.isNotEmpty(tagTopicVOList)) {
                    // One topic shows the large card. More than one show the horizontal list and
                    // the all-topics entry. No topics hide the whole block.
                    if (tagTopicVOList.size() == 1) {
                        mLlAllTopic.setVisibility(View.GONE);
                        mRvHotTopic.setVisibility(View.GONE);
                        mCl_hotTopic.setVisibility(View.VISIBLE);
                        setOnlyHotTopic(tagTopicVOList.get(0));
                    } else {
                        mLlAllTopic.setVisibility(View.VISIBLE);
                        mRvHotTopic.setVisibility(View.VISIBLE);
                        mCl_hotTopic.setVisibility(View.GONE);
                        mHotTopicAdapter.setData(tagTopicVOList);
                    }
                    //回调次数，可能多次调用
                    successCount++;
                    if (mOnSuccessCountListener != null) {
                        requestHotTopicSuccess = true;
                        mOnSuccessCountListener.onSuccess(successCount);
                    }
                } else {
                    //话题没有数据隐藏所有话题控件
                    mLlHotTopic.setVisibility(View.GONE);
                }
                // Join records fill the flipper independently of the topic list.
                List<HotTagTopicBean.DataBean.TopicJoinVOListBean> topicJoinVOList = data.getTopicJoinVOList();
                if (EmptyUtil.isNotEmpty(topicJoinVOList)) {
                    mFlViewFlipper.setVisibility(View.VISIBLE);
                    initViewFlipper(topicJoinVOList);
                } else {
                    mFlViewFlipper.setVisibility(View.GONE);
                }
            } else {
                //话题没有数据隐藏所有话题控件
                mLlHotTopic.setVisibility(View.GONE);
            }
        } else {
            //话题没有数据隐藏所有话题控件
            mLlHotTopic.setVisibility(View.GONE);
        }

    }

    private void initViewFlipper(List<HotTagTopicBean.DataBean.TopicJoinVOListBean> list) {
        // Rebuilds the flipper's children from scratch on every load, one inflated row per join
        // record.
        mViewFlipper.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            HotTagTopicBean.DataBean.TopicJoinVOListBean bean = list.get(i);
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.module_material_hottopic_view_flipper, null);
            TextView tv_nickName = inflate.findViewById(R.id.tv_nickName);
            ImageView iv_headIcon = inflate.findViewById(R.id.iv_headIcon);
            tv_nickName.setText(bean.getRollMessage() + "话题");
            ImageUtils.loadHeadImage(getContext(), bean.getHeadImage(), iv_headIcon, true);
            mViewFlipper.addView(inflate);
        }

    }

    private void setOnlyHotTopic(HotTagTopicBean.DataBean.TagTopicVOListBean bean) {
        // Stores the id, name and URL for the card's click handler, then fills the title, view
        // count and images. An empty bean hides the card.
        if (EmptyUtil.isNotEmpty(bean)) {
            topic_id = String.valueOf(bean.getTagId());
            topic_name = bean.getName();
            hotTopicJumpUrl = bean.getJumpToUrl();
            initOptions();
            mTv_topic_title.setText(bean.getName());
            String viewCount = bean.getViewCount();
            if (EmptyUtil.isNotEmpty(viewCount)) {
                mTv_topic_number.setText(viewCount + "人已浏览");
            } else {
                mTv_topic_number.setText("");
            }
            AccessWebImage.with(getContext()).load(bean.getUrl()).apply(mRoundedOptions).into(mIv_topic_icon);
            // The background loads the same image URL with a webp suffix and a blur transform.
            AccessWebImage.with(getContext()).load(bean.getUrl()).imageSuffix(ImageSuffix.suffixTypeWebp(90)).apply(mBlurOptions).into(mIv_topic_bg);
        } else {
            mCl_hotTopic.setVisibility(View.GONE);
        }
    }

    private void initOptions() {
        // Built each time a single topic is shown. The icon uses a rounded-corner transform and
        // the background a blur, each with its own placeholder.
        mBlurOptions = RequestOptions
                .bitmapTransform(new BlurTransformation(getContext()))
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
        mRoundedOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(1))
                .error(R.drawable.lib_base_img_default)
                .placeholder(R.drawable.lib_base_img_default);
    }

    /**
     * 失败状态处理
     */
    @Override
    public void requestFail(int code, String msg) {
        // The skeleton is hidden for every failure. Codes 17, 18 and 19 show the network error
        // view and disable refresh, and 19 also closes the loading dialog. Other codes only hide
        // the skeleton.
        hideSkeleton();
        if (code == 17) {
            dealWithFailStatus();
        } else if (code == 18) {
            dealWithFailStatus();
        } else if (code == 19) {
            dealWithFailStatus();
            hideLoadingDialog();
        }
    }

    @Override
    public void getGoodsDetail(GoodDetailBean.GoodDetailData bean) {
    }

    @Override
    public void getMaterialHotWord(SearchHotWordRes.DataBean dataBean) {
        // Null hot word entries are skipped. An empty result stops the flipping but leaves the
        // previous factory in place.
        if(mMarqueeview == null) return;
        List<String> data = new ArrayList<>();
        SimpleMF<String> marqueeFactory = new SimpleMF<>(getContext());
        if (EmptyUtil.isNotEmpty(dataBean) && EmptyUtil.isNotEmpty(dataBean.hotList)) {
            for (SearchHotWordRes.DataBean.HotListBean hotListBean : dataBean.hotList) {
                if (hotListBean != null) {
                    data.add(hotListBean.keyword);
                }
            }
            marqueeFactory.setData(data);
            mMarqueeview.setMarqueeFactory(marqueeFactory);
            mMarqueeview.startFlipping();
        } else {
            mMarqueeview.stopFlipping();
        }
    }

    private void dealWithFailStatus() {
        // Ends the refresh, shows the error view and disables pull-to-refresh, which stays off
        // until a successful label rebuild turns it back on.
        mRefreshLayout.finishRefresh();
        ll_networkError.setVisibility(View.VISIBLE);
        setRefreshLayout(false);
    }

    private void setRefreshLayout(boolean b) {
        mRefreshLayout.setEnableRefresh(b);
    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> bean) {
    }

    @Override
    public void getMaterialLabel(String apiString) {
        // Parses the label JSON with Gson. A null string only hides the skeleton, and an empty
        // label list shows the error state. If checkLabelRefresh reports a change, the method
        // rebuilds the tab fragments, the pager, the tag row and the sort state, then applies the
        // anchor. If nothing changed, only the current list is refreshed.
        int finalCount = ++apiServiceCount;
        if (mOnSuccessCountListener != null) {
            mOnSuccessCountListener.onApiService(finalCount);
        }
        //网络请求结束后隐藏普通的Dialog
        hideLoadingDialog();
        if (apiString != null) {
            MaterialLabel materialLabel = new Gson().fromJson(apiString, MaterialLabel.class);
            if (materialLabel != null) {
                List<MaterialLabel.ChildsBeanX> childsBeanXS = materialLabel.getChilds();
                if (EmptyUtil.isEmpty(childsBeanXS)) {
                    dealWithFailStatus();
                    mRefreshLayout.finishRefresh();
                    return;
                }
                // The names of the first label and its first child seed the analytics fields
                // before any page is selected.
                if (childsBeanXS.get(0) != null) {
                    lable_name = childsBeanXS.get(0).getName();
                    List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childsBeanXS.get(0).getChilds();
                    if (EmptyUtil.isNotEmpty(childs)) {
                        label_sec_name = childs.get(0).getName();

                    }
                }
                //判断一级标签是否进行过刷新
                boolean checkLabel = checkLabelRefresh(childsBeanXS);
                if (checkLabel) {
                    //消减一个
                    if (successCount > 0) {
                        successCount--;
                    }
                    //重新布局
                    mHashSet.clear();
                    mHashSet.add(0);
                    mConditionAdapter.setMap(mHashSet);
                    mConditionAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                    setRefreshLayout(true);
                    int size = childsBeanXS.size();
                    //预加载数量等于标签数量，所有标签页都保留
                    mVp_Show.setOffscreenPageLimit(size);
                    //成功数+1
                    successCount++;
                    ll_networkError.setVisibility(View.GONE);
                    ll_homeLabel.setVisibility(View.VISIBLE);
                    mListTab.clear();
                    mListTab.addAll(childsBeanXS);
                    // The sort of the first label applies to every new list and to the highlighted
                    // button.
                    mSortField = materialLabel.getFirstChildSortTypeStr();
                    initSortField(mSortField);
                    mListTabFragment.clear();
                    mTitleList.clear();
                    for (int j = 0; j < size; j++) {
                        MaterialLabel.ChildsBeanX childsBeanX = childsBeanXS.get(j);
                        String name = childsBeanX.getName();
                        // Example: a label named News with increment 12 gets the title News+12
                        // followed by a space.
                        if (childsBeanX.getMaterialIncrement() > 0) {
                            name = name + "+" + childsBeanX.getMaterialIncrement() + " ";
                        }
                        mTitleList.add(name);
                        List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childsBeanX.getChilds();
                        // Computed per label and written into that fragment's arguments and
                        // PramBean. After the loop the field holds the last label's value.
                        if (EmptyUtil.isNotEmpty(childs)) {
                            tagIdList = String.valueOf(childs.get(0).getTagId());
                        } else {
                            tagIdList = String.valueOf(childsBeanX.getTagId());
                        }
                        // Each list gets the touch listener, the shared top and publish buttons,
                        // its fragment_flag, tag id and sort, and this fragment as its tag-refresh
                        // listener.
                        MaterialListFragment materialHomeFragment = new HomeMaterialListFragment();
                        materialHomeFragment.setRlvTouchListener(this);
                        materialHomeFragment.setStickIv(mStickIv);
                        materialHomeFragment.setRlPublish(mRl_publish);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("fragment_flag", "fragment_flag_" + j);
                        mBundle.putString("tagIdList", tagIdList);
                        mBundle.putString("mSortField", mSortField);
                        materialHomeFragment.setArguments(mBundle);
                        MaterialListFragment.PramBean pramBean = new MaterialListFragment.PramBean("fragment_flag_" + j, tagIdList, mSortField);
                        pramBean.setShowNewMaterial(true);
                        materialHomeFragment.setPramBean(pramBean);
                        materialHomeFragment.setRefreshTagListener(MaterialFragment.this);
                        mListTabFragment.add(materialHomeFragment);
                    }
                    initDataFragment();
                    List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childsBeanXS.get(0).getChilds();
                    mListCondition.clear();
                    if (childs != null) mListCondition.addAll(childs);
                    controlShowCondition(childs);
                    mConditionAdapter.notifyDataSetChanged();
                    isSlideToBottom(mRv_condition);
                    //设置定位选择标签
                    anchorList.clear();
                    anchorList.addAll(childsBeanXS);
                    labelAnchor(childsBeanXS);

                    // labelAnchor has already run, so the list given the API count listener is the
                    // one current after any anchor jump.
                    if (getCurrFragment() != null)
                        getCurrFragment().setOnApiServiceListener(() -> {
                            if (mOnSuccessCountListener != null) {
                                int count = ++apiServiceCount;
                                mOnSuccessCountListener.onApiService(count);
                            }
                        });
                } else {
                    //刷新列表第一屏标签数据
                    if (getCurrFragment() != null && refreshLayout != null)
                        getCurrFragment().onRefresh(refreshLayout, true);
                }
            }
            return;
        }
        // Reached only when the response string is null.
        hideSkeleton();
    }

    /**
     * 控制显示二级标签
     */
    private void controlShowCondition(List<MaterialLabel.ChildsBeanX.ChildsBean> childs) {
        // The tag row is hidden when the label has no children.
        if (EmptyUtil.isNotEmpty(childs)) {
            mRl_condition.setVisibility(View.VISIBLE);
        } else {
            mRl_condition.setVisibility(View.GONE);
        }
    }

    private void labelAnchor(List<MaterialLabel.ChildsBeanX> childsBeanXS) {
        // The first call after a pull refresh only clears the flag.
        if (isRefresh) {
            isRefresh = false;
            return;
        }
        //跳转指定标签
        if (!EmptyUtil.isEmpty(anchorTagId)) {
            try {
                for (int i = 0; i < childsBeanXS.size(); i++) {
                    MaterialLabel.ChildsBeanX tabcBean = childsBeanXS.get(i);
                    // An empty label entry ends the whole search.
                    if (EmptyUtil.isEmpty(tabcBean)) return;
                    String tab_tagId = String.valueOf(tabcBean.getTagId());
                    if (anchorTagId.equals(tab_tagId)) {
                        mVp_Show.setCurrentItem(i);
                        return;
                    } else {
                        List<MaterialLabel.ChildsBeanX.ChildsBean> childs = tabcBean.getChilds();
                        if (EmptyUtil.isNotEmpty(childs)) {
                            for (int j = 0; j < childs.size(); j++) {
                                MaterialLabel.ChildsBeanX.ChildsBean childsBean = childs.get(j);
                                String child_tagid = String.valueOf(childsBean.getTagId());
                                if (anchorTagId.equals(child_tagid)) {
                                    mVp_Show.setCurrentItem(i);
                                    //模拟点击对应的二级标签
                                    if (mConditionAdapter.getOnItemClickListener() != null) {
                                        mConditionAdapter.getOnItemClickListener().onItemClick(null, j, childs, null);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断一级标签是否刷新
     */
    private boolean checkLabelRefresh(List<MaterialLabel.ChildsBeanX> childsX) {
        // Returns true when the labels must be rebuilt: on the first response, on a change in
        // label count, or when any label or child updateTime or child count differs. When nothing
        // differs, the selected page's trackPoint flags are copied into mListCondition and the row
        // is redrawn. An exception returns false.
        if (EmptyUtil.isEmpty(childList)) {
            childList.addAll(childsX);
            return true;
        } else {
            if (EmptyUtil.isEmpty(childsX) || childList.size() != childsX.size()) {
                childList.clear();
                childList.addAll(childsX);
                return true;
            }
            try {
                for (int i = 0; i < childList.size(); i++) {
                    MaterialLabel.ChildsBeanX oldChild = childList.get(i);
                    MaterialLabel.ChildsBeanX newChild = childsX.get(i);
                    if (!oldChild.getUpdateTime().equals(newChild.getUpdateTime())) {
                        childList.clear();
                        childList.addAll(childsX);
                        return true;
                    }
                    List<MaterialLabel.ChildsBeanX.ChildsBean> oldChilds = oldChild.getChilds();
                    List<MaterialLabel.ChildsBeanX.ChildsBean> newChilds = newChild.getChilds();
                    int oldSize = oldChilds == null ? 0 : oldChilds.size();
                    int newSize = newChilds == null ? 0 : newChilds.size();
                    // The count check applies when either side has children, so null and empty are
                    // equal. Example: old null and new with 3 children compare 0 against 3 and
                    // return true.
                    if (EmptyUtil.isNotEmpty(oldChilds) || EmptyUtil.isNotEmpty(newChilds)) {
                        if (oldSize != newSize) {
                            return true;
                        }
                    }
                    for (int j = 0; j < oldSize; j++) {
                        try {
                            // Only the visible page's tags take the new trackPoint flag. A failure
                            // on one item is printed and the comparison goes on.
                            if (pageSelectPosition == i) {
                                boolean trackPoint = newChilds.get(j).isTrackPoint();
                                mListCondition.get(j).setTrackPoint(trackPoint);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!oldChilds.get(j).getUpdateTime().equals(newChilds.get(j).getUpdateTime())) {
                            childList.clear();
                            childList.addAll(childsX);
                            return true;
                        }
                    }
                }
                if (mConditionAdapter != null) mConditionAdapter.notifyDataSetChanged();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * onSuccess receives successCount after a successful load, and onApiService receives the
     * running count of API callbacks.
     */
    public interface onSuccessCountListener {
        void onSuccess(int requestCount);

        void onApiService(int count);
    }

    /**
     * Set once in initListener. The counting methods check it for null because callbacks can
     * arrive before that.
     */
    private onSuccessCountListener mOnSuccessCountListener;

    private void setOnSuccessCountListener(onSuccessCountListener mOnSuccessCountListener) {
        this.mOnSuccessCountListener = mOnSuccessCountListener;
    }

    @Override
    protected String getSpanId() {
        // Both link ids come from HomeLinkDataCache, so this page shares them with the rest of the
        // home flow.
        return HomeLinkDataCache.getInstance().getSpanId();
    }

    @Override
    protected String getPrePageId() {
        return HomeLinkDataCache.getInstance().getPrePageId();
    }

    @Override
    protected PageBean getPageBean() {
        // Created on first use with a fixed page id and name, then reused for every event and
        // intent.
        if (mPageBean == null) {
            mPageBean = new PageBean();
            mPageBean.setPage_id("abm_materiallibrary");
            mPageBean.setPage_name("素材馆");
        }
        return mPageBean;
    }

    /**
     * Sum of laid-out tag widths from the latest overflow check.
     */
    private int baseWidth = 0;

    /**
     * 判断二级标签是否超过屏幕触发全局筛选
     */
    private void isSlideToBottom(RecyclerView recyclerView) {
        // Shows the filter button first. After the next layout it sums the child widths, and a
        // missing child counts as overflow. Example: in a 600 px row, items of 200, 250 and 180
        // total 630, so the button stays; two items totalling 450 hide it.
        if (mConditionAdapter == null || recyclerView == null) {
            return;
        }
        //累计子项宽度
        baseWidth = 0;
        mRl_filtrate.setVisibility(View.VISIBLE);
        mIv_filtrate1.setVisibility(View.VISIBLE);
        //此方法视图树中注册回调，以获取任何更改时的通知
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so each call checks exactly one layout pass.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //当前RecycleView中宽
                int recyclerViewWidth = recyclerView.getWidth();
                int itemCount = mConditionAdapter.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    // getChildAt counts laid-out children, not adapter positions, so null means
                    // fewer children than items.
                    View view = recyclerView.getChildAt(i);
                    if (view != null) {
                        int viewWidth = view.getWidth();
                        baseWidth += viewWidth;
                    } else {
                        //有子项未布局出来，说明超出了可见宽度
                        if (i <= itemCount - 1) {
                            mRl_filtrate.setVisibility(View.VISIBLE);
                            mIv_filtrate1.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
                if (baseWidth > recyclerViewWidth) {
                    mRl_filtrate.setVisibility(View.VISIBLE);
                    mIv_filtrate1.setVisibility(View.VISIBLE);
                } else {
                    mRl_filtrate.setVisibility(View.GONE);
                    mIv_filtrate1.setVisibility(View.GONE);
                }
            }
        });
    }
}
