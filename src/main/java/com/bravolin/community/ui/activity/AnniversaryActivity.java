/*
 * Runs an anniversary topic screen: a collapsing header fed by remote config (video, banners,
 * story count and time), a ViewPager of tab feeds with a hot/new sort switch, and a region picker
 * that leads into publishing. initData may show a one-time release bubble, then asks the presenter
 * for config. getConfig stores the topic fields and requests the tabs, and getTabData builds the
 * pager adapter from them. A skeleton overlay covers the screen until a shared counter, fed by the
 * config, tab and EventBus callbacks, reaches three. The inherited sortType is shared by the page,
 * tab and radio listeners and the refresh path, and the app bar offset decides when the refresh
 * and top buttons, the course slide and the map animation change.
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.buriedpoint.material.CommunityEventAnalyze;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.common.CommonSp;
import com.bravolin.community.buriedpoint.CommunityBPointAgent;
import com.bravolin.community.buriedpoint.CommunityPageEvent;
import com.bravolin.community.buriedpoint.event.CommunityClickEvent;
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
import com.bravolin.material.ui.activity.PlayerActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.view.GradientTextView;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IRouterProvider;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view callbacks, the click handler for each tappable header view, the
 * region popup's listener and the listener for both sort radios; sortType, communityAdapter,
 * mViewPager, iv_refresh, mAppBarLayout, mReleaseView, isRefreshing and mPage are inherited, not
 * declared here.
 */
public class AnniversaryActivity extends BaseCommunityActivity<AnniversaryPresenter> implements View.OnClickListener, AnniversaryView, CommunityChoosePopup.OnChooseListener<RegionResponse.Entity>, CompoundButton.OnCheckedChangeListener {

    /**
     * Preference file and key that hold, as one string, every user mobile already shown the
     * release bubble, each followed by a slash.
     */
    private final String SP_ANNIVERSARY_NAME = "anniversary";
    private final String SP_KEY_RELEASE = "is_release";
    private SkeletonLayout mSkeletonHeader;
    private Skeleton mSkeletonTab;
    private TextView tv_story_count;
    private TextView tv_story_time;
    private TextView tv_toolbar_title;
    private ImageView iv_course;
    private ImageView iv_rule;
    private TabLayout mTagTab;
    private View mStoryGroup;
    private RadioGroup mSortRadioGroup;
    private RadioButton mHotRadio;
    private RadioButton mNewRadio;
    private ImageView mIvVideo;
    private ImageView mIvVideoPlay;
    private ImageView mIvBanner;
    private ErrorPageView mErrorPageView;
    private View mShareView;
    private ImageView mLeftBanner;
    private ImageView mRightBanner;
    private View mEmptyView;
    private View frame_bubble;
    private ImageView iv_top;
    private FrameLayout mScrollView;
    private LottieAnimationView lottie_map;
    private CommunityChoosePopup<RegionResponse.Entity> communityChoosePopup;
    private List<RegionResponse.Entity> regionData;
    private AnniversaryResponse.Entity anniversaryData;
    /**
     * Called with the running count of finished startup callbacks; initView installs one that
     * hides the skeleton once the count reaches three.
     */
    private ApiServiceCountListener mApiServiceCountListener;
    private TopicConfigResponse.Entity configData;
    /**
     * Default topic id used until getConfig supplies a positive one; topicName starts empty, so
     * the release button ignores taps until config arrives.
     */
    private String topicId = "1";
    private String topicName = "";
    private String ruleUrl = "";
    /**
     * Level labels given to the region popup; the same strings come back as keys in onChooseResult
     * and as typeName in obtainChooseItemData, so the order matters and index 0 is the top level.
     */
    private final String[] chooseType = new String[]{"国家", "省份/城市", "城市"};
    /**
     * Bumped by getConfig with data, getTabData with data, getTabDataErr, and a CommunityEvent
     * whose event is 4.
     */
    private int apiServiceCount = 0;
    /**
     * Both animators are kept so onDestroy can cancel the course slide and the endless bubble
     * float.
     */
    private ValueAnimator mAnimator;
    private ObjectAnimator mBubbleAnimator;

    private void setApiServiceCountListener(ApiServiceCountListener apiServiceCountListener) {
        this.mApiServiceCountListener = apiServiceCountListener;
    }

