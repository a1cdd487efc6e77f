/*
 * Shows an anniversary topic page for the topicId passed in the launch extras, with a config
 * banner area, a tabbed list of pages and a sort switch. initData sends two presenter requests,
 * and the presenter answers through getConfig, getTabData or getTabDataErr. Each answer, plus a
 * CommunityEvent with event 4, bumps apiServiceCount, and the listener set in initView removes the
 * skeleton overlay once the count reaches 3. Tab, page and radio listeners keep sortType and each
 * tab's defaultSortType in step. The release button loads a region picker whose final choice
 * starts PublishActivity with topic and region extras.
 */
package com.bravolin.community.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.common.CommonSp;
import com.bravolin.community.event.CommunityEvent;
import com.bravolin.community.model.AnniversaryResponse;
import com.bravolin.community.model.RegionResponse;
import com.bravolin.community.model.TopicConfigResponse;
import com.bravolin.community.mvp.p.AnniversaryPresenter;
import com.bravolin.community.mvp.v.AnniversaryView;
import com.bravolin.community.ui.adapter.CommunityAdapter;
import com.bravolin.community.ui.dialog.CommunityChoosePopup;
import com.bravolin.community.ui.dialog.CommunitySharePopup;
import com.bravolin.community.util.AnniversaryHelper;
import com.bravolin.material.R;
import com.bravolin.material.interfaces.ApiServiceCountListener;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.view.GradientTextView;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.http.client.util.URIBuilder;
import com.lxj.xpopup.XPopup;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, radio-change and region-picker listener, and as the view the presenter
 * reports back to.
 */
public class BirthdayActivity extends BaseCommunityActivity<AnniversaryPresenter> implements View.OnClickListener, AnniversaryView, CommunityChoosePopup.OnChooseListener<RegionResponse.Entity>, CompoundButton.OnCheckedChangeListener {

    private CoordinatorLayout coordinator;
    private TabLayout mTagTab;
    private RadioGroup mSortRadioGroup;
    private RadioButton mHotRadio;
    private RadioButton mNewRadio;

    private ImageView mIvBanner;
    private ImageView mLeftBanner;
    private ImageView mRightBanner;
    private ImageView iv_course;
    private ImageView iv_top;
    private View mShareView;

    //无数据展示
    private View mEmptyView;

    //气泡
    private View frame_bubble;

    /**
     * Set only by a non-null getTabData response, so it stays null until one arrives; it is handed
     * to the share popup as is.
     */
    private AnniversaryResponse.Entity anniversaryData;
    /**
     * Set by getConfig; onClick ignores banner taps until this holds both a left and a right
     * entry.
     */
    private TopicConfigResponse.Entity configData;

    /**
     * Created on the first getCountry result and reused there; a release tap with regions already
     * cached replaces it with a fresh popup.
     */
    private CommunityChoosePopup<RegionResponse.Entity> communityChoosePopup;
    /**
     * Country list from getCountry, with hasNext set on every entry; while null or empty, a
     * release tap fetches it instead of opening the picker.
     */
    private List<RegionResponse.Entity> regionData;

    private Toolbar toolbar;
    private TextView tv_toolbar_title;

    //骨架屏加载
    private Skeleton mSkeletonTab;
    private SkeletonLayout mSkeletonHeader;
    /**
     * Container layout_birth that hosts the inflated skeleton view; hideSkeleton empties and hides
     * it.
     */
    private FrameLayout mScrollView;

    //动画
    private ValueAnimator mAnimator;
    /**
     * Kept only so onDestroy can cancel the bubble animation, which repeats forever.
     */
    private ObjectAnimator mBubbleAnimator;

    /**
     * SP_KEY_RELEASE in this store holds one getMobile() value per user, each followed by "/", for
     * users who have already seen the bubble.
     */
    private static final String SP_ANNIVERSARY_NAME = "anniversary";
    private static final String SP_KEY_RELEASE = "is_release";

    /**
     * Empty means no topic was passed; initData then shows the empty view and sends no requests.
     */
    private String topicId = "";
    /**
     * Replaced by the config's topicName in getConfig; sent to PublishActivity in onChooseResult.
     */
    private String topicName = "";
    /**
     * Level labels for the region picker. onChooseResult maps index 0 to the country extras, 1 to
     * province and 2 to city, and obtainChooseItemData skips the region request for index 0.
     */
    private final String[] chooseType = {"国家", "省份/城市", "城市"};

