/*
 * Activity for the personal page: a collapsing header with avatar, nickname and introduction, and
 * two tabs that swap between a publish-list fragment and a collect-list fragment. A skeleton
 * covers the page, with pull-to-refresh disabled, until the completion counter reaches two.
 * Completions come from the user-info callback and from HomePageEvent messages of type -1. Once
 * the counter reaches two, the header is filled from the stored response and the skeleton is
 * removed. Pull-to-refresh resets the counter and reloads both the info and the current tab.
 * EventBus delivery is active only between onStart and onStop.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.material.R;
import com.bravolin.material.event.HomePageEvent;
import com.bravolin.material.interfaces.ApiServiceCountListener;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.bravolin.material.mvp.p.MaterialHomePagePresenter;
import com.bravolin.material.mvp.v.MaterialHomePageView;
import com.bravolin.material.ui.fragement.mine.MineCollectFragment;
import com.bravolin.material.ui.fragement.mine.MinePublishNewFragment;
import com.bravolin.material.ui.view.VerticalImageSpan;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 * 1、我发布的词条
 * 2、个人信息
 */
public class PersonalHomePageActivity extends BaseBuriedPointActivity<MaterialHomePagePresenter> implements View.OnClickListener, MaterialHomePageView, OnRefreshListener {

    private TextView mTv_collect, mTv_publish, mTv_person_introduction, mTv_person_nickname;
    private View mView_collect, mView_publish;
    private Fragment currentFragment;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout ll_networkError;
    private AppBarLayout mApp_bar;
    private FrameLayout mFrameLayout;
    private CollapsingToolbarLayout mToolbar_layout;
    private ImageView mIv_person_back, mIv_person_icon, mIv_person_toolbar, mIv_person_official;
    private Skeleton mSkeletonPerson;
    /**
     * Stays true until the first pull-to-refresh, so only failures before that replace the page
     * with the error view.
     */
    private boolean firstLoadApi = true;
    /**
     * Latest user info from the presenter; the header, the introduction editor and the avatar
     * preview all read it.
     */
    private HomepageUserInfoBean.UserInfoEntity mResponse;
    private ErrorPageView mErrorPageView;
    private PageBean mOldPage;