    @Override
    public void initView() {
        mErrorPageView = findViewById(R.id.errorPageView);
        // Retry restarts the whole chain, because the config response is what triggers the tab
        // request.
        mErrorPageView.setOnRefreshClickListener(() -> getPresenter().requestConfig());

        lottie_map = findViewById(R.id.lottie_map);
        // Images the animation JSON refers to are looked up in this assets folder.
        lottie_map.setImageAssetsFolder("lottie/anniversary");
        lottie_map.setAnimation("lottie/map_data.json");

        iv_rule = findViewById(R.id.iv_rule);
        iv_rule.setOnClickListener(this);

        mTagTab = findViewById(R.id.tab_tag);

        mViewPager = findViewById(R.id.viewPager);

        mSortRadioGroup = findViewById(R.id.radio_status_group);
        mHotRadio = findViewById(R.id.radio_hot);
        mNewRadio = findViewById(R.id.radio_new);
        mIvVideo = findViewById(R.id.iv_video);
        mIvVideoPlay = findViewById(R.id.iv_video_play);
        mIvBanner = findViewById(R.id.iv_banner);
        mLeftBanner = findViewById(R.id.iv_banner_item_one);
        mRightBanner = findViewById(R.id.iv_banner_item_two);
        iv_course = findViewById(R.id.iv_course);
        iv_course.setOnClickListener(this);
        iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
        iv_top = findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);
        // Tab titles come from the pager adapter, so tabs appear only after getTabData installs a
        // CommunityAdapter.
        mTagTab.setupWithViewPager(mViewPager);
        mStoryGroup = findViewById(R.id.ll_story_group);
        tv_story_time = findViewById(R.id.tv_story_time);
        tv_story_count = findViewById(R.id.tv_story_count);
        mAppBarLayout = findViewById(R.id.appbar_top);
        mShareView = findViewById(R.id.iv_share);
        mEmptyView = findViewById(R.id.layout_empty);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView iv_header_story = findViewById(R.id.iv_header_story);
        // The header image and the toolbar are pushed below the transparent status bar by its
        // height, and the image by a further dp_34.
        ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) iv_header_story.getLayoutParams();
        imageParams.topMargin = ACGSystemBarUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_34);
        iv_header_story.setLayoutParams(imageParams);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        lp.topMargin = ACGSystemBarUtils.getStatusBarHeight();
        toolbar.setLayoutParams(lp);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // verticalOffset is 0 when the bar is expanded and falls to minus the total scroll range
        // when fully collapsed, so its absolute value is compared with that range.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            // iv_refresh visibility doubles as a state flag, so the buttons and the course slide
            // switch only on the transition, not on every offset event; the map animation pauses
            // while collapsed.
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                //已完全折叠
                if (iv_refresh.getVisibility() == View.GONE) {
                    iv_refresh.setVisibility(View.VISIBLE);
                    iv_top.setVisibility(View.VISIBLE);
                    showCourseAnimation(true);
                }
                lottie_map.pauseAnimation();
            } else {
                //未完全折叠
                Animation animation = iv_refresh.getAnimation();
                // Expanding stops any running refresh spin, because the refresh button is being
                // hidden again.
                if (animation != null) {
                    animation.cancel();
                }
                if (iv_refresh.getVisibility() == View.VISIBLE) {
                    iv_refresh.setVisibility(View.GONE);
                    iv_top.setVisibility(View.GONE);
                    showCourseAnimation(false);
                }
                lottie_map.resumeAnimation();
            }

            // The title shows a little before full collapse: with a 600 px range it appears once
            // the absolute offset reaches 580.
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 20) {
                tv_toolbar_title.setVisibility(View.VISIBLE);
            } else {
                tv_toolbar_title.setVisibility(View.GONE);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Swiping restores the page's stored sort. sortType is set before the radio is
            // checked, so onCheckedChanged sees no change and does not reload a second time.
            @Override
            public void onPageSelected(int position) {
                if (communityAdapter != null) {
                    AnniversaryResponse.Tab entity = communityAdapter.getData().get(position);
                    sortType = entity.defaultSortType;
                    if (entity.defaultSortType == 1) {
                        mHotRadio.setChecked(true);
                    } else {
                        mNewRadio.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Same sync as onPageSelected, but for tab taps; the bounds check skips positions that
        // have no adapter data.
        mTagTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (communityAdapter != null && tab.getPosition() < communityAdapter.getCount()) {
                    AnniversaryResponse.Tab entity = communityAdapter.getData().get(tab.getPosition());
                    sortType = entity.defaultSortType;
                    if (entity.defaultSortType == 1) {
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
        mIvVideo.setOnClickListener(this);
        mHotRadio.setOnCheckedChangeListener(this);
        mNewRadio.setOnCheckedChangeListener(this);
        mLeftBanner.setOnClickListener(this);
        mRightBanner.setOnClickListener(this);
        mIvBanner.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mReleaseView = findViewById(R.id.view_release);
        findViewById(R.id.iv_release).setOnClickListener(this);
        frame_bubble = findViewById(R.id.frame_bubble);

        GradientTextView tv_bubble_desc = findViewById(R.id.tv_bubble_desc);
        // Gives the two stops of the bubble text gradient; invalidate redraws the text with them.
        tv_bubble_desc.setColorList(new int[]{Color.parseColor("#FFEED3"), Color.parseColor("#FFE2B5")});//渐变色
        tv_bubble_desc.invalidate();
        initSkeleton();

        //三个接口都返回后隐藏骨架屏
        setApiServiceCountListener(count -> {
            if (count >= 3) {
                hideSkeleton();
            }
        });
    }

    /**
     * Builds a placeholder copy of the header and tabs inside the scrollView container, which
     * covers the real content until hideSkeleton empties it.
     */
    private void initSkeleton() {
        // The skeleton sits on a fixed colored background, so the system bar appearance is flipped
        // here and flipped back in hideSkeleton.
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        View skeletonLayout = LayoutInflater.from(this).inflate(R.layout.module_material_activity_anniversary_skeleton, null);
        Toolbar skeletonToolbar = skeletonLayout.findViewById(R.id.skeleton_toolbar);
        // Offsets the placeholder toolbar like the real one so the two line up.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) skeletonToolbar.getLayoutParams();
        lp.topMargin = ACGSystemBarUtils.getStatusBarHeight();
        skeletonToolbar.setLayoutParams(lp);

        skeletonLayout.setBackgroundResource(R.color.module_material_color_F54215);
        mScrollView = findViewById(R.id.scrollView);
        // Reusing the container's layout params makes the skeleton fill the same area.
        skeletonLayout.setLayoutParams(mScrollView.getLayoutParams());
        mScrollView.addView(skeletonLayout);
        mScrollView.setVisibility(View.VISIBLE);

        LinearLayout ll_skeleton_header = skeletonLayout.findViewById(R.id.ll_skeleton_header);
        mSkeletonHeader = (SkeletonLayout) SkeletonLayoutUtils.createSkeleton(ll_skeleton_header);
        mSkeletonHeader.setBackgroundResource(R.color.module_material_color_F54215);
        mSkeletonHeader.showSkeleton();

        LinearLayout ll_skeleton_tab = skeletonLayout.findViewById(R.id.ll_skeleton_tab);
        mSkeletonTab = SkeletonLayoutUtils.createSkeleton(ll_skeleton_tab);
        mSkeletonTab.showSkeleton();
    }

    /**
     * Runs when the counter reaches three or when config comes back null, possibly more than once,
     * so each step must tolerate an overlay that is already gone.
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

    /**
     * Slides iv_course up while the header is collapsed and back down when it expands.
     */
    private void showCourseAnimation(boolean isShow) {

        int location = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_128);
        // A running slide is cancelled before the new one starts. The bottom margin animates over
        // 500 ms from 0 up to the dp_128 size when shown, and back to 0 when hidden.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        if (isShow) {
            mAnimator = ValueAnimator.ofInt(0, location);
        } else {
            mAnimator = ValueAnimator.ofInt(location, 0);
        }
        // Each frame writes the animated value into the bottom margin, and setting the params back
        // is what applies the new position.
        mAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_course.getLayoutParams();
            params.bottomMargin = value;
            iv_course.setLayoutParams(params);
            iv_course.requestLayout();
        });
        mAnimator.setDuration(500);
        mAnimator.start();

    }

    @Override
    public void initData(Bundle bundle) {
        // Reads the shown-users string from the custom preference file; it is empty when nothing
        // has been stored yet.
        CommonSp sp = SPFactory.createCustomizeSP(SP_ANNIVERSARY_NAME);
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        String releaseUser = sp.getValue(SP_KEY_RELEASE, "");
        //每个用户只展示一次发布气泡
        if (userInfoBean != null) {
            // Matching is on mobile plus slash. With "A/" stored and a new user B, the value
            // becomes "A/B/" and the bubble shows; on B's next visit "B/" is found and the bubble
            // stays hidden. With no current user, nothing is saved and the bubble keeps its layout
            // visibility.
            if (releaseUser.contains(userInfoBean.getMobile() + "/")) {
                frame_bubble.setVisibility(View.GONE);
            } else {
                sp.saveValue(SP_KEY_RELEASE, releaseUser + userInfoBean.getMobile() + "/");
                frame_bubble.setVisibility(View.VISIBLE);
            }
        }

        // A visible bubble bobs between -5 and 5 px vertically on an 800 ms loop that never ends,
        // and is hidden after 5 s.
        if (frame_bubble.getVisibility() != View.GONE) {
            ObjectAnimator bubbleAnim = ObjectAnimator.ofFloat(frame_bubble, "translationY", -5f, 5f, -5f);
            bubbleAnim.setDuration(800);
            bubbleAnim.setRepeatCount(-1);
            bubbleAnim.setRepeatMode(ObjectAnimator.RESTART);
            bubbleAnim.start();
            mBubbleAnimator = bubbleAnim;
            frame_bubble.postDelayed(() -> {
                if (frame_bubble != null) {
                    frame_bubble.setVisibility(View.GONE);
                }
            }, 5000);
        }
        // Config must come first, because its topicId is what getConfig passes to
        // requestAnniversaryTab.
        getPresenter().requestConfig();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // Sets up the status bar here, together with choosing the layout.
        ScreenStatusBarUtil.setTransparent(this);
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), false);
        return R.layout.module_material_activity_anniversary;
    }

    @Override
    public AnniversaryPresenter initPresenter() {
        return new AnniversaryPresenter(this);
    }

    @Override
    public PageBean getPageBean() {
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id(CommunityPageEvent.ANNIVERSARY.id);
            mPage.setPage_name(CommunityPageEvent.ANNIVERSARY.name);
        }
        return mPage;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_banner) {
            // Only the first banner entry is used, matching the single image loaded in getConfig.
            if (configData != null && !EmptyUtil.isEmpty(configData.banner)) {
                TopicConfigResponse.CommonConfig entity = configData.banner.get(0);
                if (!EmptyUtil.isEmpty(entity) && !TextUtils.isEmpty(entity.action)) {
                    RouterHelper.getInstance().findRouterServer(IRouterProvider.class)
                            .navigation(entity.action);
                    // The activity stops receiving EventBus messages here; onResume registers it
                    // again when the screen comes back.
                    EventBus.getDefault().unregister(AnniversaryActivity.this);
                    CommunityEventAnalyze.bannerEvent(null);
                }
            }
        } else if (v.getId() == R.id.iv_banner_item_one) {
            if (configData != null && configData.left != null && !TextUtils.isEmpty(configData.left.action)) {
                RouterHelper.getInstance().findRouterServer(IRouterProvider.class)
                        .navigation(configData.left.action);
                CommunityEventAnalyze.cityHotEvent(null);
            }
        } else if (v.getId() == R.id.iv_banner_item_two) {
            if (configData != null && configData.right != null && !TextUtils.isEmpty(configData.right.action)) {
                RouterHelper.getInstance().findRouterServer(IRouterProvider.class)
                        .navigation(configData.right.action);
                CommunityEventAnalyze.secTopEvent(null);
            }
        } else if (v.getId() == R.id.iv_release) {
            // Release needs a topic from config, and until then the tap is ignored.
            if (EmptyUtil.isEmpty(topicId) || EmptyUtil.isEmpty(topicName)) {
                return;
            }
            frame_bubble.setVisibility(View.GONE);
            // Countries are fetched on the first tap and getCountry opens the popup when they
            // arrive; later taps build a fresh popup from the cached regionData.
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
            CommunityEventAnalyze.releaseEvent(null);
        } else if (v.getId() == R.id.iv_course) {
            ARouter.getInstance().build("/community/summary").withBoolean("is_show_summary", true).navigation();
            CommunityBPointAgent.onEvent(CommunityClickEvent.ABM_SHEQU_SHOUYE_1, CommunityPageEvent.ANNIVERSARY);
        } else if (v.getId() == R.id.iv_refresh) {
            // isRefreshing keeps repeat taps from stacking spins and reloads. The spin is a linear
            // full turn about the icon's center every 1.5 s, and it repeats until the offset
            // listener cancels it on expand.
            if (!isRefreshing) {
                isRefreshing = true;
                Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1500);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setInterpolator(new LinearInterpolator());
                iv_refresh.startAnimation(animation);
                refreshFragmentData(true);
            }

        } else if (v.getId() == R.id.iv_top) {
            toTop();
        } else if (v.getId() == R.id.iv_share) {
            // The share popup gets anniversaryData, which stays null until getTabData receives
            // data.
            new XPopup.Builder(this).asCustom(new CommunitySharePopup(this, anniversaryData)).show();
        } else if (v.getId() == R.id.iv_video) {
            // The network check comes first, so an offline tap shows a toast instead of opening
            // the player; with no config at all the tap does nothing.
            if (!NetWorkUtil.isNetworkConnected(this)) {
                ToastUtils.show("网络不可用");
                return;
            }
            if (EmptyUtil.isNotEmpty(configData)) {
                if (EmptyUtil.isNotEmpty(configData.video) && !TextUtils.isEmpty(configData.video.url)) {
                    Intent intent = new Intent(AnniversaryActivity.this, PlayerActivity.class);
                    intent.putExtra("video_url", configData.video.url);
                    startActivity(intent);
                    CommunityEventAnalyze.videoEvent(configData.video.url, null);
                } else {
                    ToastUtils.show("视频地址无效");
                }
            }
        } else if (v.getId() == R.id.iv_rule) {
            // ruleUrl stays empty until getConfig sets it.
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, ruleUrl);
            CommunityBPointAgent.onEvent(CommunityClickEvent.ABM_SHEQU_SHOUYE_2, CommunityPageEvent.ANNIVERSARY);
        }
    }

    /**
     * Null data shows the empty view and does not bump the counter, so lifting the skeleton then
     * depends on the other sources.
     */
    @Override
    public void getTabData(AnniversaryResponse.Entity data) {
        if (data == null) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            anniversaryData = data;
            // Sharing is shown only when disableShare is exactly "0"; any other value leaves the
            // view as the layout set it.
            if (TextUtils.equals(data.disableShare, "0")) {
                mShareView.setVisibility(View.VISIBLE);
            }
            if (data.tabList == null || data.tabList.isEmpty()) {
                mSortRadioGroup.setVisibility(View.GONE);
            } else {
                mSortRadioGroup.setVisibility(View.VISIBLE);
                // Each call replaces any earlier adapter, passing topicId on to the tab fragments.
                communityAdapter = new CommunityAdapter(getSupportFragmentManager(), data.tabList, topicId);
                mViewPager.setAdapter(communityAdapter);
                // The first tab's stored sort picks the radio. sortType is not set first here, so
                // when it differs, onCheckedChanged takes the new value and reloads the current
                // page.
                if (data.tabList.get(0).defaultSortType == 1) {
                    mHotRadio.setChecked(true);
                } else {
                    mNewRadio.setChecked(true);
                }
            }
            if (mApiServiceCountListener != null) {
                apiServiceCount++;
                mApiServiceCountListener.onApiService(apiServiceCount);
            }
        }
    }

    /**
     * A failed tab request still counts toward the three, so the skeleton can still lift.
     */
    @Override
    public void getTabDataErr(AnniversaryResponse data) {
        if (mApiServiceCountListener != null) {
            apiServiceCount++;
            mApiServiceCountListener.onApiService(apiServiceCount);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Every top-level entry is marked as having children so the popup can open deeper levels; null
     * data leaves the popup unshown.
     */
    @Override
    public void getCountry(List<RegionResponse.Entity> data) {
        if (data != null) {
            for (RegionResponse.Entity entity : data) {
                entity.hasNext = true;
            }
            regionData = data;
            communityChoosePopup = null;
            communityChoosePopup = createChoosePop();
            communityChoosePopup.setOnChooseListener(this);
            communityChoosePopup.setFocusable(true);
            communityChoosePopup.requestFocus();
            communityChoosePopup.show();
        }
    }

    /**
     * Sub-region lists from requestRegion go into the popup that is already open.
     */
    @Override
    public void getRegion(List<RegionResponse.Entity> data) {
        communityChoosePopup.setData("", data);
    }

    /**
     * Null config hides the skeleton at once. Valid config counts once and requests the tabs only
     * when topicId is positive.
     */
    @Override
    public void getConfig(TopicConfigResponse.Entity res) {
        mErrorPageView.hideErrorPageView();
        if (res != null) {
            if (mApiServiceCountListener != null) {
                apiServiceCount++;
                mApiServiceCountListener.onApiService(apiServiceCount);
            }
            configData = res;
            if (res.topicId > 0) {
                this.topicId = String.valueOf(res.topicId);
                this.topicName = res.topicName;
                this.ruleUrl = res.ruleUrl;
                getPresenter().requestAnniversaryTab(topicId);
            }
            TopicConfigResponse.VideoConfig video = res.video;
            if (res.createTime != 0) {
                Calendar mCalendar = Calendar.getInstance();
                // createTime is in seconds, hence the factor of 1000L, which also keeps the
                // product in long range; MONTH is zero-based, so January shows as 1.
                mCalendar.setTimeInMillis(res.createTime * 1000L);
                tv_story_time.setText((mCalendar.get(Calendar.MONTH) + 1) + "月" + mCalendar.get(Calendar.DATE) + "日");
            }
            // Appending an empty string turns the count into text; setText with a bare int would
            // be read as a resource id.
            tv_story_count.setText(res.storyCount + "");
            mStoryGroup.setVisibility(View.VISIBLE);

            if (video != null) {
                // The video cover loads as WebP at quality 85, like the banner images below.
                AccessWebImage.with(this).load(video.cover.url).imageSuffix(ImageSuffix.suffixTypeWebp(85)).into(mIvVideo);
                mIvVideoPlay.setVisibility(View.VISIBLE);
            } else {
                mIvVideo.setVisibility(View.GONE);
                mIvVideoPlay.setVisibility(View.GONE);
            }

            if (EmptyUtil.isNotEmpty(res.banner)) {
                TopicConfigResponse.CommonConfig banner = res.banner.get(0);
                if (banner != null) {
                    AccessWebImage.with(this).load(banner.url).imageSuffix(ImageSuffix.suffixTypeWebp(85)).into(mIvBanner);
                }
            }
            // The side banners load only when both entries are present.
            if (res.left != null && res.right != null) {
                AccessWebImage.with(this).load(res.left.url).imageSuffix(ImageSuffix.suffixTypeWebp(85)).into(mLeftBanner);
                AccessWebImage.with(this).load(res.right.url).imageSuffix(ImageSuffix.suffixTypeWebp(85)).into(mRightBanner);
            }
        } else {
            hideSkeleton();
        }
    }

    /**
     * Shows the error page with the given type and detail; its retry button calls requestConfig
     * again.
     */
    @Override
    public void showNetErrorView(String detail, String errType) {
        mErrorPageView.setErrorType(errType, detail);
        mErrorPageView.showErrorPageView();
    }

    /**
     * Builds a new popup each time from the current regionData; its callbacks pause the map
     * animation while the popup is open and resume it on close.
     */
    private CommunityChoosePopup<RegionResponse.Entity> createChoosePop() {
        return (CommunityChoosePopup<RegionResponse.Entity>) new XPopup.Builder(AnniversaryActivity.this)
                .moveUpToKeyboard(false)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                        if (lottie_map != null) {
                            lottie_map.pauseAnimation();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (lottie_map != null) {
                            lottie_map.resumeAnimation();
                        }
                    }
                }).asCustom(new CommunityChoosePopup<>(this, regionData, chooseType));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the animators so their update listeners stop touching views after destruction,
        // then tears down the helper and drops the EventBus subscription.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mBubbleAnimator != null) {
            mBubbleAnimator.cancel();
        }
        AnniversaryHelper.getInstance().destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For any level other than the first label, the chosen entity's areaCode is used to fetch its
     * sub-regions, which come back in getRegion.
     */
    @Override
    public void obtainChooseItemData(RegionResponse.Entity entity, String typeName) {
        if (!TextUtils.equals(typeName, chooseType[0])) {
            getPresenter().requestRegion(entity.areaCode);
        }
    }

    /**
     * Each picked level maps to its own code and name extras through its chooseType label; keys
     * that match no label are skipped, and from is fixed at 1.
     */
    @Override
    public void onChooseResult(Map<String, RegionResponse.Entity> result) {
        Intent intent = new Intent(AnniversaryActivity.this, PublishActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        intent.putExtra("from", 1);
        for (Map.Entry<String, RegionResponse.Entity> entity : result.entrySet()) {
            RegionResponse.Entity en = entity.getValue();
            if (TextUtils.equals(entity.getKey(), chooseType[0])) {
                intent.putExtra("regionCountryCode", en.areaCode);
                intent.putExtra("regionCountryName", en.name);
            } else if (TextUtils.equals(entity.getKey(), chooseType[1])) {
                intent.putExtra("regionProvinceCode", en.areaCode);
                intent.putExtra("regionProvinceName", en.name);
            } else if (TextUtils.equals(entity.getKey(), chooseType[2])) {
                intent.putExtra("regionCityCode", en.areaCode);
                intent.putExtra("regionCityName", en.name);
            }
        }
        startActivity(intent);
    }

    /**
     * 1 means hot and 2 means new. The radio being unchecked also calls in, with isChecked false,
     * and is ignored. The page reloads without loading UI only on a real change, and the choice is
     * written into the selected tab's data so that returning to the tab restores it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int currentPosition = mTagTab.getSelectedTabPosition();
        if (buttonView.getId() == R.id.radio_hot && isChecked) {
            if (sortType != 1) {
                sortType = 1;
                refreshFragmentData(false);
            }
            if (communityAdapter != null && currentPosition < communityAdapter.getCount()) {
                communityAdapter.getData().get(currentPosition).defaultSortType = 1;
            }
        } else if (buttonView.getId() == R.id.radio_new && isChecked) {
            if (sortType != 2) {
                sortType = 2;
                refreshFragmentData(false);
            }
            if (communityAdapter != null && currentPosition < communityAdapter.getCount()) {
                communityAdapter.getData().get(currentPosition).defaultSortType = 2;
            }
        }
    }

    /**
     * Reloads only the fragment on screen; the bounds check covers an adapter with fewer pages
     * than the current item.
     */
    private void refreshFragmentData(boolean showLoading) {
        int currentItem = mViewPager.getCurrentItem();
        if (communityAdapter != null && currentItem < communityAdapter.getCount()) {
            communityAdapter.getItem(mViewPager.getCurrentItem()).refresh(showLoading);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, and unregistering happens
        // outside onPause, so this check guards every resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The helper holds this activity while it is resumed; onPause and onStop remove it again,
        // and onDestroy tears the helper down.
        AnniversaryHelper.getInstance().bindAnniversaryActivity(this);

        if (!lottie_map.isAnimating()) {
            lottie_map.playAnimation();
        }
        hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnniversaryHelper.getInstance().removeAnniversaryActivity(this);
        if (lottie_map.isAnimating()) {
            lottie_map.pauseAnimation();
            lottie_map.cancelAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnniversaryHelper.getInstance().removeAnniversaryActivity(this);
        if (lottie_map.isAnimating()) {
            lottie_map.cancelAnimation();
        }
    }

    /**
     * Event 1 sends the pager back to the first page; event 4 counts as one of the three startup
     * signals that lift the skeleton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommunityEvent message) {
        if (message.event == 1) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
            }
        } else if (message.event == 4) {
            if (mApiServiceCountListener != null) {
                apiServiceCount++;
                mApiServiceCountListener.onApiService(apiServiceCount);
            }
        }
    }
}
