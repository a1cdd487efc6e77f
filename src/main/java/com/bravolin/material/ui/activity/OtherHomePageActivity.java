/*
 * Shows another user's profile page: a collapsing header with avatar, nickname and introduction
 * sits above two tabs that swap between a published-content fragment and a collected-content
 * fragment. initView pulls the route extras into fields through ARouter, wires up the views and
 * covers the page with a skeleton. initData then asks the presenter for profile data with idCode
 * and userType and opens the publish tab. The presenter answers through getHomePageInfo or
 * getHomePageError, and both stop the refresh animation and reveal the page. Pulling down repeats
 * the profile request and refreshes only the visible tab, while tab clicks and the page beans feed
 * click analytics.
 */
package com.bravolin.material.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.base.utils.ImageUtils;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.buriedpoint.bean.EventExtendBean;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.bravolin.material.mvp.p.MaterialHomePagePresenter;
import com.bravolin.material.mvp.v.MaterialHomePageView;
import com.bravolin.material.ui.fragement.other.OtherCollectFragment;
import com.bravolin.material.ui.fragement.other.OtherPublishFragment;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.launcher.ARouter;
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

public class OtherHomePageActivity extends BaseBuriedPointActivity<MaterialHomePagePresenter> implements View.OnClickListener, MaterialHomePageView, OnRefreshListener {

    private AppBarLayout mApp_bar;
    /**
     * The fragment currently shown in fl_topic. It is null until the first showFragment call, and
     * onRefresh reloads it.
     */
    private Fragment currentFragment;
    private LinearLayout mLl_gambit_sort;
    private TextView mTv_person_introduction, mTv_person_nickname, mTv_publish, mTv_collect;
    private View mView_publish, mView_collect;
    private RelativeLayout rl_person_toolbar;
    private ImageView mIv_person_official_toolbar, mIv_person_toolbar, mIv_person_back, mIv_person_icon, mIv_person_official;
    private FrameLayout mFrameLayout;
    private CollapsingToolbarLayout mToolbar_layout;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout ll_networkError;
    private ImageView mStickIv;
    /**
     * The last profile returned by the presenter. It stays null until a response arrives, and
     * while it is null the avatar click opens no preview.
     */
    private HomepageUserInfoBean.UserInfoEntity mResponse;
    private Skeleton mSkeletonPerson;

    /**
     * Filled from intent extras by ARouter inject. idCode and userType go to the presenter and the
     * tab fragments, and userId goes only into analytics events.
     */
    String userId;//	string	用户id
    String userType;
    String idCode;
    PageBean oldPage;

