/*
 * Drives a brand material library screen. It asks its presenter for a brand's label tree, then
 * builds the header, the channel grid, the banner, one MaterialListFragment per top-level label in
 * a ViewPager, and a horizontal strip of second-level filter chips for the selected tab. Chip
 * taps, the filter popup, the sort tabs, pull to refresh and load more are written into the
 * current list fragment's PramBean and forwarded to that fragment; no list data is loaded here. A
 * pull to refresh re-requests labels, and checkLabelRefresh decides whether to rebuild every tab
 * or refresh only the visible list. Shared state such as mSortField, the label names and the chip
 * selection set feeds the analytics events sent from clicks and EventBus messages, and a skeleton
 * overlay covers the page until the first list request reports back.
 */
package com.bravolin.material.ui.fragement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.interfaces.ApiServiceCountListener;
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
import com.bravolin.material.mvp.p.MaterialBrandPresenter;
import com.bravolin.material.mvp.v.MaterialHomeView;
import com.bravolin.material.observer.HomeRlvObserver;
import com.bravolin.material.ui.activity.PersonalHomePageActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.activity.WebViewActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.ui.adapter.BannerAdapter;
import com.bravolin.material.ui.adapter.ConditionAdapter;
import com.bravolin.material.ui.adapter.FlexboxAdapter;
import com.bravolin.material.ui.adapter.MyViewPagerAdapter;
import com.bravolin.material.ui.adapter.brandPavilion.BrandInfoAdapter;
import com.bravolin.material.ui.dialog.FixedPopupWindow;
import com.bravolin.material.ui.dialog.GuideCustomPopup;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.resources.widget.view.banner.BannerIndicator;
import com.bravolin.resources.widget.view.banner.BannerViewPager;
import com.bravolin.widgets.view.magicindicator.ABMCommonNavigator;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.webimage.AccessWebImage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.faltenreich.skeletonlayout.SkeletonMagicIndicatorUtils;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.http.client.util.URIBuilder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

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
 * @Desc 品牌素材库页面
 */