    /**
     * 已返回的接口数量
     */
    private int apiServiceCount = 0;

    /**
     * Receives the running apiServiceCount after every counted answer; set once in initView.
     */
    private ApiServiceCountListener mApiServiceCountListener;

    /**
     * Only initView calls this, to install the skeleton-hiding threshold.
     */
    private void setApiServiceCountListener(ApiServiceCountListener apiServiceCountListener) {
        this.mApiServiceCountListener = apiServiceCountListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so onMessage gets CommunityEvent posts
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        coordinator = findViewById(R.id.coordinator);
        mTagTab = findViewById(R.id.tab_tag);
        mViewPager = findViewById(R.id.viewPager);
        mSortRadioGroup = findViewById(R.id.radio_status_group);
        mHotRadio = findViewById(R.id.radio_hot);
        mNewRadio = findViewById(R.id.radio_new);

        mIvBanner = findViewById(R.id.iv_banner);
        mLeftBanner = findViewById(R.id.iv_banner_item_one);
        mRightBanner = findViewById(R.id.iv_banner_item_two);
        iv_course = findViewById(R.id.iv_course);
        iv_course.setOnClickListener(this);
        iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
        iv_top = findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);

        // Linked before any adapter exists; setupWithViewPager follows later adapter changes, so
        // the tabs appear when getTabData sets the adapter.
        mTagTab.setupWithViewPager(mViewPager);
        mAppBarLayout = findViewById(R.id.appbar_top);
        mShareView = findViewById(R.id.iv_share);
        mEmptyView = findViewById(R.id.layout_empty);