    @Override
    public void initView() {
        // Must run before anything reads idCode, userType or oldPage; until it does, those fields
        // stay null.
        ARouter.getInstance().inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ll_networkError = findViewById(R.id.ll_networkError);
        mStickIv = findViewById(R.id.stickIv);
        mStickIv.setOnClickListener(this);
        mFrameLayout = findViewById(R.id.frameLayout);
        mLl_gambit_sort = findViewById(R.id.ll_gambit_sort);
        mRefreshLayout = findViewById(R.id.refreshlayout);
         /*客制化下拉刷新头部*/
        AbmRefreshHeader abmRefreshHeader = new AbmRefreshHeader(this);
        mRefreshLayout.setRefreshHeader(abmRefreshHeader);
        mRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnRefreshListener(this);
        mIv_person_back = findViewById(R.id.iv_person_back);
        rl_person_toolbar = findViewById(R.id.rl_person_toolbar);
        mIv_person_toolbar = findViewById(R.id.iv_person_toolbar);
        mIv_person_official_toolbar = findViewById(R.id.iv_person_official_toolbar);
        mIv_person_back.setOnClickListener(this);
        mIv_person_icon = findViewById(R.id.iv_person_icon);
        mIv_person_official = findViewById(R.id.iv_person_official);
        mTv_person_nickname = findViewById(R.id.tv_person_nickname);
        mTv_person_introduction = findViewById(R.id.tv_person_introduction);
        mIv_person_icon.setOnClickListener(this);
        // Until the view is laid out, getLineCount returns 0, so this normally centres the text;
        // updateHeadInfo repeats the same check once the intro is set.
        if (mTv_person_introduction.getLineCount() <= 1) {
            mTv_person_introduction.setGravity(Gravity.CENTER);
        } else {
            mTv_person_introduction.setGravity(Gravity.LEFT);
        }
        initPersonSort();
        setSupportActionBar(toolbar);
        //设置初始化toolbar的title不显示
        if (EmptyUtil.isNotEmpty(getSupportActionBar())) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar_layout = findViewById(R.id.toolbar_layout);
        mToolbar_layout.setTitleEnabled(false);
        mApp_bar = findViewById(R.id.app_bar);
        // verticalOffset runs from 0 when the bar is fully expanded to minus the total scroll
        // range when it is fully collapsed. At full collapse the frame layout is hidden, the scrim
        // turns white and the compact toolbar shows; in between, the toolbar fades in and the
        // large avatar fades out in proportion.
        mApp_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                mFrameLayout.setVisibility(View.INVISIBLE);
                mToolbar_layout.setContentScrimResource(R.color.module_material_white);
                mToolbar_layout.setScrimAnimationDuration(1200L);
                rl_person_toolbar.setVisibility(View.VISIBLE);
            } else {
                mFrameLayout.setVisibility(View.VISIBLE);
                mToolbar_layout.setContentScrimResource(R.color.module_material_lucency);
                mToolbar_layout.setScrimAnimationDuration(1200L);
                // This branch runs only when |offset| is below a positive range, so the divisor is
                // never 0. For example, a range of 400 and an offset of -100 give toolbar alpha
                // 0.25 and avatar alpha 0.75.
                float alpha1 = Math.abs(verticalOffset) * 1.0F / appBarLayout.getTotalScrollRange();
                float alpha2 = 1.0F - Math.abs(verticalOffset) * 1.0F / appBarLayout.getTotalScrollRange();
                rl_person_toolbar.setAlpha(alpha1);
                mIv_person_icon.setAlpha(alpha2);
            }
        });
        /*骨架屏*/
        initSkeleton();
    }

    /**
     * 初始化骨架
     */
    private void initSkeleton() {
        // Pull-to-refresh stays off while the skeleton shows; hideSkeleton turns it back on once
        // the presenter answers, whether with success or error.
        mRefreshLayout.setEnableRefresh(false);
        LinearLayout ll_person_page = findViewById(R.id.ll_person_page);
        mSkeletonPerson = SkeletonLayoutUtils.createSkeleton(ll_person_page);
        mSkeletonPerson.showSkeleton();
    }

    /**
     * 隐藏骨架
     */
    private void hideSkeleton() {
        mRefreshLayout.setEnableRefresh(true);
        // The isSkeleton check makes later calls, such as the one after each refresh, do nothing.
        if (mSkeletonPerson != null && mSkeletonPerson.isSkeleton()) {
            mSkeletonPerson.showOriginal();
        }
    }

    /**
     * Binds the two tab labels and their underline views; resetStatus relies on all four being
     * set.
     */
    private void initPersonSort() {
        mTv_publish = findViewById(R.id.tv_publish);
        mTv_collect = findViewById(R.id.tv_collect);
        mTv_publish.setOnClickListener(this);
        mTv_collect.setOnClickListener(this);
        mView_publish = findViewById(R.id.view_publish);
        mView_collect = findViewById(R.id.view_collect);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getPresenter() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("idCode", idCode);
            // An empty userType is sent as the Integer 2, and any other value is sent as the
            // string given; the map's Object values allow either.
            map.put("userType", EmptyUtil.isEmpty(userType) ? 2 : userType);
            getPresenter().getHomePageInfo(map);
        }
        // Tag 17 is the publish tab and 18 the collect tab, matching onClick.
        showFragment(17);
        resetStatus(mTv_publish, mView_publish);
    }

    /**
     * Looks the fragment up by its tag, which is the id as a string (18 gives "18"). It creates
     * and adds the fragment only when absent, so returning to a tab reuses the same instance. Any
     * id other than 18 yields the publish fragment, and new fragments receive idCode and userType
     * as arguments.
     */
    public void showFragment(int id) {
        Fragment justShowFragment = getSupportFragmentManager().findFragmentByTag(id + "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (justShowFragment == null) {
            switch (id) {
                case 18:
                    justShowFragment = OtherCollectFragment.newInstance();
                    break;
                default:
                    justShowFragment = OtherPublishFragment.newInstance();
                    break;
            }
            Bundle args = new Bundle();
            args.putString("idCode", idCode);
            args.putString("userType", userType);
            justShowFragment.setArguments(args);
            transaction.add(R.id.fl_topic, justShowFragment, String.valueOf(id));
        }
        // On the first call there is nothing to hide and the newly added fragment is shown. Later
        // calls hide the previous fragment and show the target, toggling the user-visible hints to
        // match.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            currentFragment.setUserVisibleHint(false);
            transaction.show(justShowFragment);
            justShowFragment.setUserVisibleHint(true);
        }
        transaction.commit();
        // currentFragment is updated right after commit, so onRefresh and the next switch target
        // the new tab even before the transaction executes.
        currentFragment = justShowFragment;
    }

    /**
     * Resets both tabs to grey, non-bold text with hidden underlines, then bolds and colours the
     * selected label and shows its underline. Callers pass a matching label and underline pair.
     */
    private void resetStatus(TextView isSelectedView, View isLineSelectedView) {
        mTv_publish.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_collect.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        TextViewUtils.setBoldTextview(mTv_publish, false);
        TextViewUtils.setBoldTextview(mTv_collect, false);
        TextViewUtils.setBoldTextview(isSelectedView);
        isSelectedView.setTextColor(getResources().getColor(R.color.module_material_base_BD8D52));
        mView_publish.setVisibility(View.GONE);
        mView_collect.setVisibility(View.GONE);
        isLineSelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // Makes the status bar transparent as a side effect of supplying the layout id.
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_other_home_page;
    }

    @Override
    public MaterialHomePagePresenter initPresenter() {
        return new MaterialHomePagePresenter(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tab click switches the fragment, restyles the tabs and sends a click event; the
        // initial selection made in initData sends none.
        if (id == R.id.iv_person_back) {//返回
            onBackPressed();
        } else if (id == R.id.tv_publish) {
            showFragment(17);
            resetStatus(mTv_publish, mView_publish);
            sendEvent(id);
        } else if (id == R.id.tv_collect) {
            showFragment(18);
            resetStatus(mTv_collect, mView_collect);
            sendEvent(id);
        } else if (id == R.id.iv_person_icon) {
            // The avatar opens a one-image preview only after a profile has arrived, taking the
            // image url from mResponse.
            if (EmptyUtil.isNotEmpty(mResponse)) {
                MaterialImgBean materialImgBean = new MaterialImgBean(mResponse.getHeadPicUrl());
                List<MaterialImgBean> imgList = Collections.singletonList(materialImgBean);
                computeBoundsBackward(imgList);
                ImagePreviewUtil.atlasLook(this, imgList, 0);
            }
        }
    }

    /**
     * Writes the avatar's visible screen rectangle into the bounds of every item, so all items
     * receive the same rect; if the avatar view is null, each item gets an empty Rect.
     */
    public <T extends IThumbViewInfo> void computeBoundsBackward(List<T> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            Rect bounds = new Rect();
            if (mIv_person_icon != null) {
                mIv_person_icon.getGlobalVisibleRect(bounds);
            }
            infoList.get(i).setBounds(bounds);
        }
    }

    /**
     * 埋点
     */
    private void sendEvent(int id) {
        // String.valueOf turns a missing userId into the text "null" rather than throwing. Only
        // the publish and collect ids send an event.
        EventExtendBean targetUserIdBean = new EventExtendBean.Builder()
                .userId(String.valueOf(userId))
                .build();
        if (id == R.id.tv_publish) {
            CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(),
                    SecondEvent.MATERIAL_LIBRARY_PERSONAL_RELEASE, targetUserIdBean);
        } else if (id == R.id.tv_collect) {
            CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(),
                    SecondEvent.MATERIAL_LIBRARY_PERSONAL_COLLECTION, targetUserIdBean);
        }
    }

    private void updateHeadInfo(HomepageUserInfoBean.UserInfoEntity response) {
        // The skeleton is hidden before the null check, so an empty response still reveals the
        // page and leaves the header as it was.
        hideSkeleton();
        if (EmptyUtil.isEmpty(response)) {
            return;
        }
        //简介
        if (EmptyUtil.isNotEmpty(response.getIntro())) {
            String mIntroStr = response.getIntro() + " ";
            mTv_person_introduction.setText(mIntroStr);
        } else {
            mTv_person_introduction.setText("TA还没有介绍");
        }

        // Gravity is recomputed for the new text: one line or fewer is centred, and more lines are
        // left-aligned.
        if (mTv_person_introduction.getLineCount() <= 1) {
            mTv_person_introduction.setGravity(Gravity.CENTER);
        } else {
            mTv_person_introduction.setGravity(Gravity.LEFT);
        }
        //用户名称
        mTv_person_nickname.setText(EmptyUtil.isEmpty(response.getNickName()) ? "" : response.getNickName());
        //头像
        String mHeadPicUrl = response.getHeadPicUrl();
        // Publisher type 1 hides the tab row; any other value shows it.
        if (response.getPublisherType() == 1) {
            mLl_gambit_sort.setVisibility(View.GONE);
        } else {
            mLl_gambit_sort.setVisibility(View.VISIBLE);
        }
        // The same url loads twice: at 80dp for the header avatar and at 32dp for the
        // collapsed-toolbar avatar.
        int sizeHead = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_80);
        ImageUtils.loadHeadImage(this, mHeadPicUrl, mIv_person_icon, sizeHead, true);

        int sizeHeadToolbar = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_32);
        ImageUtils.loadHeadImage(this, mHeadPicUrl, mIv_person_toolbar, sizeHeadToolbar, true);
    }

    @Override
    public void getHomePageInfo(HomepageUserInfoBean.UserInfoEntity response) {
        // Ends any pull animation, keeps the response for the avatar click and updates the header.
        // A non-empty profile is also posted as a sticky EventBus event, so subscribers that
        // register later still receive the latest one.
        mRefreshLayout.finishRefresh();
        mResponse = response;
        updateHeadInfo(response);
        if (EmptyUtil.isNotEmpty(response)) {
            EventBus.getDefault().postSticky(response);
        }
    }

    /**
     * Left empty here; PersonIntroductionActivity implements the same view interface.
     */
    @Override
    public void getOtherCollectList(CollectListBean response) {
    }

    @Override
    public void getHomePageEditIntro(boolean success) {
    }

    @Override
    public void getHomePageError() {
        // The pull animation is ended and the page revealed; the header keeps whatever it showed before.
        mRefreshLayout.finishRefresh();
        hideSkeleton();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Repeats the initData request with the same userType default, then asks only the visible
        // tab to reload, so a hidden tab keeps its data.
        if (getPresenter() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("idCode", idCode);
            map.put("userType", EmptyUtil.isEmpty(userType) ? 2 : userType);
            getPresenter().getHomePageInfo(map);
        }
        if (currentFragment != null) {
            if (currentFragment instanceof OtherCollectFragment) {
                ((OtherCollectFragment) currentFragment).refreshData();
            } else if (currentFragment instanceof OtherPublishFragment) {
                ((OtherPublishFragment) currentFragment).refreshData();
            }
        }
    }

    @Override
    public PageBean getPageBean() {
        // Built once and cached in the inherited mPage. The previous-page fields are copied from
        // oldPage only at that first call, and they stay unset when oldPage is null.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_personal");
            mPage.setPage_name("素材馆个人中心页");
            if (oldPage != null) {
                mPage.setOld_page_id(oldPage.getPage_id());
                mPage.setOld_page_name(oldPage.getPage_name());
                mPage.setOld_page_type(oldPage.getPage_type());
            }
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Merges oldPage into the inherited mOldPageBean on every call before returning it.
        mergeOldPageBean(oldPage);
        return mOldPageBean;
    }
}