    @Override
    public void initView() {
        mErrorPageView = findViewById(R.id.errorPageView);
        mErrorPageView.showToolBar();
        // Retry from the error page repeats the same steps as initData: reload the info and
        // reselect the publish tab.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadPageInfoData();
            showFragment(17);// 初始化时默认的fragment（发布）
            resetStatus(mTv_publish, mView_publish);
        });
        // Forwarded as an argument to the publish fragment when showFragment creates it.
        mIsDraftsFull = getIntent().getBooleanExtra("isDraftsFull", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ll_networkError = findViewById(R.id.ll_networkError);
        mFrameLayout = findViewById(R.id.frameLayout);
        mRefreshLayout = findViewById(R.id.refreshlayout);
        mRefreshLayout.setRefreshHeader(new AbmRefreshHeader(this));
        // Load-more is turned off on the next line, so pull-to-refresh is the only gesture this
        // layout serves.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(false);//禁用加载更多
        mRefreshLayout.setEnableRefresh(true);//启用刷新
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnRefreshListener(this);
        mIv_person_back = findViewById(R.id.iv_person_back);
        mIv_person_toolbar = findViewById(R.id.iv_person_toolbar);
        mIv_person_back.setOnClickListener(this);
        mIv_person_icon = findViewById(R.id.iv_person_icon);
        mIv_person_official = findViewById(R.id.iv_person_official);
        mTv_person_nickname = findViewById(R.id.tv_person_nickname);
        mTv_person_introduction = findViewById(R.id.tv_person_introduction);
        mIv_person_icon.setOnClickListener(this);
        mTv_person_introduction.setOnClickListener(this);

        initPersonSort();
        //初始化Toolbar
        setSupportActionBar(toolbar);
        if (EmptyUtil.isNotEmpty(getSupportActionBar())) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar_layout = findViewById(R.id.toolbar_layout);
        mToolbar_layout.setTitleEnabled(false);//禁用CollapsingToolbarLayout标题
        mApp_bar = findViewById(R.id.app_bar);

        mApp_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Once the header is fully collapsed, the content frame is hidden, the scrim turns
            // opaque white and the small toolbar avatar becomes fully visible.
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                mFrameLayout.setVisibility(View.INVISIBLE);
                mToolbar_layout.setContentScrimResource(R.color.module_material_white);//设置非透明颜色
                mToolbar_layout.setScrimAnimationDuration(1200L);//设置toolbar的自定义颜色效果的动画时间
                mIv_person_toolbar.setVisibility(View.VISIBLE);
            } else {
                mFrameLayout.setVisibility(View.VISIBLE);
                mToolbar_layout.setContentScrimResource(R.color.module_material_lucency);
                mToolbar_layout.setScrimAnimationDuration(1200L);//设置toolbar的自定义颜色效果的动画时间
                // The two alphas cross-fade in proportion to the scroll. For example, range 400
                // and offset -100 give toolbarAlpha 0.25 and headAlpha 0.75.
                float toolbarAlpha = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                float headAlpha = 1 - Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                mIv_person_toolbar.setAlpha(toolbarAlpha);
                mIv_person_icon.setAlpha(headAlpha);
            }
        });
        // 初始化骨架页
        initSkeleton();

        //监听请求数 如果执行了2个请求 成功后隐藏骨架页
        setApiServiceCountListener(apiServiceNum -> {
            // Fires on every completion at or above two, so later info reloads also re-render the
            // header. The header update is skipped if no info response has arrived yet.
            if (apiServiceNum >= 2) {
                if (isHomePageInfo) {
                    updateHeadInfo(mResponse);
                }
                hideSkeleton();
            }
        });

        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
    }

    private void initSkeleton() {
        // 禁用下拉刷新
        mRefreshLayout.setEnableRefresh(false);
        // 建立骨架页
        LinearLayout llPersonPage = findViewById(R.id.ll_person_page);
        mSkeletonPerson = SkeletonLayoutUtils.createSkeleton(llPersonPage);
        mSkeletonPerson.showSkeleton();
    }

    private void hideSkeleton() {
        // 解除下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        // The check makes repeated calls harmless, since several success and error paths each call
        // this method.
        if (mSkeletonPerson != null && mSkeletonPerson.isSkeleton()) {
            mSkeletonPerson.showOriginal();
        }
    }

    private void initPersonSort() {
        //排序
        mTv_publish = findViewById(R.id.tv_publish);
        mTv_collect = findViewById(R.id.tv_collect);

        mTv_publish.setOnClickListener(this);
        mTv_collect.setOnClickListener(this);

        mView_publish = findViewById(R.id.view_publish);
        mView_collect = findViewById(R.id.view_collect);
    }

    /**
     * Set once in initView; the callbacks below notify it after each counted completion.
     */
    private ApiServiceCountListener mApiServiceCountListener;

    /**
     * 已完成的请求数
     */
    private int apiServiceCount = 0;

    /**
     * Only initView calls this, installing the handler that reacts to the completion count.
     */
    private void setApiServiceCountListener(ApiServiceCountListener mApiServiceCountListener) {
        this.mApiServiceCountListener = mApiServiceCountListener;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            Intent intent = getIntent();
            // The page that opened this one, used to fill the old-page fields of the analytics
            // bean. A bad extra is caught, leaving mOldPage null.
            if (intent.hasExtra("oldPage")) {
                mOldPage = (PageBean) intent.getSerializableExtra("oldPage");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadPageInfoData();
        showFragment(17);// 初始化时默认的fragment（发布）
        resetStatus(mTv_publish, mView_publish);
    }

    /**
     * 加载数据
     */
    private void loadPageInfoData(){
        // Does nothing without a presenter. userType 2 is sent on every info request in this
        // activity.
        if (getPresenter() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("userType", 2);
            getPresenter().getHomePageInfo(params);
        }
    }

    private boolean mIsDraftsFull;

    /**
     * Fragments are cached by their type as the tag, so each tab is created once and later only
     * shown or hidden. Type 18 gives the collect fragment; any other type gives the publish
     * fragment.
     */
    public void showFragment(int type) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(type + "");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            if (type == 18) {//我的收藏
                fragment = MineCollectFragment.newInstance();
                ((MineCollectFragment) fragment).setAppBar(mApp_bar);
            } else {
                fragment = MinePublishNewFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isDraftsFull", mIsDraftsFull);
                fragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.fl_topic, fragment, type + "");
        }

        // On the first call there is no current fragment, so the new one is only added and no
        // hide, show or visibility-hint calls are made.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
            currentFragment.setUserVisibleHint(false);
            fragmentTransaction.show(fragment);
            fragment.setUserVisibleHint(true);
        }
        fragmentTransaction.commit();
        // Recorded even when the same type is reselected, which keeps refreshAllData aimed at the
        // visible tab.
        currentFragment = fragment;
    }

    /**
     * Every tab is first reset to grey, regular text with its indicator hidden, and then only the
     * passed tab is bolded, colored and given its indicator. The reset must come first or the
     * previous selection would stay highlighted.
     */
    private void resetStatus(TextView textView, View view) {
        mTv_publish.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_collect.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        TextViewUtils.setBoldTextview(mTv_publish, false);
        TextViewUtils.setBoldTextview(mTv_collect, false);
        TextViewUtils.setBoldTextview(textView);
        textView.setTextColor(getResources().getColor(R.color.module_material_base_BD8D52));
        mView_publish.setVisibility(View.GONE);
        mView_collect.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // Makes the status bar transparent before the layout id is returned, so the header can
        // draw behind it.
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_personal_page;
    }

    @Override
    public MaterialHomePagePresenter initPresenter() {
        return new MaterialHomePagePresenter(this);
    }

    @Override
    public void getHomePageInfo(HomepageUserInfoBean.UserInfoEntity response) {
        // The header is not updated here; the completion listener renders it once the count
        // reaches two.
        this.mResponse = response;
        isHomePageInfo = true;

        mRefreshLayout.finishRefresh();
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        // Counts as one of the two completions needed to release the skeleton.
        apiServiceCount++;
        if (mApiServiceCountListener != null) {
            mApiServiceCountListener.onApiService(apiServiceCount);
        }
    }

    @Override
    public void getOtherCollectList(CollectListBean bean) {
    }

    @Override
    public void getHomePageEditIntro(boolean success) {

    }

    @Override
    public void showNetErrorView(String msg, String errorCode) {
        // Drops the skeleton and stops both refresh animations even when the error page is not
        // shown.
        hideSkeleton();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
        // After a pull-to-refresh firstLoadApi is false, so later failures leave the existing
        // content in place.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(errorCode, msg);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void getHomePageError() {
        // This does not count toward the two completions, but it still releases the skeleton.
        hideSkeleton();
        // No null check on the refresh layout here, unlike showNetErrorView.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts the count from zero so the refreshed info and the fragment completion behave
        // like a first load.
        apiServiceCount = 0;
        firstLoadApi = false;
        loadPageInfoData();

        refreshAllData();
    }

    private void refreshAllData() {
        // Only the two known fragment types are refreshed; any other current fragment is ignored.
        if (currentFragment != null) {
            if (currentFragment instanceof MineCollectFragment) {
                ((MineCollectFragment) currentFragment).refreshData();
            } else if (currentFragment instanceof MinePublishNewFragment) {
                ((MinePublishNewFragment) currentFragment).refreshData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_person_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_publish) {//发布的词条
            showFragment(17);
            resetStatus(mTv_publish, mView_publish);
        } else if (viewId == R.id.tv_collect) {//我的收藏
            showFragment(18);
            resetStatus(mTv_collect, mView_collect);
        } else if (viewId == R.id.tv_person_introduction) {
            //个人介绍编辑
            if (!EmptyUtil.isEmpty(mTv_person_introduction.getText())) {
                Intent intent = new Intent(this, PersonIntroductionActivity.class);
                if (EmptyUtil.isNotEmpty(mResponse) && EmptyUtil.isNotEmpty(mResponse.getIntro())) {
                    intent.putExtra("desc", mResponse.getIntro());
                } else {
                    intent.putExtra("desc", "");
                }
                startActivityForResult(intent, INTRODUCTION_CODE);
            }
        } else if (viewId == R.id.iv_person_icon) {
            // Preview needs the loaded info because the image URL comes from mResponse.
            if (EmptyUtil.isNotEmpty(mResponse)) {
                //头像图片预览
                List<MaterialImgBean> lst = Collections.singletonList(new MaterialImgBean(mResponse.getHeadPicUrl()));
                // Bounds are set before opening the preview so it can animate from the avatar's
                // position on screen.
                computeBoundsBackward(lst);
                ImagePreviewUtil.atlasLook(this, lst, 0);
            }
        }
    }

    /**
     * 用头像的可见区域作为每张图片的bounds
     */
    public <T extends IThumbViewInfo> void computeBoundsBackward(List<T> imgDetailLst) {
        // Every item gets the avatar's visible global rectangle. If the avatar view is null, each
        // item keeps an empty Rect.
        for (int i = 0; i < imgDetailLst.size(); i++) {
            Rect bound = new Rect();
            if (mIv_person_icon != null) {
                mIv_person_icon.getGlobalVisibleRect(bound);
            }
            IThumbViewInfo imgDetail = imgDetailLst.get(i);
            imgDetail.setBounds(bound);
        }
    }

    private void updateHeadInfo(HomepageUserInfoBean.UserInfoEntity response) {
        // Without info, a fixed nickname and an empty introduction are shown, and no sticky event
        // is posted.
        if (EmptyUtil.isEmpty(response)) {
            mTv_person_nickname.setText("ABM");
            mTv_person_introduction.setText("");
            return;
        }

        //全局记录
        EventBus.getDefault().postSticky(response);
        String intro;
        if (EmptyUtil.isNotEmpty(response.getIntro())) {
            // A trailing space is appended in both branches so the last character can be replaced
            // by the edit icon span. The intro therefore always ends with a space and is never
            // empty.
            intro = response.getIntro() + " ";
        } else {
            intro = "一句话介绍一下自己，更容易获得关注 ";
        }
        mTv_person_nickname.setText(EmptyUtil.isEmpty(response.getNickName()) ? "" : response.getNickName());
        String imageUrl = response.getHeadPicUrl();
        // Pixel size of the square edit icon, used for both its width and its height.
        int drawable = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_14);
        if (!TextUtils.isEmpty(intro)) {
            SpannableString spannableString = new SpannableString(intro);
            Drawable drawable1 = getResources().getDrawable(R.drawable.module_material_person_edit);
            drawable1.setBounds(0, 0, drawable, drawable);//这里重新设置宽高
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable1);
            // The span covers only the final space, from length-1 to length. For "Hi " that is
            // index 2 to 3, so the icon follows the text.
            spannableString.setSpan(imageSpan, intro.length() - 1, intro.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//将图片加到文本的最后面
            mTv_person_introduction.setText(spannableString);
        } else {
            mTv_person_introduction.setText(intro);
        }

        // A single line is centered; longer text is left-aligned. The line count comes from the
        // TextView's current layout.
        if (mTv_person_introduction.getLineCount() <= 1) {
            mTv_person_introduction.setGravity(Gravity.CENTER);
        } else {
            mTv_person_introduction.setGravity(Gravity.LEFT);
        }

        // Publisher type 1 shows the official badge; every other value hides it.
        if (response.getPublisherType() == 1) {
            mIv_person_official.setVisibility(View.VISIBLE);
        } else {
            mIv_person_official.setVisibility(View.GONE);
        }

        int width = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_80);
        // The same URL is loaded twice, once at the large header size and once at the toolbar
        // size, for the two avatars that cross-fade while scrolling.
        ImageUtils.loadHeadImage(this, imageUrl, mIv_person_icon, width, true);

        int toolbarWidth = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_32);
        ImageUtils.loadHeadImage(this, imageUrl, mIv_person_toolbar, toolbarWidth, true);
    }

    /**
     * 是否已获取到个人主页信息
     */
    private boolean isHomePageInfo = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a saved introduction edit, the info is fetched again. The counter is not reset, so
        // the listener (already at two or more) redraws the header on the next success.
        if (requestCode == INTRODUCTION_CODE && resultCode == RESULT_OK) {
            //个人介绍修改后刷新
            if (getPresenter() != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("userType", 2);
                getPresenter().getHomePageInfo(params);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guards keep registration single, since onStart and onStop can run many times in the
        // activity's life.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomePageEvent event) {
        AbmLogger.e(" 接收消息 HomePageEvent ", " ------------ ");
        // Type -1 counts as a completion toward releasing the skeleton. Any other event, or null,
        // reloads the user info and refreshes the current tab instead.
        if (event != null && event.getType() == -1) {
            apiServiceCount++;
            if (mApiServiceCountListener != null) {
                mApiServiceCountListener.onApiService(apiServiceCount);
            }
        } else {
            if (getPresenter() != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("userType", 2);
                getPresenter().getHomePageInfo(params);
            }
            refreshAllData();
        }
    }

    /**
     * Request code 0x00C8 identifies results from the introduction editor in onActivityResult.
     */
    private static final int INTRODUCTION_CODE = 0x00C8;

    @Override
    public PageBean getPageBean() {
        // Built only once. Old-page fields are copied only when the opening intent supplied an
        // oldPage extra.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_personal");
            mPage.setPage_name("素材馆个人中心页");
            if (mOldPage != null) {
                mPage.setOld_page_id(mOldPage.getPage_id());
                mPage.setOld_page_name(mOldPage.getPage_name());
                mPage.setOld_page_type(mOldPage.getPage_type());
            }
        }
        return mPage;
    }

    @Override
    public com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean getOldPageBean() {
        // Merges the page passed in the intent before returning the inherited old-page bean;
        // mOldPage is null when no extra was given.
        mergeOldPageBean(mOldPage);
        return mOldPageBean;
    }
}