        toolbar = findViewById(R.id.toolbar);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        // The window is made transparent in getLayoutId, so the toolbar is pushed down by the
        // status bar height to sit below it; the cast assumes a FrameLayout parent.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        lp.topMargin = ACGSystemBarUtils.getStatusBarHeight();
        toolbar.setLayoutParams(lp);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden; tv_toolbar_title is shown only while the app bar is fully
        // collapsed.
        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v ->
                BirthdayActivity.this.onBackPressed());

        // Fully collapsed means the offset magnitude equals the total scroll range, for example
        // offset -600 with range 600. The visibility checks make the course slide run only on a
        // change of state, not on every offset callback.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                if (iv_refresh.getVisibility() == View.GONE) {
                    iv_refresh.setVisibility(View.VISIBLE);
                    iv_top.setVisibility(View.VISIBLE);
                    showCourseAnimation(true);
                }
                tv_toolbar_title.setVisibility(View.VISIBLE);
            } else {
                // Expanding the bar stops any refresh spin started in onClick.
                Animation rotate = iv_refresh.getAnimation();
                if (rotate != null) {
                    rotate.cancel();
                }
                if (iv_refresh.getVisibility() == View.VISIBLE) {
                    iv_refresh.setVisibility(View.GONE);
                    iv_top.setVisibility(View.GONE);
                    showCourseAnimation(false);
                }
                tv_toolbar_title.setVisibility(View.GONE);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restores the page's own sort. sortType is set before the radio is checked, so
                // onCheckedChanged finds no change and does not refresh. If a tab's type is 2,
                // sortType becomes 2 and checking mNewRadio is a no-op. A type other than 1 or 2
                // checks mNewRadio, which sets sortType to 2 and refreshes.
                if (communityAdapter != null) {
                    AnniversaryResponse.Tab tab = communityAdapter.getData().get(position);
                    sortType = tab.defaultSortType;
                    if (tab.defaultSortType == 1) {
                        mHotRadio.setChecked(true);
                    } else {
                        mNewRadio.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Mirrors the page listener for tab taps, with a bounds check against the adapter count;
        // when both fire for one change, the second finds sortType already set.
        mTagTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (communityAdapter != null && tab.getPosition() < communityAdapter.getCount()) {
                    AnniversaryResponse.Tab tabInfo = communityAdapter.getData().get(tab.getPosition());
                    sortType = tabInfo.defaultSortType;
                    if (tabInfo.defaultSortType == 1) {
                        mHotRadio.setChecked(true);
                    } else {
                        mNewRadio.setChecked(true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both radios go to onCheckedChanged, which acts only on the one that became checked.
        mHotRadio.setOnCheckedChangeListener(this);
        mNewRadio.setOnCheckedChangeListener(this);
        mLeftBanner.setOnClickListener(this);
        mRightBanner.setOnClickListener(this);
        mShareView.setOnClickListener(this);

        mReleaseView = findViewById(R.id.view_release);
        findViewById(R.id.iv_release).setOnClickListener(this);

        frame_bubble = findViewById(R.id.frame_bubble);
        GradientTextView tv_desc = findViewById(R.id.tv_bubble_desc);
        // Two-stop gradient for the bubble text; invalidate redraws it with the new colors.
        tv_desc.setColorList(new int[]{Color.parseColor("#FFEED3"), Color.parseColor("#FFE2B5")});
        tv_desc.invalidate();

        //骨架屏加载
        initSkeleton();
        //所有接口都已加载完毕，隐藏页面骨架屏
        setApiServiceCountListener(callCount -> {
            // Three counted answers hide the skeleton: getConfig, getTabData or getTabDataErr, and
            // a CommunityEvent with event 4. The test is >=, so extra answers call hideSkeleton
            // again.
            if (callCount >= 3) {
                hideSkeleton();
            }
        });
    }

    /**
     * 初始化骨架屏/loading
     */
    private void initSkeleton() {
        // Light system bars while the skeleton covers the page; hideSkeleton switches them back to
        // false.
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        // Inflated without a parent, so the container's layout params are copied onto it below.
        View view = LayoutInflater.from(this).inflate(R.layout.module_material_activity_birthday_skeleton, null);
        Toolbar skeletonToolbar = view.findViewById(R.id.skeleton_toolbar);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) skeletonToolbar.getLayoutParams();
        lp.topMargin = ACGSystemBarUtils.getStatusBarHeight();
        skeletonToolbar.setLayoutParams(lp);

        // Same background color as the header skeleton set below.
        view.setBackgroundResource(R.color.module_material_color_F54215);

        mScrollView = findViewById(R.id.layout_birth);
        view.setLayoutParams(mScrollView.getLayoutParams());
        mScrollView.addView(view);
        mScrollView.setVisibility(View.VISIBLE);

        LinearLayout skeletonHeader = view.findViewById(R.id.ll_skeleton_header);
        // Cast to SkeletonLayout so a background can be set; the tab skeleton keeps the Skeleton
        // type.
        mSkeletonHeader = (SkeletonLayout) SkeletonLayoutUtils.createSkeleton(skeletonHeader);
        mSkeletonHeader.setBackgroundResource(R.color.module_material_color_F54215);
        mSkeletonHeader.showSkeleton();

        LinearLayout skeletonTab = view.findViewById(R.id.ll_skeleton_tab);
        mSkeletonTab = SkeletonLayoutUtils.createSkeleton(skeletonTab);
        mSkeletonTab.showSkeleton();
    }

    /**
     * Reached from the threshold listener or directly from initData when topicId is empty; it
     * restores the original views and removes the whole overlay.
     */
    private void hideSkeleton() {
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), false);
        if (mSkeletonHeader != null) {
            mSkeletonHeader.showOriginal();
        }
        if (mSkeletonTab != null) {
            mSkeletonTab.showOriginal();
        }
        mScrollView.removeAllViews();
        mScrollView.setVisibility(View.GONE);
    }

    private void showCourseAnimation(boolean isShow) {
        // Slide distance for the course button's bottom margin.
        int bottom_margin = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_128);
        // A running animator is cancelled before the new one starts, so two animators never
        // write bottomMargin at the same time.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        if (isShow) {
            // Showing goes from 0 up to the full margin and hiding goes back down, each starting
            // from its endpoint rather than the current margin.
            mAnimator = ValueAnimator.ofInt(0, bottom_margin);
        } else {
            mAnimator = ValueAnimator.ofInt(bottom_margin, 0);
        }
        mAnimator.addUpdateListener(valueAnimator -> {
            int currentValue = (int) valueAnimator.getAnimatedValue();
            // Writes the margin on every frame; the cast assumes iv_course sits in a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv_course.getLayoutParams();
            lp.bottomMargin = currentValue;
            iv_course.setLayoutParams(lp);
            iv_course.requestLayout();
        });
        mAnimator.setDuration(500);
        mAnimator.start();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Per-app preference store named by SP_ANNIVERSARY_NAME.
        CommonSp sp = SPFactory.createCustomizeSP(SP_ANNIVERSARY_NAME);
        UserInfoBean selfInfo = SPFactory.createUserSP().getCurrentUser();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topicId = bundle.getString("topicId", "");
            topicName = bundle.getString("topicName", "");
        }
        // With no topic no request is sent, so the count could not reach 3; the skeleton is hidden
        // here directly.
        if (TextUtils.isEmpty(topicId)) {
            showToast("数据有误");
            mEmptyView.setVisibility(View.VISIBLE);
            hideSkeleton();
            return;
        }
        // Shows the bubble once per user. With stored "" and a user value "u1", "u1/" is saved and
        // the bubble shown; next time "u1/" is found and it stays hidden. With no current user,
        // the visibility is left as the layout set it.
        String is_release = sp.getValue(SP_KEY_RELEASE, "");
        if (selfInfo != null) {
            if (!is_release.contains(selfInfo.getMobile() + "/")) {
                sp.saveValue(SP_KEY_RELEASE, is_release + selfInfo.getMobile() + "/");
                frame_bubble.setVisibility(View.VISIBLE);
            } else {
                frame_bubble.setVisibility(View.GONE);
            }
        }

        if (frame_bubble.getVisibility() != View.GONE) {
            // Floats the bubble between -3 and 3 pixels of translationY, an 800 ms cycle
            // restarting forever until onDestroy.
            ObjectAnimator upAndDownAnim = ObjectAnimator.ofFloat(frame_bubble, "translationY", -3f, 3f, -3f);
            upAndDownAnim.setDuration(800);
            upAndDownAnim.setRepeatCount(ValueAnimator.INFINITE);
            upAndDownAnim.setRepeatMode(ValueAnimator.RESTART);
            upAndDownAnim.start();
            mBubbleAnimator = upAndDownAnim;
        }
        // The two counted requests; their callbacks are getConfig and getTabData or getTabDataErr.
        getPresenter().requestBirthdayConfig(topicId);
        getPresenter().requestAnniversaryTab(topicId);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // Runs before the layout id is returned, giving a transparent status bar with light icons
        // for the loaded page.
        ScreenStatusBarUtil.setTransparent(this);
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), false);
        return R.layout.module_material_activity_birthday;
    }

    @Override
    public AnniversaryPresenter initPresenter() {
        return new AnniversaryPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Banner taps are ignored until a config with both side banners has arrived.
        if (v.getId() == R.id.iv_banner_item_one || v.getId() == R.id.iv_banner_item_two) {
            // Banner taps are ignored until a config with both side banners has arrived.
            if (configData == null || configData.left == null || configData.right == null) {
                return;
            }
            try {
                URIBuilder uri;
                if (v.getId() == R.id.iv_banner_item_one) {
                    uri = new URIBuilder(configData.left.action);
                    // setParameter sets channelName=abm on the action link, replacing any existing
                    // value, before the link is dispatched.
                    uri.setParameter("channelName", "abm");
                } else {
                    uri = new URIBuilder(configData.right.action);
                    uri.setParameter("channelName", "abm");
                }
                // The built link is passed as a string to the router's IMultipleIntentProvider.
                CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, uri.build(StandardCharsets.UTF_8).toString());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_release) {
            // Hides the bubble for the current screen; the preference already marked it as seen
            // when it was first shown.
            frame_bubble.setVisibility(View.GONE);
            // The first tap only fetches countries and getCountry opens the picker; later taps
            // build a new picker from the cached list.
            if (regionData == null || regionData.isEmpty()) {
                getPresenter().requestCountry();
            } else {
                communityChoosePopup = null;
                communityChoosePopup = createChoosePop();
                communityChoosePopup.setOnChooseListener(this);
                communityChoosePopup.setFocusable(true);
                communityChoosePopup.requestFocus();
                communityChoosePopup.show();
            }
        } else if (v.getId() == R.id.iv_course) {
            ARouter.getInstance().build("/community/summary").navigation();
        } else if (v.getId() == R.id.iv_refresh) {
            // isRefreshing stops a second tap from stacking refreshes; the spin repeats until the
            // app bar expands.
            if (isRefreshing) return;
            isRefreshing = true;
            Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1500L);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            iv_refresh.startAnimation(rotate);
            // true tells the current page that the user asked for the refresh.
            BirthdayActivity.this.refreshFragmentData(true);
        } else if (v.getId() == R.id.iv_top) {
            toTop();
        } else if (v.getId() == R.id.iv_share) {
            // Shares anniversaryData, which stays null until a tab response has arrived.
            new XPopup.Builder(this)
                    .asCustom(new CommunitySharePopup(this, anniversaryData))
                    .show();
        }
    }

    @Override
    public void getTabData(AnniversaryResponse.Entity response) {
        // Counted before the null check, so a null response still moves the skeleton toward
        // hiding.
        if (mApiServiceCountListener != null) {
            mApiServiceCountListener.onApiService(++apiServiceCount);
        }
        if (response == null) {
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        anniversaryData = response;
        // Share shows only when disableShare is exactly "0"; null or any other value hides it.
        if (TextUtils.equals(anniversaryData.disableShare, "0")) {
            mShareView.setVisibility(View.VISIBLE);
        } else {
            mShareView.setVisibility(View.GONE);
        }
        if (response.tabList != null && !response.tabList.isEmpty()) {
            mSortRadioGroup.setVisibility(View.VISIBLE);
            // A new adapter for each response, so the tabs are rebuilt through the pager link made
            // in initView.
            communityAdapter = new CommunityAdapter(getSupportFragmentManager(), response.tabList, topicId);
            mViewPager.setAdapter(communityAdapter);
            // Presets the first tab's sort; checking a radio fires onCheckedChanged, which
            // refreshes only if sortType differs.
            if (response.tabList.get(0).defaultSortType == 1) {
                mHotRadio.setChecked(true);
            } else {
                mNewRadio.setChecked(true);
            }
        } else {
            mSortRadioGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void getTabDataErr(AnniversaryResponse anniversaryResponse) {
        if (mApiServiceCountListener != null) {
            mApiServiceCountListener.onApiService(++apiServiceCount);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCountry(List<RegionResponse.Entity> list) {
        // A null list is ignored, leaving the picker closed.
        if (list != null) {
            for (RegionResponse.Entity li : list) {
                li.hasNext = true;
            }
            regionData = list;
            // Reuses an existing picker and only brings it back to the front.
            if (communityChoosePopup == null) {
                communityChoosePopup = createChoosePop();
                communityChoosePopup.setOnChooseListener(this);
            }
            communityChoosePopup.setFocusable(true);
            communityChoosePopup.requestFocus();
            communityChoosePopup.show();
        }
    }

    @Override
    public void getRegion(List<RegionResponse.Entity> regionList) {
        // Regions are requested only from obtainChooseItemData, a callback of the open picker; the
        // list replaces the picker's data with an empty first argument.
        communityChoosePopup.setData("", regionList);
    }

    @Override
    public void getConfig(TopicConfigResponse.Entity entity) {
        if (mApiServiceCountListener != null) {
            mApiServiceCountListener.onApiService(++apiServiceCount);
        }
        if (entity != null) {
            configData = entity;
            topicName = entity.topicName;
            // Only the first banner entry is loaded into the main image.
            if (EmptyUtil.isNotEmpty(entity.banner)) {
                TopicConfigResponse.CommonConfig config = entity.banner.get(0);
                AccessWebImage.with(this).load(config.url).imageSuffix(ImageSuffix.suffixTypeWebp(90)).asDrawable().into(mIvBanner);
            }
            // Side banners load only in pairs, the same condition onClick checks before handling
            // taps.
            if (entity.left == null || entity.right == null) {
                return;
            }
            AccessWebImage.with(this).load(entity.left.url).imageSuffix(ImageSuffix.suffixTypeWebp(90)).asDrawable().into(mLeftBanner);
            AccessWebImage.with(this).load(entity.right.url).imageSuffix(ImageSuffix.suffixTypeWebp(90)).asDrawable().into(mRightBanner);
        }
    }

    private CommunityChoosePopup<RegionResponse.Entity> createChoosePop() {
        // asCustom returns the popup as its base type, so it is cast back. The builder keeps the
        // popup in place when the keyboard opens and lets it open the soft input itself.
        return (CommunityChoosePopup<RegionResponse.Entity>) new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .autoOpenSoftInput(true)
                .asCustom(new CommunityChoosePopup<RegionResponse.Entity>(this, regionData, chooseType));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the endless bubble animation, then releases the helper and the event subscription.
        if (mBubbleAnimator != null) {
            mBubbleAnimator.cancel();
        }
        AnniversaryHelper.getInstance().destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void obtainChooseItemData(RegionResponse.Entity item, String chooseType) {
        // Picking at the chooseType[0] level requests nothing; any other level requests the
        // children of the item's areaCode.
        if (!TextUtils.equals(chooseType, this.chooseType[0])) {
            getPresenter().requestRegion(item.areaCode);
        }
    }

    @Override
    public void onChooseResult(Map<String, RegionResponse.Entity> map) {
        // Keys of the map are chooseType labels; an entry under any other key adds no extras. from
        // is set to 1.
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        intent.putExtra("from", 1);

        for (Map.Entry<String, RegionResponse.Entity> entry : map.entrySet()) {
            RegionResponse.Entity entity = entry.getValue();
            if (TextUtils.equals(entry.getKey(), chooseType[0])) {
                intent.putExtra("regionCountryCode", entity.areaCode);
                intent.putExtra("regionCountryName", entity.name);
            } else if (TextUtils.equals(entry.getKey(), chooseType[1])) {
                intent.putExtra("regionProvinceCode", entity.areaCode);
                intent.putExtra("regionProvinceName", entity.name);
            } else if (TextUtils.equals(entry.getKey(), chooseType[2])) {
                intent.putExtra("regionCityCode", entity.areaCode);
                intent.putExtra("regionCityName", entity.name);
            }
        }
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read before the change is applied so the choice can be saved on the selected tab.
        int tabSelectedIndex = mTagTab.getSelectedTabPosition();
        if (buttonView.getId() == R.id.radio_hot && isChecked) {
            // Refreshes only when the sort really changes. The choice is also saved into that
            // tab's defaultSortType, so the page and tab listeners restore it on return; picking
            // hot on tab 2 stores 1 there.
            if (sortType != 1) {
                sortType = 1;
                refreshFragmentData(false);
            }
            if (communityAdapter != null && tabSelectedIndex < communityAdapter.getCount()) {
                communityAdapter.getData().get(tabSelectedIndex).defaultSortType = 1;
            }
        } else if (buttonView.getId() == R.id.radio_new && isChecked) {
            if (sortType != 2) {
                sortType = 2;
                refreshFragmentData(false);
            }
            if (communityAdapter != null && tabSelectedIndex < communityAdapter.getCount()) {
                communityAdapter.getData().get(tabSelectedIndex).defaultSortType = 2;
            }
        }
    }

    /**
     * Refreshes only the page now shown, after checking that an adapter exists and the index is
     * inside its count.
     */
    private void refreshFragmentData(boolean userClick) {
        int pagerIndex = mViewPager.getCurrentItem();
        if (communityAdapter == null || pagerIndex >= communityAdapter.getCount()) {
            return;
        }
        communityAdapter.getItem(mViewPager.getCurrentItem()).refresh(userClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading state each time the activity comes back to the front.
        hideLoading();
        // Registered with the helper only while in the foreground; onPause removes it again.
        AnniversaryHelper.getInstance().bindAnniversaryActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnniversaryHelper.getInstance().removeAnniversaryActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommunityEvent baseMessageEvent) {
        // Event 1 returns the pager to its first page; event 4 counts as one answer toward the
        // skeleton threshold.
        if (baseMessageEvent.event == 1) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
            }
        } else if (baseMessageEvent.event == 4) {
            if (mApiServiceCountListener != null) {
                mApiServiceCountListener.onApiService(++apiServiceCount);
            }
        }
    }
}