public class BrandMaterialFragment extends BaseFragment<MaterialBrandPresenter> implements View.OnClickListener,
        IObserverHomeListener, MaterialHomeView, OnRefreshListener, UpdateTagListener, OnRefreshLoadMoreListener {

    private final String TAG = "BrandMaterialFragment-------- ";
    /**
     * Taken from getPresenter() in initData. requestMaterialHotWord and the error page retry check
     * it for null, but requestLabel calls it directly, so initData must run before any label
     * request.
     */
    private MaterialBrandPresenter presenter;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mIv_clear, mIv_filtrate, mIv_filtrate1, mIv_back;
    private RelativeLayout mRl_filtrate, mRl_condition, rl_nomaterial;
    private TextView mTv_classify, mTv_video, mTv_hottest, mTv_newest;
    private TextView mTv_recommend, mTv_week_newest, mTv_month_newest;
    private RelativeLayout mSort_tabLayout;
    /**
     * Skeleton handles for the placeholder copy that initSkeleton inflates into mScrollView.
     * hideSkeleton switches each one back to its original and then drops the whole overlay.
     */
    private Skeleton mSkeletonBrandTitle;
    private Skeleton mSkeletonTabLayout;
    private Skeleton mSkeletonRvCondition;
    private Skeleton mSkeleton_recycler;

    //筛选项选中位置
    private LinkedHashSet<Integer> mHashset = new LinkedHashSet<>();
    //筛选弹窗选中位置
    private LinkedHashSet<Integer> linkedHashSet = new LinkedHashSet<>();
    /**
     * Adapter of the horizontal chip strip. It is given mListCondition at construction and the
     * selection through setMap, and every selection change in this class calls setMap and then
     * notifyDataSetChanged.
     */
    private ConditionAdapter mConditionAdapter;
    /**
     * Set when the filter button opens filter mode. The AppBar offset listener opens the popup
     * only while this is true. hideConditionPoP and the popup's dismiss listener clear it.
     */
    private boolean isFiltrateShow;
    private RecyclerView mRv_condition;
    /**
     * Holds one MaterialListFragment per top-level label. Its current item is how getCurrFragment
     * finds the list that receives sort, chip and refresh changes.
     */
    private ViewPager mVp_Show;
    private MagicIndicator mTabLayout;

    /**
     * Recreated with each popup in showConditionPoP. The Reset button in onClick uses it, so it is
     * only set once a popup has been shown.
     */
    private FlexboxAdapter mFlexBoxAdapter;
    private MyViewPagerAdapter mMyViewPagerAdapter;
    /**
     * The last filter popup created. showConditionPoP replaces it with a fresh window on every
     * call.
     */
    private PopupWindow mPopWnd;
    private PublishBtnLayout mRl_publish;
    private ImageView mStickIv;

    /**
     * Top-level labels, index-aligned with mTitleList and mListTabFragment. onPageSelected reads
     * the entry at the new page position.
     */
    private List<MaterialLabel.ChildsBeanX> mListTab = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    //品牌素材 详情库id
    private long mTagId;
    //品牌素材Activity 跳转参数
    private String mRouter;
    //自带品牌素材 icon
    private ImageView iv_brandmaterial_icon;
    /**
     * Shows the label description. When isGroupInfo is set, tapping it opens WebViewActivity with
     * this text as the url.
     */
    private TextView tv_brandmaterial_tips;
    //自带品牌素材 标题
    private TextView tv_brandmaterial_title;
    private TextView mTv_brandmaterial_info_title;
    private BrandInfoAdapter brandInfoAdapter;
    private RecyclerView mRv_brand_info;
    /**
     * Channel entries shown in the three-column grid. getMaterialLabel and getChannelData each
     * replace the list in full before notifying the adapter.
     */
    private List<HomeChannelBean.DataBean> mListBrandInfo = new ArrayList<>();

    /**
     * Second-level labels of the current tab. The chip strip adapter and the popup adapter are
     * both built on this list. It is cleared and refilled in place on page change, so both
     * adapters show the selected tab's children.
     */
    private List<MaterialLabel.ChildsBeanX.ChildsBean> mListCondition = new ArrayList<>();
    private List<Fragment> mListTabFragment = new ArrayList<>();
    /**
     * Banner items. getMaterialLabel clears and refills this list, while getBannerData appends to
     * it. initBanner is rerun after either.
     */
    private List<HomeBannerBean.DataBean> mListBanner = new ArrayList<>();

    //tab 类型
    private String mTabLayoutType = "fragment_flag_" + 0;
    /**
     * Page descriptors read from the arguments. They are passed with every CommEventAnalyze click
     * event sent from this class.
     */
    private PageBean mCurrPage;
    private OldPageBean mOldPage;

    /**
     * 数据加载失败页面
     */
    private ErrorPageView mErrorPageView;

    private BannerViewPager mVp_banner;
    private BannerIndicator mPointgroup;
    private BannerAdapter bannerAdapter;
    //热搜词滚动布局
    private SimpleMarqueeView<String> mMarqueeview;
    private TextView mTv_banner_title;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The last position picked in the filter popup. Confirm scrolls the chip strip to it.
     */
    private int mPosition = 0;
    /**
     * Sort code of the visible list, as initSortField maps it. "5" and "0" are recommend, "1" is
     * week newest, "2" is month newest, "3" is newest, "4" is hottest and "10" is video. It starts
     * at "5", so recommend is highlighted first, and is overwritten with the server's first-child
     * sort after labels load.
     */
    private String mSortField = "5";

    private TextView tv_refreshTry;
    private TextView mTv_nobrandmaterial_gohome;
    private LinearLayout ll_networkError;
    private LinearLayout mLl_wonderful_activity;
    private LinearLayout ll_brandMaterialLabel;
    private ViewGroup ll_labelView;
    private LinearLayout ll_my;
    private AppBarLayout mApp_bar;
    //筛选项tab 高度
    private int mTabH;
    //是否隐藏搜索框
    private boolean isHideSearch;
    //是否品牌信息页面
    private boolean isGroupInfo;
    // 搜索框隐藏状态
    private boolean mAppBarIsHide;
    /**
     * Names of the selected top-level label and the selected chip. Both are copied into most
     * analytics maps. onPageSelected and getMaterialLabel update them, and so does a chip tap.
     */
    private String lable_name = "";
    private String label_sec_name = "";
    private LinearLayout ll_channelView;
    /**
     * Tag id from the arguments that labelAnchor searches for, first among top-level labels and
     * then among their children, so that tab and chip open after labels load.
     */
    private String anchorTagId;
    private String mBrandType;
    /**
     * Container for the skeleton overlay. hideSkeleton empties and hides it.
     */
    private FrameLayout mScrollView;
    /**
     * True until the first pull to refresh. showNetErrorView shows the full error page only while
     * it is true, so later failures leave the loaded content in place.
     */
    private boolean firstLoadApi = true;
    //判断是否是刷新 刷新不跳转到指定标签
    private boolean isRefresh = false;
    /**
     * The refresh layout captured in onRefresh. When labels are unchanged, getMaterialLabel passes
     * it to the current list's onRefresh. It stays null until the first pull, so an unchanged load
     * before that reloads no list.
     */
    private RefreshLayout refreshLayout;
    private String channelName;
    private boolean newPepNeed;
    /**
     * Cached copy of the last label tree, which checkLabelRefresh compares against new data. It is
     * a different list from the local variable of the same name in getMaterialLabel.
     */
    private List<MaterialLabel.ChildsBeanX> childList = new ArrayList<>();
    /**
     * Running sum of chip widths used by isSlideToBottom. Each call resets it to 0 before
     * measuring.
     */
    private int baseWidth = 0;
    /**
     * Index of the selected tab. checkLabelRefresh copies trackPoint flags into mListCondition
     * only while walking this index.
     */
    private int pageSelectPosition;

    @Override
    public String getPageRouter() {
        // Keeps only the part before the first "?", so a router of "a/b?x=1" yields "a/b". A
        // router without "?" is returned unchanged, and an empty or null router yields "".
        return EmptyUtil.isEmpty(mRouter) ? "" : (mRouter.contains("?") ? mRouter.substring(0, mRouter.indexOf("?")) : mRouter);
    }

    @Override
    public String fillPageQuery() {
        // Appends everything after the first "?", so "a/b?x=1" adds "x=1". Without a "?", indexOf
        // returns -1, substring starts at 0, and the whole router is appended.
        mQuery.append(EmptyUtil.isEmpty(mRouter) ? "" : mRouter.substring(mRouter.indexOf("?") + 1));
        return mQuery.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments supply the brand id, router, anchor tag and display flags. Without a
        // bundle every field keeps its default, so mTagId stays 0 and the label request is sent
        // with "0".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRouter = bundle.getString("router");
            mBrandType = bundle.getString("brandType");
            mTagId = bundle.getLong("tagId");
            anchorTagId = bundle.getString("anchorTagId");
            isHideSearch = bundle.getBoolean("isHideSearch");
            isGroupInfo = bundle.getBoolean("isGroupInfo");
            newPepNeed = bundle.getBoolean("newPepNeed");
            mCurrPage = (PageBean) bundle.getSerializable("currPage");
            mOldPage = (OldPageBean) bundle.getSerializable("oldPage");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_brandmaterial;
    }

    @Override
    public void initView() {
        rl_nomaterial = findView(R.id.rl_nomaterial);
        mTv_nobrandmaterial_gohome = findView(R.id.tv_nobrandmaterial_gohome);
        mTv_nobrandmaterial_gohome.setOnClickListener(this);
        ll_brandMaterialLabel = findView(R.id.ll_brandMaterialLabel);
        //网络请求失败刷新点击
        tv_refreshTry = findView(R.id.tv_refreshTry);
        tv_refreshTry.setOnClickListener(this);
        ll_networkError = findView(R.id.ll_networkError);
        tv_brandmaterial_tips = findView(R.id.tv_brandmaterial_tips);
        tv_brandmaterial_title = findView(R.id.tv_brandmaterial_title);
        iv_brandmaterial_icon = findView(R.id.iv_brandmaterial_icon);
        ll_labelView = findView(R.id.ll_labelView);
        ll_my = findView(R.id.ll_my);
        ll_my.setOnClickListener(this);
        ll_channelView = findView(R.id.ll_channelView);
        //返回置顶
        mStickIv = findView(R.id.stickIv);
        mStickIv.setOnClickListener(this);
        //发布
        mRl_publish = findView(R.id.rl_publish);
        mRl_publish.setOnClickListener(this);
        // With isHideSearch, the search bar is replaced by a plain title, which getMaterialLabel
        // later fills with the label name.
        if (isHideSearch) {
            findView(R.id.relative_search).setVisibility(View.GONE);
            findView(R.id.title).setVisibility(View.VISIBLE);
        }
        // Binds the rest of the layout. It must run before the post below, because mSort_tabLayout
        // is assigned inside it.
        initView(getRootView());
        mErrorPageView = findView(R.id.errorPageView);
        // Retry on the full error page repeats both startup requests, labels and hot words.
        mErrorPageView.setOnRefreshClickListener(() -> {
            runChannelRequest();
            if (presenter != null) {
                requestMaterialHotWord();
            }
        });
        // The height is read after layout because it is still 0 before the first pass.
        // showSearchAnimation scales the sort bar between 0 and this value.
        mSort_tabLayout.post(() -> mTabH = mSort_tabLayout.getHeight());
        if (isGroupInfo) {
            tv_brandmaterial_tips.setOnClickListener(this);
        }
        //增加骨架图
        initSkeleton();
        // The first API report from the current list fragment removes the skeleton.
        // getMaterialLabel wires that fragment to this listener after building the tabs.
        setApiServiceCountListener(count -> hideSkeleton());
        // Pushes the search area down by the status bar height so it sits below the status bar.
        View relativeSearch = findView(R.id.rl_search);
        RelativeLayout.LayoutParams paramsSearch = (RelativeLayout.LayoutParams) relativeSearch.getLayoutParams();
        paramsSearch.setMargins(0, ACGSystemBarUtils.getStatusBarHeight(), 0, 0);
    }

    /**
     * Inflates a placeholder copy of the page into mScrollView with the container's layout params
     * and a white background. Its title, tab bar, chip strip (five placeholder chips) and feed
     * become skeletons. The real views stay underneath until hideSkeleton removes the overlay.
     */
    private void initSkeleton() {
        mScrollView = findView(R.id.scrollView);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.module_material_fragment_brandmaterial_skeleton, null);
        inflate.setBackgroundResource(R.color.lib_resources_color_white);
        inflate.setLayoutParams(mScrollView.getLayoutParams());
        mScrollView.addView(inflate);
        mScrollView.setVisibility(View.VISIBLE);
        RelativeLayout relativeTitle = inflate.findViewById(R.id.rl_brand_title);
        mSkeletonBrandTitle = SkeletonLayoutUtils.createSkeleton(relativeTitle);
        mSkeletonBrandTitle.showSkeleton();
        MagicIndicator tabLayout = inflate.findViewById(R.id.tabLayout);
        mSkeletonTabLayout = SkeletonMagicIndicatorUtils.applySkeleton(tabLayout);
        mSkeletonTabLayout.showSkeleton();
        RecyclerView mRvCondition = inflate.findViewById(R.id.rv_condition);
        mRvCondition.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSkeletonRvCondition = SkeletonLayoutUtils.applySkeleton(mRvCondition, R.layout.module_material_item_condition_skeleton, 5);
        mSkeletonRvCondition.showSkeleton();
        RecyclerView mRv = inflate.findViewById(R.id.rv_skeleton);
        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSkeleton_recycler = SkeletonLayoutUtils.applySkeleton(mRv, R.layout.module_material_fragment_material_feed_skeleton);
        mSkeleton_recycler.showSkeleton();
    }

    /**
     * Can be called repeatedly. Each skeleton is switched back only if it is still showing, and
     * the overlay is then removed and hidden. It is reached from the first list API report, a null
     * label response and a network error.
     */
    private void hideSkeleton() {
        if (mSkeleton_recycler != null && mSkeleton_recycler.isSkeleton()) {
            mSkeleton_recycler.showOriginal();
        }
        if (mSkeletonBrandTitle != null && mSkeletonBrandTitle.isSkeleton()) {
            mSkeletonBrandTitle.showOriginal();
        }
        if (mSkeletonTabLayout != null && mSkeletonTabLayout.isSkeleton()) {
            mSkeletonTabLayout.showOriginal();
        }
        if (mSkeletonRvCondition != null && mSkeletonRvCondition.isSkeleton()) {
            mSkeletonRvCondition.showOriginal();
        }
        if (mScrollView != null) {
            mScrollView.removeAllViews();
            mScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests hot words for the search marquee. The result is handled by getMaterialHotWord.
     */
    private void requestMaterialHotWord() {
        Map<String, String> params = new HashMap<>();
        params.put("searchType", "material");
        if (presenter != null) {
            presenter.getMaterialHotWord(params);
        }
    }

    /**
     * Registration is guarded because onStart can run again after onStop. onStop unregisters and
     * also closes the filter popup.
     */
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
        hideConditionPoP();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles EventBus messages on the main thread. Cases 1, 9 and 12 log feed clicks only when
     * the top activity is BrandMaterialActivity. Cases 13 and 14 log only when the activity just
     * below the top is one. Cases 8 and 3 log share and collection with the brand id. Every other
     * action type reaches the current list fragment: it is refreshed when msgBool is set,
     * otherwise the item msgL is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        AbmLogger.e("BrandMaterialFragment->EventBus", "onMessageEvent");
        Map<String, String> map;
        int actionType = messageEvent.actionType;
        switch (actionType) {
            case 1:
                if (messageEvent.obj instanceof HeaderBusinessBean) {
                    HeaderBusinessBean businessBean = (HeaderBusinessBean) messageEvent.obj;
                    HeaderBusinessBean businessBean2 = (HeaderBusinessBean) messageEvent.obj;
                    map = new HashMap<>();
                    if (businessBean2 != null) {
                        map.put("id", String.valueOf(businessBean2.getUser_id()));
                        map.put("material_id", String.valueOf(businessBean2.getMaterial_id()));
                        map.put("sort", String.valueOf(businessBean2.getSelectPosition()));
                    }
                    map.put("type", "用户");
                    map.put("label_name", lable_name);
                    map.put("label_sec_name", label_sec_name);
                    // The filter name follows mSortField. "3" gives newest and "10" gives video;
                    // every other code, recommend included, is reported as hottest.
                    if (mSortField.equals("3")) {
                        map.put("filter_name", "最新");
                    } else if (mSortField.equals("10")) {
                        map.put("filter_name", "视频");
                    } else {
                        map.put("filter_name", "最热");
                    }
                    Activity activity = UIStackHelper.getInstance().getLastActivity();
                    if (activity != null && activity instanceof BrandMaterialActivity) {
                        MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000198, map);
                    }
                }
                break;
            case 9:
                if (messageEvent.obj instanceof HeaderBusinessBean) {
                    Map<String, String> masterTaskMap = new HashMap<>();
                    HeaderBusinessBean businessBean = (HeaderBusinessBean) messageEvent.obj;
                    if (businessBean != null) {
                        masterTaskMap.put("material_id", String.valueOf(businessBean.getMaterial_id()));
                        masterTaskMap.put("sort", String.valueOf(businessBean.getSelectPosition()));
                    }
                    // The tag id here comes from idCode on the message, not from the bean.
                    masterTaskMap.put("id", String.valueOf(messageEvent.idCode));//标签id
                    masterTaskMap.put("type", "话题");//点击话题跳转标签
                    masterTaskMap.put("label_name", lable_name);
                    masterTaskMap.put("label_sec_name", label_sec_name);
                    if (mSortField.equals("3")) {
                        masterTaskMap.put("filter_name", "最新");
                    } else if (mSortField.equals("10")) {
                        masterTaskMap.put("filter_name", "视频");
                    } else {
                        masterTaskMap.put("filter_name", "最热");
                    }
                    Activity activity = UIStackHelper.getInstance().getLastActivity();
                    if (activity != null && activity instanceof BrandMaterialActivity) {
                        MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000199, masterTaskMap);
                    }
                }
                break;
            case 12:
                if (messageEvent.obj instanceof HeaderBusinessBean) {
                    Map<String, String> picMap = new HashMap<>();
                    HeaderBusinessBean businessBean = (HeaderBusinessBean) messageEvent.obj;
                    if (businessBean != null) {
                        picMap.put("material_id", String.valueOf(businessBean.getMaterial_id()));
                        picMap.put("sort", String.valueOf(businessBean.getSelectPosition()));
                    }
                    picMap.put("label_name", lable_name);
                    picMap.put("label_sec_name", label_sec_name);
                    if (mSortField.equals("3")) {
                        picMap.put("filter_name", "最新");
                    } else if (mSortField.equals("10")) {
                        picMap.put("filter_name", "视频");
                    } else {
                        picMap.put("filter_name", "最热");
                    }
                    Activity picActivity = UIStackHelper.getInstance().getLastActivity();
                    if (picActivity != null && picActivity instanceof BrandMaterialActivity) {
                        MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000212, picMap);
                    }
                }
                break;
            case 13:
                if (messageEvent.obj instanceof HeaderBusinessBean) {
                    HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) messageEvent.obj;
                    map = new HashMap<>();
                    if (headerBusinessBean != null) {
                        map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                        map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                    }
                    map.put("label_name", lable_name);
                    map.put("label_sec_name", label_sec_name);
                    // This case checks only "3", so any other sort, video included, is reported as
                    // hottest.
                    if (mSortField.equals("3")) {
                        map.put("filter_name", "最新");
                    } else {
                        map.put("filter_name", "最热");
                    }
                    // Needs at least two activities on the stack, and the one just below the top
                    // must be BrandMaterialActivity.
                    Stack<Activity> stack = UIStackHelper.getInstance().getAll();
                    if (EmptyUtil.isNotEmpty(stack) && stack.size() >= 2) {
                        Activity lastActivitySec = stack.get(stack.size() - 2);
                        if (lastActivitySec != null && lastActivitySec instanceof BrandMaterialActivity) {
                            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_000213, map);
                        }
                    }
                }
                // fall through
            case 14:
                // Case 13 has no break, so a type 13 message also runs this block and sends
                // ABM_000214 after ABM_000213.
                if (messageEvent.obj instanceof HeaderBusinessBean) {
                    Map<String, String> tagMap = new HashMap<>();
                    HeaderBusinessBean businessBean = (HeaderBusinessBean) messageEvent.obj;
                    if (businessBean != null) {
                        tagMap.put("material_id", String.valueOf(businessBean.getMaterial_id()));
                        tagMap.put("sort", String.valueOf(businessBean.getSelectPosition()));
                    }
                    tagMap.put("label_name", lable_name);
                    tagMap.put("label_sec_name", label_sec_name);
                    if (mSortField.equals("3")) {
                        tagMap.put("filter_name", "最新");
                    } else if (mSortField.equals("10")) {
                        tagMap.put("filter_name", "视频");
                    } else {
                        tagMap.put("filter_name", "最热");
                    }
                    Stack<Activity> stackTag = UIStackHelper.getInstance().getAll();
                    if (EmptyUtil.isNotEmpty(stackTag) && stackTag.size() >= 2) {
                        Activity tagActivity = stackTag.get(stackTag.size() - 2);
                        if (tagActivity != null && tagActivity instanceof BrandMaterialActivity) {
                            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_000214, tagMap);
                        }
                    }
                }
                break;
            case 8:
                //素材分享
                Map<String, String> hashMap = new HashMap<>(2);
                hashMap.put("materialId", String.valueOf(messageEvent.msgL));
                hashMap.put("icon_id", String.valueOf(mTagId));
                CommEventAnalyze.clkEvent(mCurrPage, mOldPage, SecondEvent.MATERIAL_LIBRARY_MATERIAL_SHARE, hashMap);
                break;
            case 3:
                //素材收藏
                Map<String, String> hashMapCollection = new HashMap<>(2);
                hashMapCollection.put("materialId", String.valueOf(messageEvent.msgL));
                hashMapCollection.put("icon_id", String.valueOf(mTagId));
                CommEventAnalyze.clkEvent(mCurrPage, mOldPage, SecondEvent.MATERIAL_LIBRARY_MATERIAL_COLLECTION, hashMapCollection);
                break;
            default:
                // Any other action type lands here. That includes the type 10 message that
                // updateHeadContent posts while this fragment is registered.
                MaterialListFragment currFragment = getCurrFragment();
                if (currFragment != null) {
                    if (messageEvent.msgBool) {
                        AbmLogger.e("EventBus", "onMessageEvent>>>列表刷新成功");
                        currFragment.onRefresh(mRefreshLayout, false);
                    } else {
                        AbmLogger.e("EventBus", "当前fragment = " + currFragment.getPramBean().getFragment_flag());
                        currFragment.updateListByEventBus(messageEvent.msgL);
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        // The presenter must be stored first, since both requests below go through it.
        presenter = getPresenter();
        runChannelRequest();
        //请求素材热搜词
        requestMaterialHotWord();
    }

    /**
     * 发起频道 标签网络请求
     */
    private void runChannelRequest() {
        requestLabel();
    }

    /**
     * 发起频道 标签网络请求
     */
    private void requestLabel() {
        // Sends mTagId to the presenter as a string.
        presenter.getChannelLabel(String.valueOf(mTagId));
    }


    @Override
    public MaterialBrandPresenter initPresenter() {
        return new MaterialBrandPresenter(this);
    }

    /**
     * 获取当前显示的fragment
     *
     * @return
     */
    private MaterialListFragment getCurrFragment() {
        // Returns the list fragment at the ViewPager's current index. It returns null before any
        // tabs exist or when that page is not a MaterialListFragment, and every caller checks for
        // null.
        if (!mListTabFragment.isEmpty()) {
            Fragment fragment = mListTabFragment.get(mVp_Show.getCurrentItem());
            if (fragment instanceof MaterialListFragment) {
                return (MaterialListFragment) fragment;
            }
        }
        return null;
    }

    /**
     * 切换tab
     *
     * @param tabIndex
     */
    private void setCurrTabIndex(int tabIndex) {
        // Gives the visible list its flag, in the same "fragment_flag_" + index form used when the
        // fragments were created.
        MaterialListFragment currFragment = getCurrFragment();
        if (currFragment != null) {
            currFragment.setCurrTabIndex("fragment_flag_" + tabIndex);
        }
    }


    /**
     * Wires the refresh layout, search marquee, brand section, tab pager, chip strip, filter
     * button, sort bar and AppBar. Auto load more is on, and the footer follows the content when
     * there is no more data.
     */
    private void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.srl_brand_material);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        //底部拖动和更多数据展示效果
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mIv_clear = rootView.findViewById(R.id.iv_clear);
        mIv_back = rootView.findViewById(R.id.iv_back);
        mIv_clear.setOnClickListener(this);
        mIv_back.setOnClickListener(this);
        initSearch(rootView);
        initBrandMaterial(rootView);
        mTabLayout = rootView.findViewById(R.id.tabLayout);
        mVp_Show = rootView.findViewById(R.id.vp_brand_show);
        // On page change, the chip strip and all label-dependent state follow the new tab.
        mVp_Show.addOnPageChangeListener(new MyOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Any running refresh or load-more indicator is closed before the switch.
                pageSelectPosition = position;
                closeHeaderOrFooter();
                mTabLayoutType = "fragment_flag_" + position;
                // HomeRlvObserver receives the new tab flag. onResume uses the same mTabLayoutType
                // when it registers again.
                HomeRlvObserver.getInstance().updateSelectType(mTabLayoutType);
                setCurrTabIndex(position);
                MaterialLabel.ChildsBeanX materialLabel = mListTab.get(position);
                lable_name = materialLabel.getName();
                List<MaterialLabel.ChildsBeanX.ChildsBean> topList = materialLabel.getChilds();
                if (EmptyUtil.isNotEmpty(topList)) {
                    // tagIdList takes the first child's id, or the label's own id when it has no
                    // children. In that case label_sec_name keeps its previous value.
                    tagIdList = String.valueOf(topList.get(0).getTagId());
                    label_sec_name = topList.get(0).getName();
                } else {
                    tagIdList = String.valueOf(materialLabel.getTagId());
                }
                controlShowCondition(topList);
                // mListCondition is refilled in place, so both adapters built on it see the new
                // children. mHashset is not reset here, so the previously selected chip index
                // stays highlighted.
                mListCondition.clear();
                if (topList != null) {
                    mListCondition.addAll(topList);
                }
                // The chip adapter is refreshed 120 ms later through ThreadUtil. isSlideToBottom
                // then rechecks after layout whether the new chips overflow the strip.
                ThreadUtil.runOnUiThread(() -> mConditionAdapter.notifyDataSetChanged(), 120L);
                //判断是否显示筛选icon
                isSlideToBottom(mRv_condition);
                Map<String, String> map = new HashMap<>();
                map.put("label_name", lable_name);
                map.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_16, map);
            }
        });
        mRv_condition = rootView.findViewById(R.id.rv_condition);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRv_condition.setLayoutManager(mLinearLayoutManager);
        mConditionAdapter = new ConditionAdapter(getContext(), mListCondition);
        mConditionAdapter.setMap(mHashset);
        //默认选中
        mConditionAdapter.notifyDataSetChanged();
        // A tap on the already selected chip is ignored. Otherwise the selection becomes just the
        // tapped index, the strip recentres, any indicator closes, and the current list reloads
        // with that child's tag id before the tap is logged.
        mConditionAdapter.setOnItemClickListener((v, position, data, tag) -> {
            if (!mHashset.contains(position)) {
                mHashset.clear();
                mHashset.add(position);
                mConditionAdapter.setMap(mHashset);
                mConditionAdapter.notifyDataSetChanged();
                moveToCenter(position);
                closeHeaderOrFooter();
                // With no data, only the highlight moves. labelAnchor calls this listener with a
                // null view and the tab's children.
                if (EmptyUtil.isNotEmpty(data)) {
                    MaterialLabel.ChildsBeanX.ChildsBean childsBean = data.get(position);
                    label_sec_name = childsBean.getName();
                    updateCurrFgtSonTagId(childsBean, position);
                    Map<String, String> map = new HashMap<>();
                    map.put("label_name", lable_name);
                    map.put("label_sec_name", label_sec_name);
                    map.put("sort", String.valueOf(position));
                    MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_17, map);
                }
            }
        });
        mRv_condition.setAdapter(mConditionAdapter);

        mRl_condition = rootView.findViewById(R.id.rl_condition);
        mTv_classify = rootView.findViewById(R.id.tv_classify);

        //筛选
        mRl_filtrate = rootView.findViewById(R.id.rl_filtrate);
        mIv_filtrate1 = rootView.findViewById(R.id.iv_filtrate1);
        mRl_filtrate.setOnClickListener(this);
        mIv_filtrate = findView(R.id.iv_filtrate);
        mSort_tabLayout = rootView.findViewById(R.id.ll_sort);
        initSortTab(rootView);
        mApp_bar = rootView.findViewById(R.id.app_bar);
        // mAppBarIsHide is true at both ends, fully expanded (offset 0) or fully collapsed, and
        // false anywhere in between. showSearchAnimation runs only while it is true.
        mApp_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                mAppBarIsHide = true;
                return;
            }
            // 未完全隐藏
            mAppBarIsHide = false;
            // 完全隐藏
            if (mApp_bar.getTotalScrollRange() == Math.abs(verticalOffset)) {
                // On full collapse, a pending filter request from the filter button opens the
                // popup unless one is already showing.
                mAppBarIsHide = true;
                //显示筛选pop
                if (isFiltrateShow) {
                    //判断 筛选pop 是否显示
                    if (mPopWnd != null) {
                        if (!mPopWnd.isShowing()) {
                            showConditionPoP();
                        }
                    } else {
                        showConditionPoP();
                    }
                }
            }
        });

        //初始化引导页
        setOnSuccessCountListener((count) -> {
            AbmLogger.e("请求成功数： 新手必发", " 数量： " + count + " 类型： " + mBrandType);
            // Runs on every success report with a count of at least 1, so the guide call can
            // repeat on later loads. initNewGuideLines stops showing it once the stored flag has
            // been cleared.
            if (count >= 1 && newPepNeed) {
                initNewGuideLines();
            }
        });
    }

    /**
     * 品牌素材滑动切换
     */
    private void initTabFragment() {
        // Called after mListTab, mListTabFragment and mTitleList are refilled. A new adapter and a
        // new navigator are created each time, so the pager and the indicator match the new lists.
        mMyViewPagerAdapter = new MyViewPagerAdapter(mListTab, getChildFragmentManager(), mListTabFragment);
        mVp_Show.setAdapter(mMyViewPagerAdapter);
        mVp_Show.setClipChildren(false);
        //自定义的Tab顶部导航栏
        ABMCommonNavigator abmCommonNavigator = new ABMCommonNavigator(getContext(), mTitleList, mVp_Show);
        mTabLayout.setNavigator(abmCommonNavigator);
        ViewPagerHelper.bind(mTabLayout, mVp_Show);
    }

    /**
     * MoveToPosition
     */
    private void moveToCenter(int position) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Example: with items 3 to 8 visible, tapping 3 or 4 scrolls half the strip width to the
        // left, tapping 7 or 8 scrolls half to the right, and tapping 5 or 6 calls
        // scrollToPosition.
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (position == firstItem || position == firstItem + 1) {
            //点击的项靠近左侧时，向左滚动半个列表宽度
            mRv_condition.smoothScrollBy(-mRv_condition.getWidth() / 2, 0);
        } else if (position == lastItem || position == lastItem - 1) {
            //点击的项靠近右侧时，向右滚动半个列表宽度
            mRv_condition.smoothScrollBy(mRv_condition.getWidth() / 2, 0);
        } else {
            //其他情况直接滚动到该项
            mRv_condition.scrollToPosition(position);
        }
    }

    /**
     * Sets up the channel grid, three columns, vertical, sharing mListBrandInfo with its adapter.
     */
    private void initBrandMaterial(View rootView) {
        mLl_wonderful_activity = rootView.findViewById(R.id.ll_wonderful_activity);
        mTv_brandmaterial_info_title = rootView.findViewById(R.id.tv_brandmaterial_info_title);
        mRv_brand_info = rootView.findViewById(R.id.rv_brand_info);
        mTv_banner_title = rootView.findViewById(R.id.tv_banner_title);
        TextViewUtils.setBoldTextview(mTv_banner_title);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        mRv_brand_info.setLayoutManager(layoutManager);
        brandInfoAdapter = new BrandInfoAdapter(getContext(), mListBrandInfo);
        mRv_brand_info.setAdapter(brandInfoAdapter);
        brandInfoAdapter.setOnItemClickListener((v, position, data) -> {
            // Tapping a channel adds channelName to its jump URL and opens it through the router
            // provider. A malformed URL only prints the stack trace, and the analytics event is
            // sent either way.
            if (EmptyUtil.isEmpty(data)) return;
            HomeChannelBean.DataBean dataBean = data.get(position);
            if (dataBean != null) {
                try {
                    URIBuilder builder = new URIBuilder(dataBean.getJumpToUrl());
                    builder.setParameter("channelName", channelName);
                    CRouterHelper.getInstance()
                            .findRouterServer(IMultipleIntentProvider.class)
                            .executeIntent(getActivity(), builder.build(StandardCharsets.UTF_8).toString());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                map.put("icon_id", String.valueOf(mTagId));
                map.put("icon_name", tv_brandmaterial_title.getText().toString());
                map.put("title", dataBean.getName());
                map.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_000201, map);
            }
        });

    }

    /**
     * 初始化圆点
     */
    private void initPointForViewPager() {
        // Adds indicator dots for the current banner list using the 4 dp dimension. It does
        // nothing until initBanner has set mPointgroup.
        if (mPointgroup != null) {
            //设置指示器 选中/未选中 样式
            mPointgroup.addIndicator(mListBanner, R.drawable.shape_point_selector,
                    getResources().getDimensionPixelSize(com.bravolin.widgets.R.dimen.lib_widgets_dp_4));
        }
    }

    /**
     * Binds the six sort tabs to onClick. Recommend starts bold because mSortField starts at "5".
     */
    private void initSortTab(View rootView) {
        mTv_recommend = rootView.findViewById(R.id.tv_recommend);
        mTv_week_newest = rootView.findViewById(R.id.tv_week_newest);
        mTv_month_newest = rootView.findViewById(R.id.tv_month_newest);
        mTv_newest = rootView.findViewById(R.id.tv_newest);
        mTv_hottest = rootView.findViewById(R.id.tv_hottest);
        RelativeLayout mRl_video = rootView.findViewById(R.id.rl_video);
        mTv_video = rootView.findViewById(R.id.tv_video);
        mTv_recommend.setOnClickListener(this);
        mTv_week_newest.setOnClickListener(this);
        mTv_month_newest.setOnClickListener(this);
        mTv_newest.setOnClickListener(this);
        mTv_hottest.setOnClickListener(this);
        mRl_video.setOnClickListener(this);
        //默认推荐字体加粗
        TextViewUtils.setBoldTextview(mTv_recommend, true);
    }

    private void initSearch(View rootView) {
        mMarqueeview = rootView.findViewById(R.id.marqueeview);
        // Tapping a scrolling hot word opens the search page prefilled with that word.
        mMarqueeview.setOnItemClickListener((view, text, position) -> {
            goIntentSearch(text);
        });
    }

    /**
     * Hides the keyboard, then adds the brand id and the hot word to the search route. A null word
     * becomes an empty parameter, while the analytics map keeps the raw value. Any exception while
     * building or routing is printed, and the event is still sent.
     */
    private void goIntentSearch(String hotWord) {
        //隐藏键盘
        hideSoftKeyboard();
        try {
            URIBuilder mSearchBuilder = new URIBuilder("wap-abm://main-search/index/?fullScreen=1&searchType=material");
            mSearchBuilder.setParameter("tagId", String.valueOf(mTagId));
            mSearchBuilder.setParameter("hotText", hotWord == null ? "" : hotWord);
            CRouterHelper.getInstance()
                    .findRouterServer(IMultipleIntentProvider.class)
                    .executeIntent(getActivity(), mSearchBuilder.build(StandardCharsets.UTF_8).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //素材库搜索框 跳转到搜索页面
        Map<String, String> map = new HashMap<>();
        map.put("content", hotWord);
        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_120, map);
    }

    /**
     * Rebuilds the banner adapter and listeners for the current mListBanner. It runs on every
     * banner load, and a new page listener is added each time.
     */
    private void initBanner(View rootView) {
        mVp_banner = rootView.findViewById(R.id.vp_banner);
        mPointgroup = rootView.findViewById(R.id.pointgroup);
        // 创建适配器
        bannerAdapter = new BannerAdapter(getContext(), mVp_banner, mListBanner);
        //设置适配器
        mVp_banner.setAdapter(bannerAdapter);
        //设置页面之间间距
        mVp_banner.setPageMargin(30);
        //设置无宽度的间距，使viewpager的子view可以在开始位置，或者结束位置显示出来( 通俗讲就是显示一部分出来)
        mVp_banner.setClipChildren(false);
        mVp_banner.setCurrentItem(0);
        mVp_banner.addOnPageChangeListener(mPointgroup, mListBanner);
        //点击位置
        bannerAdapter.setItemClickListener(position -> {
            // The position indexes mListBanner directly. The click opens the banner's URL with its
            // name as channelName and is logged with that name and the index.
            if (EmptyUtil.isNotEmpty(mListBanner)) {
                HomeBannerBean.DataBean dataBean = mListBanner.get(position);
                try {
                    URIBuilder builder = new URIBuilder(dataBean.getJumpToUrl());
                    builder.setParameter("channelName", dataBean.getName() == null ? "" : dataBean.getName());
                    CRouterHelper.getInstance()
                            .findRouterServer(IMultipleIntentProvider.class)
                            .executeIntent(getActivity(), builder.build(StandardCharsets.UTF_8).toString());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                map.put("icon_id", String.valueOf(mTagId));
                map.put("icon_name", tv_brandmaterial_title.getText().toString());
                map.put("banner_name", dataBean.getName());
                map.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_000202, map);
            }
        });
    }

    /**
     * Single click handler for the page, the sort bar and the filter popup's views, dispatched by
     * view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_filtrate) {//点击展开筛选
            // The visibility of mTv_classify shows which mode the filter row is in: gone means the
            // chip strip is showing.
            if (mTv_classify.getVisibility() == View.GONE) {
                mIv_filtrate1.setVisibility(View.GONE);
                mIv_filtrate.setImageResource(R.drawable.home_filtrate_top);
                mTv_classify.setVisibility(View.VISIBLE);
                mRv_condition.setVisibility(View.GONE);
                // isFiltrateShow is set before collapsing the AppBar, because the offset listener
                // opens the popup only if it sees the flag on full collapse.
                isFiltrateShow = true;
                //收起状态
                mApp_bar.setExpanded(false);
                //素材库页面，筛选按钮点击
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_000197);
            } else {
                mIv_filtrate1.setVisibility(View.VISIBLE);
                mIv_filtrate.setImageResource(R.drawable.home_filtrate);
                mTv_classify.setVisibility(View.GONE);
                mRv_condition.setVisibility(View.VISIBLE);
                hideConditionPoP();
            }
        } else if (i == R.id.ll_pop_condition) {
            hideConditionPoP();
        } else if (i == R.id.tv_reset) {
            // Reset only moves the popup's working selection back to the first chip. Nothing is
            // applied to the strip or the list.
            linkedHashSet.clear();
            linkedHashSet.add(0);
            mFlexBoxAdapter.setMap(linkedHashSet);
            mFlexBoxAdapter.notifyDataSetChanged();
        } else if (i == R.id.tv_confirm) {
            // Confirm copies the popup's working selection into mHashset and restores the chip
            // strip. Unlike a chip tap, it does not reload the list.
            mRv_condition.scrollToPosition(mPosition);
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            mHashset.clear();
            mHashset.addAll(linkedHashSet);
            mConditionAdapter.setMap(mHashset);
            mConditionAdapter.notifyDataSetChanged();
            hideConditionPoP();
        } else if (i == R.id.iv_back) {//返回
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (i == R.id.stickIv) {//回顶,判断列表是否在滑动
            // Back-to-top acts only when the current list is idle, not during a fling.
            if (getCurrRlv() != null && getCurrRlv().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                rlvStick(getCurrFragment());
            }
        } else if (i == R.id.rl_publish) {
            startActivity(new Intent(getContext(), PublishActivity.class));
            sendEvent(v.getId());
        } else if (i == R.id.tv_recommend) {
            // Recommend uses code "5". Its event carries the key "lable_name" and goes to the
            // branddetail page, while newest and hottest use "label_name" and the tag page.
            updateCurrFgtSortField("5", mTv_recommend);
            //素材库推荐tab事件
            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "推荐");
            map.put("lable_name", lable_name);
            map.put("label_sec_name", label_sec_name);
            map.put("sort", "0");
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000160, map);
        } else if (i == R.id.tv_week_newest) {//一周最新
            // Week newest and month newest change the sort without sending an analytics event.
            updateCurrFgtSortField("1", mTv_week_newest);
        } else if (i == R.id.tv_month_newest) {//一月最新
            updateCurrFgtSortField("2", mTv_month_newest);
        } else if (i == R.id.tv_newest) {//最新
            updateCurrFgtSortField("3", mTv_newest);
            //素材库最新tab事件
            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "最新");
            map.put("label_name", lable_name);
            map.put("label_sec_name", label_sec_name);
            map.put("sort", "1");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_000160, map);
        } else if (i == R.id.tv_hottest) {//最热
            updateCurrFgtSortField("4", mTv_hottest);
            //素材库最热tab事件
            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "最热");
            map.put("label_name", lable_name);
            map.put("label_sec_name", label_sec_name);
            map.put("sort", "1");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_000160, map);
        } else if (i == R.id.rl_video) {//视频
            updateCurrFgtSortField("10", mTv_video);
            Map<String, String> map = new HashMap<>();
            map.put("label_name", lable_name);
            map.put("label_sec_name", label_sec_name);
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_161, map);
        } else if (i == R.id.ll_my) {//我的
            startActivity(new Intent(getContext(), PersonalHomePageActivity.class));
            //素材库页面，我的按钮点击
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_TAG, MaterialEvent.ABM_000157);
        } else if (i == R.id.tv_refreshTry) {//网络请求失败，刷新页面
            //显示进度条
            showLoading();
            // Shows the loader and re-requests labels only. Unlike the error page retry, hot words
            // are not fetched again here.
            runChannelRequest();
        } else if (i == R.id.tv_brandmaterial_tips) {//跳转H5页面
            // The description text itself is passed to WebViewActivity as its url.
            if (EmptyUtil.isNotEmpty(tv_brandmaterial_tips.getText())) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", tv_brandmaterial_tips.getText().toString());
                startActivity(intent);
            }
        } else if (i == R.id.tv_nobrandmaterial_gohome) {//素材库为空逛首页
            // Opens the app's main route with NEW_TASK and CLEAR_TOP.
            ARouter.getInstance().build("/app/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        }
    }

    /**
     * Maps a view id to the matching CommEventAnalyze click event, always with the brand id as
     * icon_id. Ids not listed send nothing.
     */
    private void sendEvent(int id) {
        Map<String, String> map = new HashMap<>(1);
        map.put("icon_id", String.valueOf(mTagId));
        if (id == R.id.rl_video) {//视频
            //品牌素材库详情; 视频tab点击
            CommEventAnalyze.clkEvent(mCurrPage, mOldPage, SecondEvent.MATERIAL_LIBRARY_TIMELIST_VIDEO, map);
        } else if (id == R.id.tv_hottest) {//最热
            //品牌素材库详情; 最热tab点击
            CommEventAnalyze.clkEvent(mCurrPage, mOldPage, SecondEvent.MATERIAL_LIBRARY_TIMELIST_HOTTEST, map);
        } else if (id == R.id.tv_newest) {//最新
            //品牌素材库详情; 最新tab点击
            CommEventAnalyze.clkEvent(mCurrPage, mOldPage, SecondEvent.MATERIAL_LIBRARY_TIMELIST_NEWEST, map);
        } else if (id == R.id.tv_recommend) {//推荐
            //品牌素材库详情; 推荐tab点击
            CommEventAnalyze.clkEvent(mCurrPage, mOldPage, SecondEvent.MATERIAL_LIBRARY_TIMELIST_RECOMMEND, map);
        } else if (id == R.id.rl_publish) {//发布
            //品牌素材发布点击
            CommEventAnalyze.clkEvent(mCurrPage, mOldPage, SecondEvent.MATERIAL_LIBRARY_MATERIAL_RELEASE, map);
        }
    }

    /**
     * Writes the chosen child's position and tag id into the visible list's PramBean, clears its
     * check-all flag and asks it to reload. It does nothing before tabs exist.
     */
    private void updateCurrFgtSonTagId(MaterialLabel.ChildsBeanX.ChildsBean data, int poi) {
        MaterialListFragment currFragment = getCurrFragment();
        if (currFragment != null) {
            MaterialListFragment.PramBean pramBean = currFragment.getPramBean();
            pramBean.setSonTagPosition(poi);
            pramBean.setTagId(String.valueOf(data.getTagId()));
            pramBean.setCheckAll(false);
            currFragment.loadListApi(true, false, false);
        }
    }

    /**
     * 更新当前fragment类型
     *
     * @param sortType 排序类型
     * @param view
     */
    private void updateCurrFgtSortField(String sortType, TextView view) {
        // Re-tapping the active sort does nothing. mSortField changes even when no list fragment
        // exists, but the highlight and the reload happen only when one does. Example: with "5"
        // active, tapping hottest sets "4", greys all six tabs, darkens and bolds hottest, and
        // reloads the list.
        if (!mSortField.equals(sortType)) {
            mSortField = sortType;
            MaterialListFragment currFragment = getCurrFragment();
            if (currFragment != null) {
                MaterialListFragment.PramBean pramBean = currFragment.getPramBean();
                pramBean.setSortField(sortType);
                mTv_recommend.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_week_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_month_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_hottest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));
                view.setTextColor(getResources().getColor(R.color.module_material_base_111111));
                TextViewUtils.setBoldTextview(mTv_recommend, false);
                TextViewUtils.setBoldTextview(mTv_week_newest, false);
                TextViewUtils.setBoldTextview(mTv_month_newest, false);
                TextViewUtils.setBoldTextview(mTv_newest, false);
                TextViewUtils.setBoldTextview(mTv_hottest, false);
                TextViewUtils.setBoldTextview(mTv_video, false);
                TextViewUtils.setBoldTextview(view);
                //更新排序，直接加载数据，不需要刷新标签
                currFragment.loadListApi(true, false, false);
            }
        }
    }

    /**
     * Applies the same styling as updateCurrFgtSortField without touching the list: all six tabs
     * grey and normal weight, the given one dark and bold.
     */
    private void resetStatus(TextView visiableView, String type) {
        mTv_recommend.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_week_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_month_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_hottest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        visiableView.setTextColor(getResources().getColor(R.color.module_material_base_111111));
        TextViewUtils.setBoldTextview(mTv_recommend, false);
        TextViewUtils.setBoldTextview(mTv_week_newest, false);
        TextViewUtils.setBoldTextview(mTv_month_newest, false);
        TextViewUtils.setBoldTextview(mTv_newest, false);
        TextViewUtils.setBoldTextview(mTv_hottest, false);
        TextViewUtils.setBoldTextview(mTv_video, false);
        TextViewUtils.setBoldTextview(visiableView);
    }

    private void closeHeaderOrFooter() {
        mRefreshLayout.closeHeaderOrFooter();
    }

    /**
     * Closes any indicator, scrolls the given list to the top, then expands the AppBar with
     * animation. If the list is still moving, it waits for idle with a scroll listener.
     */
    private void rlvStick(StickListener stickListener) {
        if (stickListener != null) {
            //关闭刷新状态
            closeHeaderOrFooter();
            //列表滚动到最顶部
            stickListener.stick();
            //等待列表停止滚动
            RecyclerView rlv = getCurrRlv();
            if (rlv == null || rlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                mApp_bar.setExpanded(true, true);
            } else {
                rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The listener removes itself on the first idle state, so the AppBar
                            // expands once per back-to-top.
                            recyclerView.removeOnScrollListener(this);
                            mApp_bar.setExpanded(true, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取当前显示fragment的列表
     */
    private RecyclerView getCurrRlv() {
        MaterialListFragment currFragment = getCurrFragment();
        if (currFragment != null) {
            return currFragment.getRlv();
        }
        return null;
    }

    /**
     * 顶部筛选pop
     */
    private void showConditionPoP() {
        // Skipped when the page is finishing. Each call inflates a new full-screen popup and shows
        // it as a dropdown below the chip row.
        if (CommonUtil.pageIsFinished(getContext())) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.module_material_pop_condition, null);
        mPopWnd = new FixedPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ll_pop_condition = view.findViewById(R.id.ll_pop_condition);
        ll_pop_condition.setOnClickListener(this);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_reset = view.findViewById(R.id.tv_reset);
        tv_confirm.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        RecyclerView rv_pop_condition = view.findViewById(R.id.rv_pop_condition);
        //1.创建FlexboxLayoutManager
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        //设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //设置是否换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        //设置子view的对齐方式
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        rv_pop_condition.setLayoutManager(flexboxLayoutManager);
        // The popup adapter shares mListCondition with the strip. It starts from a copy of the
        // strip's selection held in linkedHashSet.
        mFlexBoxAdapter = new FlexboxAdapter(getContext(), mListCondition);
        rv_pop_condition.setAdapter(mFlexBoxAdapter);
        linkedHashSet.clear();
        linkedHashSet.addAll(mHashset);
        mFlexBoxAdapter.setMap(linkedHashSet);
        mFlexBoxAdapter.notifyDataSetChanged();
        // Picking a chip in the popup applies at once: it syncs mHashset, restores the strip,
        // closes the popup, reloads the list with the child's tag id and logs a filter event.
        // Picking the selected chip does nothing.
        mFlexBoxAdapter.setOnItemClickListener((v, position, data, tag) -> {
            if (!linkedHashSet.contains(position)) {
                linkedHashSet.clear();
                linkedHashSet.add(position);
                mFlexBoxAdapter.setMap(linkedHashSet);
                mFlexBoxAdapter.notifyDataSetChanged();
                mPosition = position;
                mRv_condition.scrollToPosition(mPosition);
                mTv_classify.setVisibility(View.GONE);
                mRv_condition.setVisibility(View.VISIBLE);
                mHashset.clear();
                mHashset.addAll(linkedHashSet);
                mConditionAdapter.setMap(mHashset);
                mConditionAdapter.notifyDataSetChanged();
                hideConditionPoP();
                if (EmptyUtil.isNotEmpty(data)) {
                    MaterialLabel.ChildsBeanX.ChildsBean bean = data.get(position);
                    updateCurrFgtSonTagId(bean, position);
                    CommEventAnalyze.filtrateEvent(bean.getTagId(), bean, mCurrPage, mOldPage);
                }
            }
        });
        //获取焦点
        mPopWnd.setOutsideTouchable(false);
        // Not outside-touchable but focusable. Taps on ll_pop_condition close the popup through
        // onClick.
        mPopWnd.setFocusable(true);
        mPopWnd.showAsDropDown(mRl_condition);
        // Every dismissal, by button or otherwise, clears the flag and the working selection and
        // returns the header row to chip-strip mode with the collapsed filter icon.
        mPopWnd.setOnDismissListener(() -> {
            isFiltrateShow = false;
            linkedHashSet.clear();
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            mIv_filtrate1.setVisibility(View.VISIBLE);
            mIv_filtrate.setImageResource(R.drawable.home_filtrate);
        });
    }

    //获取手机屏幕高度
    private int getScreenHeightPixels() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Unregisters from HomeRlvObserver while paused. onResume registers again with the current tab
     * flag unless the observer already reports a registration.
     */
    @Override
    public void onPause() {
        super.onPause();
        HomeRlvObserver.getInstance().unregisterActionObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!HomeRlvObserver.getInstance().isRegistrationObserver()) {
            HomeRlvObserver.getInstance().registrationObserver(mTabLayoutType, this);
        }
    }

    /**
     * Clears the flag even when no popup is open, which also stops the offset listener from
     * opening one later.
     */
    private void hideConditionPoP() {
        isFiltrateShow = false;
        if (mPopWnd != null && mPopWnd.isShowing()) {
            mPopWnd.dismiss();
        }
    }

    /**
     * Scroll callback from HomeRlvObserver. A zero dy or a finishing page is ignored; otherwise
     * the host activity is told a slide happened. Dragging collapses the sort bar and a settling
     * fling expands it, and other states do nothing.
     */
    @Override
    public void update(ZdyLinearLayoutManager mLinearLayoutManager, int dy, int newState) {
        AbmLogger.e("ddddddd", " " + dy);
        if (CommonUtil.pageIsFinished(getActivity()) || dy == 0) {
            return;
        }
        if (getActivity() instanceof BrandMaterialActivity) {
            ((BrandMaterialActivity) getActivity()).setIsSlide(1);
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                showSearchAnimation(false);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                showSearchAnimation(true);
                break;
        }
    }

    /**
     * Shared by both directions. A new run is refused while one is still running.
     */
    private ValueAnimator mAnimator;
    private static final int ANIM_DURATION = 320;
    /**
     * Animation range in abstract steps. The update listener scales it to mTabH.
     */
    private static final int TARGET_MOCK_H = 100;

    /**
     * When isHide is true, the sort bar grows from 0 to full height and stays visible. When false,
     * it shrinks to 0 and is hidden. Calls are ignored mid-animation, while the AppBar is between
     * its ends, or when the bar is already in the target state.
     */
    private void showSearchAnimation(boolean isHide) {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        // 隐藏状态
        if (!mAppBarIsHide) {
            return;
        }
        if (isHide) {
            if (mSort_tabLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            // 显示模拟搜索框
            mAnimator = ValueAnimator.ofInt(0, TARGET_MOCK_H);
        } else {
            if (mSort_tabLayout.getVisibility() == View.GONE) {
                return;
            }
            // 隐藏模拟搜索框
            mAnimator = ValueAnimator.ofInt(TARGET_MOCK_H, 0);
        }

        ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
            int curHeight = (int) animation.getAnimatedValue();
            // Example: with mTabH at 90 and an animated value of 40, the height is 40 * 90 / 100 =
            // 36 px. Integer division drops any fraction.
            int height = curHeight * mTabH / TARGET_MOCK_H;
            mSort_tabLayout.getLayoutParams().height = height;
            mSort_tabLayout.requestLayout();
        };

        mAnimator.addUpdateListener(updateListener);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bar is made visible at the start so the shrinking run can be seen too.
                mSort_tabLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final visibility follows the direction. Both listeners are removed so the
                // next run starts with none attached.
                mSort_tabLayout.setVisibility(isHide ? View.VISIBLE : View.GONE);
                mAnimator.removeUpdateListener(updateListener);
                mAnimator.removeListener(this);
            }
        });
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.start();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Needs an attached fragment. Hides the keyboard from whichever view currently has focus,
        // and does nothing if no view has it.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Pull to refresh. Later failures no longer show the full error page, labelAnchor skips one
     * run so the user stays on the current tab, and the success count restarts at 0. The layout is
     * kept for the unchanged-labels path in getMaterialLabel.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        firstLoadApi = false;
        isRefresh = true;
        successCount = 0;
        if (presenter != null) {
            //请求素材热搜词
            requestMaterialHotWord();
        }
        this.refreshLayout = refreshLayout;
        requestLabel();
    }

    /**
     * Load more is handled entirely by the current list fragment. With no tabs, nothing is called.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        AbmLogger.w(TAG, "上拉加载...");
        if (getCurrFragment() != null) {
            getCurrFragment().onLoadMore(refreshLayout);
        }
    }

    @Override
    public boolean isNeedUploadPageLog() {
        return true;
    }

    /**
     * Receives the running success count after each successful banner, channel or changed-label
     * load.
     */
    public interface onSuccessCountListener {

        void onSuccess(int dataCount);
    }

    private onSuccessCountListener mOnSuccessCountListener;
    private ApiServiceCountListener mApiServiceCountListener;
    /**
     * Counts successful loads since the last refresh. getMaterialLabel lowers and then raises it
     * when labels change.
     */
    private int successCount = 0;

    private void setOnSuccessCountListener(onSuccessCountListener onSuccessCountListener) {
        this.mOnSuccessCountListener = onSuccessCountListener;
    }

    private void setApiServiceCountListener(ApiServiceCountListener apiServiceCountListener) {
        this.mApiServiceCountListener = apiServiceCountListener;
    }

    /**
     * Non-empty data is appended to mListBanner, the banner is rebuilt and the count is raised and
     * reported. Empty data hides the section and shows the network error strip.
     */
    @Override
    public void getBannerData(List<HomeBannerBean.DataBean> list) {
        if (EmptyUtil.isNotEmpty(list)) {
            ll_networkError.setVisibility(View.GONE);
            mLl_wonderful_activity.setVisibility(View.VISIBLE);
            mListBanner.addAll(list);
            initBanner(getRootView());
            initPointForViewPager();
            successCount++;
            if (mOnSuccessCountListener != null) {
                mOnSuccessCountListener.onSuccess(successCount);
            }
        } else {
            mLl_wonderful_activity.setVisibility(View.GONE);
            //数据加载失败
            dealWithFailStatus();
        }
    }

    @Override
    public void getHotTagTopic(HotTagTopicBean bean) {

    }

    @Override
    public void getGoodsDetail(GoodDetailBean.GoodDetailData data) {

    }

    /**
     * Tag id for the list being created or the tab being selected: the first child's id, or the
     * label's own id when it has no children.
     */
    private String tagIdList;

    @Override
    public void getQueryToast(String tips) {

    }

    /**
     * Parses the label JSON and fills the page. A null response removes the skeleton and shows the
     * error strip; a parse failure shows the strip only. Title, channels, banners and header are
     * refreshed on every load. An empty label list then switches to the no-material view.
     * Otherwise checkLabelRefresh decides between rebuilding every tab and refreshing only the
     * visible list.
     */
    @Override
    public void getMaterialLabel(String response) {
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        AbmLogger.e("接口请求 BrandMaterialFragment： ", "标签 ：labelData = " + response);
        if (response == null) {
            hideSkeleton();
            dealWithFailStatus();
            return;
        }
        MaterialLabel label;
        try {
            // Malformed JSON is treated the same as a missing label.
            label = new Gson().fromJson(response, MaterialLabel.class);
        } catch (JsonParseException e) {
            label = null;
        }
        if (label == null) {
            //解析json文件失败
            dealWithFailStatus();
            return;
        }
        ((TextView) findView(R.id.title)).setText(TextUtils.isEmpty(label.getName()) ? "" : label.getName());
        channelName = label.getName();
        List<HomeChannelBean.DataBean> channels = label.getChannels();
        AbmLogger.e("接口请求 BrandMaterialFragment： ", " 频道： " + (channels == null ? 0 : channels.size()));
        // Channels and banners from the label response replace their lists. An empty one hides its
        // section.
        if (EmptyUtil.isNotEmpty(channels)) {
            ll_networkError.setVisibility(View.GONE);
            ll_channelView.setVisibility(View.VISIBLE);
            mListBrandInfo.clear();
            mListBrandInfo.addAll(channels);
            brandInfoAdapter.notifyDataSetChanged();
        } else {
            ll_channelView.setVisibility(View.GONE);
        }
        List<HomeBannerBean.DataBean> turnPlayDTOS = label.getTurnPlayDTOS();
        AbmLogger.e("接口请求 BrandMaterialFragment： ", " banner： " + (turnPlayDTOS == null ? 0 : turnPlayDTOS.size()));
        if (EmptyUtil.isNotEmpty(turnPlayDTOS)) {
            ll_networkError.setVisibility(View.GONE);
            mLl_wonderful_activity.setVisibility(View.VISIBLE);
            mListBanner.clear();
            mListBanner.addAll(turnPlayDTOS);
            initBanner(getRootView());
            initPointForViewPager();
        } else {
            mLl_wonderful_activity.setVisibility(View.GONE);
        }
        updateHeadContent(label);
        List<MaterialLabel.ChildsBeanX> childList = label.getChilds();
        // An empty tree hides the labels, ends the refresh, disables load more and shows the
        // no-material view with its go-home button.
        if (EmptyUtil.isEmpty(childList)) {
            hideSkeleton();
            ll_labelView.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(false);
            rl_nomaterial.setVisibility(View.VISIBLE);
            ll_brandMaterialLabel.setVisibility(View.GONE);
        } else {
            // The names used in analytics restart from the first tab and its first child on every
            // load.
            if (childList.get(0) != null) {
                lable_name = childList.get(0).getName();
                List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childList.get(0).getChilds();
                if (EmptyUtil.isNotEmpty(childs)) {
                    label_sec_name = childs.get(0).getName();
                }
            }
            if (checkLabelRefresh(childList)) {
                // The count is lowered and then raised, so a rebuild does not add to a previous
                // success. Example: after a banner success the count is 1, and the rebuild reports
                // 1 again, not 2. On a first load, 0 stays 0 and then becomes 1.
                if (successCount > 0) {
                    successCount--;
                }

                //标签有变化，重置筛选项
                mHashset.clear();
                // The selection returns to the first chip because the chip list may have changed.
                mHashset.add(0);
                mConditionAdapter.setMap(mHashset);
                mConditionAdapter.notifyDataSetChanged();

                // Keeps every tab's fragment alive instead of recreating it on swipe.
                mVp_Show.setOffscreenPageLimit(childList.size());
                rl_nomaterial.setVisibility(View.GONE);
                //设置加载不同标签时 上拉加载不停止
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(true);
                }
                successCount++;
                if (mOnSuccessCountListener != null) {
                    mOnSuccessCountListener.onSuccess(successCount);
                }
                ll_networkError.setVisibility(View.GONE);
                ll_brandMaterialLabel.setVisibility(View.VISIBLE);
                ll_labelView.setVisibility(View.VISIBLE);
                mListTab.clear();
                mListTab.addAll(childList);
                // The sort code comes from the server's first child and is used for every new tab.
                mSortField = label.getFirstChildSortTypeStr();
                initSortField(mSortField);
                mListTabFragment.clear();
                mTitleList.clear();
                for (int i = 0; i < childList.size(); i++) {
                    MaterialLabel.ChildsBeanX childsBeanX = childList.get(i);
                    String name = childsBeanX.getName();
                    long materialIncrement = childsBeanX.getMaterialIncrement();
                    // A positive increment is appended to the title, so a label "Tops" with 12
                    // becomes "Tops+12 ".
                    if (materialIncrement > 0) {
                        name += "+" + materialIncrement + " ";
                    }
                    mTitleList.add(name);
                    List<MaterialLabel.ChildsBeanX.ChildsBean> childs = childList.get(i).getChilds();
                    if (EmptyUtil.isNotEmpty(childs)) {
                        tagIdList = String.valueOf(childs.get(0).getTagId());
                    } else {
                        tagIdList = String.valueOf(childsBeanX.getTagId());
                    }
                    // Each list shares the page's back-to-top button, publish button and refresh
                    // layout, and reports label changes through notifyRefreshTag. Its flag,
                    // tagIdList and sort go both into its arguments and into a PramBean.
                    MaterialListFragment materialFragment = new MaterialListFragment();
                    materialFragment.setStickIv(mStickIv);
                    materialFragment.setRlPublish(mRl_publish);
                    materialFragment.setRefreshLayout(mRefreshLayout);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragment_flag", "fragment_flag_" + i);
                    bundle.putString("tagIdList", tagIdList);
                    bundle.putString("mSortField", mSortField);
                    materialFragment.setArguments(bundle);
                    materialFragment.setPramBean(new MaterialListFragment.PramBean("fragment_flag_" + i, tagIdList, mSortField));
                    materialFragment.setRefreshTagListener(this);
                    mListTabFragment.add(materialFragment);
                }
                initTabFragment();
                List<MaterialLabel.ChildsBeanX.ChildsBean> condition = childList.get(0).getChilds();
                // Adding 0 again leaves the LinkedHashSet unchanged. The strip is then loaded with
                // the first tab's children.
                mHashset.add(0);
                mListCondition.clear();
                if (condition != null) {
                    mListCondition.addAll(condition);
                }
                controlShowCondition(condition);
                mConditionAdapter.notifyDataSetChanged();
                //判断筛选icon显示隐藏
                isSlideToBottom(mRv_condition);

                // The anchor jump runs after the pager has its adapter, so setCurrentItem can
                // reach the target tab.
                labelAnchor(childList);

                if (getCurrFragment() != null) {
                    // Only the fragment that is current at this moment gets the listener that
                    // removes the skeleton.
                    getCurrFragment().setOnApiServiceListener(() -> {
                        if (mApiServiceCountListener != null) {
                            mApiServiceCountListener.onApiService(1);
                        }
                    });
                }
            } else {
                // Labels are unchanged: only the visible list reloads, and only when a pull to
                // refresh has stored refreshLayout.
                if (getCurrFragment() != null && refreshLayout != null) {
                    getCurrFragment().onRefresh(refreshLayout, true);
                }
            }
        }
    }

    /**
     * Ends the skeleton and any refresh or load-more indicator. The full error page appears only
     * before the first pull to refresh.
     */
    @Override
    public void showNetErrorView(String code, String message) {
        hideSkeleton();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(message, code);
            mErrorPageView.showErrorPageView();
        }
    }

    /**
     * The chip row is hidden when the tab has no children and shown otherwise.
     */
    private void controlShowCondition(List<MaterialLabel.ChildsBeanX.ChildsBean> condition) {
        if (EmptyUtil.isNotEmpty(condition)) {
            mRl_condition.setVisibility(View.VISIBLE);
        } else {
            mRl_condition.setVisibility(View.GONE);
        }
    }

    /**
     * 头部更新
     */
    private void updateHeadContent(MaterialLabel brandMaterialLabel) {
        // The icon loads with 2 dp rounded corners and a placeholder that is also used on error,
        // requested at 64 dp wide.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_2)))
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
        tv_brandmaterial_title.setText(TextUtils.isEmpty(brandMaterialLabel.getName()) ? "" : brandMaterialLabel.getName());
        TextViewUtils.setBoldTextview(tv_brandmaterial_title);
        // Broadcasts the brand name as an action type 10 message. This fragment receives it too
        // through its own subscription.
        MessageEvent eventPublish = new MessageEvent();
        eventPublish.actionType = 10;
        eventPublish.icon_name = tv_brandmaterial_title.getText().toString();
        EventBus.getDefault().post(eventPublish);
        tv_brandmaterial_tips.setText(TextUtils.isEmpty(brandMaterialLabel.getDescription()) ? "" : brandMaterialLabel.getDescription());
        String iconUrl = brandMaterialLabel.getUrl();
        if (iconUrl != null) {
            AccessWebImage.with(this)
                    .load(iconUrl)
                    .expectWidth(DensityUtil.dipToPx(64.0F))
                    .apply(requestOptions)
                    .into(iv_brandmaterial_icon);
        } else {
            // Without an icon URL the image becomes invisible and keeps its space.
            iv_brandmaterial_icon.setVisibility(View.INVISIBLE);
        }
        mTv_brandmaterial_info_title.setText(TextUtils.isEmpty(brandMaterialLabel.getChannelEntrActiTitle()) ? "" : brandMaterialLabel.getChannelEntrActiTitle());
        TextViewUtils.setBoldTextview(mTv_brandmaterial_info_title);
        mTv_banner_title.setText(!TextUtils.isEmpty(brandMaterialLabel.getChannelEntranceActiTitle()) ? brandMaterialLabel.getChannelEntranceActiTitle() : "");
        if (TextUtils.isEmpty(brandMaterialLabel.getChannelEntranceActiTitle())) {
            mTv_banner_title.setVisibility(View.GONE);
        }
        TextViewUtils.setBoldTextview(mTv_banner_title);
    }

    /**
     * Always ends the refresh. Only request type 19 also shows the error strip.
     */
    @Override
    public void requestFail(int requestType, String message) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        //数据加载失败
        if (requestType == 19) {
            ll_networkError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-empty channels replace the grid and raise and report the count. An empty list hides the
     * section and shows the error strip.
     */
    @Override
    public void getChannelData(List<HomeChannelBean.DataBean> list) {
        if (EmptyUtil.isNotEmpty(list)) {
            ll_networkError.setVisibility(View.GONE);
            ll_channelView.setVisibility(View.VISIBLE);
            mListBrandInfo.clear();
            mListBrandInfo.addAll(list);
            brandInfoAdapter.notifyDataSetChanged();
            successCount++;
            if (mOnSuccessCountListener != null) {
                mOnSuccessCountListener.onSuccess(successCount);
            }
        } else {
            ll_channelView.setVisibility(View.GONE);
            dealWithFailStatus();
        }
    }

    /**
     * Null entries are skipped. An empty result stops the marquee but keeps its previous words.
     */
    @Override
    public void getMaterialHotWord(SearchHotWordRes.DataBean data) {
        if (mMarqueeview == null) {
            return;
        }
        List<String> simpleStrings = new ArrayList<>();
        SimpleMF<String> marqueeFactory = new SimpleMF<>(getContext());
        if (EmptyUtil.isNotEmpty(data) && EmptyUtil.isNotEmpty(data.hotList)) {
            for (SearchHotWordRes.DataBean.HotListBean bean : data.hotList) {
                if (bean != null) {
                    simpleStrings.add(bean.keyword);
                }
            }
            marqueeFactory.setData(simpleStrings);
            mMarqueeview.setMarqueeFactory(marqueeFactory);
            mMarqueeview.startFlipping();
        } else {
            //没有热搜词则停止循环
            mMarqueeview.stopFlipping();
        }
    }

    /**
     * Ends the refresh and shows the retry strip. It expects mRefreshLayout to be bound already.
     */
    private void dealWithFailStatus() {
        mRefreshLayout.finishRefresh();
        ll_networkError.setVisibility(View.VISIBLE);
    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> list) {

    }

    /**
     * Called back by a list fragment with its parameters. The strip highlights and recentres on
     * its child position and the sort bar shows its sort field, without reloading anything.
     */
    @Override
    public void notifyRefreshTag(MaterialListFragment.PramBean pramBean) {
        AbmLogger.e("ooo", pramBean.toString());
        int sonTagPosition = pramBean.getSonTagPosition();
        String sortField = pramBean.getSortField();
        mHashset.clear();
        mHashset.add(sonTagPosition);
        mConditionAdapter.setMap(mHashset);
        mConditionAdapter.notifyDataSetChanged();
        moveToCenter(sonTagPosition);
        initSortField(sortField);
    }

    /**
     * Sets mSortField and highlights the matching tab. An unknown code changes mSortField but
     * leaves the highlight as it was.
     */
    private void initSortField(String sortField) {
        mSortField = sortField;
        switch (mSortField) {
            case "0"://推荐
                resetStatus(mTv_recommend, "0");
                break;
            case "1"://一周最新
                resetStatus(mTv_week_newest, "1");
                break;
            case "2"://一月最新
                resetStatus(mTv_month_newest, "2");
                break;
            case "3"://最新
                resetStatus(mTv_newest, "2");
                break;
            case "4"://最热
                resetStatus(mTv_hottest, "4");
                break;
            case "5"://推荐
                resetStatus(mTv_recommend, "5");
                break;
            case "10"://视频
                resetStatus(mTv_video, "10");
                break;
        }
    }

    /**
     * After a pull to refresh it skips one run and clears isRefresh. Otherwise it scans the labels
     * in order. A top-level match opens that tab and stops. A child match opens the tab and clicks
     * that chip, but only the inner loop stops, so later labels are still checked. An entry that
     * EmptyUtil reports empty ends the scan, and with no anchorTagId nothing moves.
     */
    private void labelAnchor(List<MaterialLabel.ChildsBeanX> childsBeanXList) {
        if (isRefresh) {
            isRefresh = false;
            return;
        }
        try {
            for (int i = 0; i < childsBeanXList.size(); i++) {
                MaterialLabel.ChildsBeanX childsBeanX = childsBeanXList.get(i);
                if (EmptyUtil.isEmpty(childsBeanX)) return;
                String tagId = String.valueOf(childsBeanX.getTagId());
                if (anchorTagId == null) {
                    continue;
                }
                if (anchorTagId.equals(tagId)) {
                    mVp_Show.setCurrentItem(i);
                    break;
                }

                List<MaterialLabel.ChildsBeanX.ChildsBean> chils = childsBeanX.getChilds();
                if (EmptyUtil.isNotEmpty(chils)) {
                    for (int j = 0; j < chils.size(); j++) {
                        String childTagId = String.valueOf(chils.get(j).getTagId());

                        if (anchorTagId.equals(childTagId)) {
                            mVp_Show.setCurrentItem(i);
                            if (mConditionAdapter.getOnItemClickListener() != null) {
                                // Reusing the strip's click listener applies the same selection,
                                // reload and analytics as a user tap.
                                mConditionAdapter.getOnItemClickListener().onItemClick(null, j, chils, null);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 比较本地数据和服务器数据是否一样，一样返回false（不需要重新请求数据）
     *
     * @return 返回true 标签有变化，刷新全部标签    false 标签无变化，只刷新当前显示的标签
     */
    private boolean checkLabelRefresh(List<MaterialLabel.ChildsBeanX> childsBeanXList) {
        //childList为空的时候，说明是第一次请求数据；
        if (EmptyUtil.isEmpty(childList)) {
            // The first call only seeds the cache and reports a change, so the first label load
            // always builds the tabs.
            childList.addAll(childsBeanXList);
            return true;
        }
        // Any size difference replaces the cache and forces a rebuild. Example: the cache has 4
        // labels and the server sends 5, so the result is true.
        if (EmptyUtil.isEmpty(childsBeanXList) || childList.size() != childsBeanXList.size()) {
            childList.clear();
            childList.addAll(childsBeanXList);
            return true;
        }
        //childList不为空、服务器数据给定size相同，比较数据是否一致
        for (int i = 0; i < childList.size(); i++) {
            try {
                MaterialLabel.ChildsBeanX childsBeanX = childList.get(i);
                MaterialLabel.ChildsBeanX childsBeanX1 = childsBeanXList.get(i);
                // Top-level update times are compared first, then child counts and child update
                // times. The first difference replaces the cache and returns true.
                if (!childsBeanX.getUpdateTime().equals(childsBeanX1.getUpdateTime())) {
                    //childList保存新生成的数据，准备对比
                    childList.clear();
                    childList.addAll(childsBeanXList);
                    return true;
                }
                List<MaterialLabel.ChildsBeanX.ChildsBean> listOld = childsBeanX.getChilds();
                List<MaterialLabel.ChildsBeanX.ChildsBean> listNew = childsBeanX1.getChilds();
                if ((EmptyUtil.isNotEmpty(listOld) || EmptyUtil.isNotEmpty(listNew)) && listOld.size() != listNew.size()) {
                    childList.clear();
                    childList.addAll(childsBeanXList);
                    return true;
                }
                for (int j = 0; j < listOld.size(); j++) {
                    //把新更新的trackPoint状态赋值给mListCondition
                    try {
                        // While walking the visible tab, new trackPoint flags are copied into
                        // mListCondition by index, so chip markers can update without a rebuild.
                        // The adapter is notified at the end when nothing differs.
                        if (pageSelectPosition == i) {
                            boolean active = listNew.get(j).isTrackPoint();
                            mListCondition.get(j).setTrackPoint(active);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (!listOld.get(j).getUpdateTime().equals(listNew.get(j).getUpdateTime())) {
                        //childList保存新生成的数据，准备对比
                        childList.clear();
                        childList.addAll(childsBeanXList);
                        return true;
                    }
                }
            } catch (Exception e) {
                // Any exception during the comparison returns false, which keeps the current tabs
                // and refreshes only the visible list.
                e.printStackTrace();
                return false;
            }
        }
        //刷新筛选项状态
        if (mConditionAdapter != null) {
            mConditionAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * @param recyclerView
     * @desc 判断筛选项是否超出列表宽度，超出则显示筛选按钮
     */
    private void isSlideToBottom(RecyclerView recyclerView) {
        // Shows the filter button first, then measures after the next layout. If any adapter
        // position has no attached child view, the button stays. Otherwise the summed chip widths
        // are compared with the strip width. Example: chips of 100, 120 and 90 px in a 360 px
        // strip sum to 310, so the button is hidden.
        if (mConditionAdapter == null || recyclerView == null) {
            return;
        }
        baseWidth = 0;
        mRl_filtrate.setVisibility(View.VISIBLE);
        mIv_filtrate1.setVisibility(View.VISIBLE);
        ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each isSlideToBottom measures
                // once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int recyclerWidth = recyclerView.getWidth();
                int count = mConditionAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    View viewItem = recyclerView.getChildAt(i);
                    if (viewItem == null) {
                        if (i <= count - 1) {
                            mRl_filtrate.setVisibility(View.VISIBLE);
                            mIv_filtrate1.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        int itemWidth = viewItem.getWidth();
                        baseWidth = baseWidth + itemWidth;
                    }
                }
                if (baseWidth > recyclerWidth) {
                    mRl_filtrate.setVisibility(View.VISIBLE);
                    mIv_filtrate1.setVisibility(View.VISIBLE);
                } else {
                    mRl_filtrate.setVisibility(View.GONE);
                    mIv_filtrate1.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Shows the guide unless the stored flag says it has been seen. With no preference object it
     * shows anyway. alwaysShow bypasses the guide library's own once-per-label check, leaving the
     * flag as the only gate.
     */
    private void initNewGuideLines() {
        MaterialSp materialSP = SPFactory.createMaterialSP();
        if (materialSP != null && !materialSP.isShowMaterialNewpep()) {
            return;
        }
        initShowGuideText(NewbieGuide.with(this)
                .setLabel("newpepneed")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.module_material_newguideline_newpepneed))
                .show(), "我知道啦");
    }

    /**
     * Pairs the guide controller's highlight with a button popup that has no shadow, cannot be
     * dragged and ignores back. The button marks the guide as seen and dismisses it. Every
     * dismissal hides the controller and marks it as seen again.
     */
    private void initShowGuideText(Controller controller, String btnText) {
        GuideCustomPopup guideCustomPopup = new GuideCustomPopup(getContext(), btnText);
        BasePopupView basePopupView = new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        if (controller != null) {
                            controller.hide();
                            markGuideShown();
                        }
                    }
                })
                .asCustom(guideCustomPopup)
                .show();
        guideCustomPopup.setOnTvClickListener(() -> {
            if (basePopupView != null) {
                markGuideShown();
                basePopupView.dismiss();
            }
        });
    }

    /**
     * Clears the preference flag that initNewGuideLines reads, so later loads skip the guide.
     */
    private void markGuideShown() {
        MaterialSp materialSP = SPFactory.createMaterialSP();
        if (materialSP != null) {
            materialSP.setShowMaterialNewpep(false);
        }
    }
}
