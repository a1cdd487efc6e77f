/*
 * Hosts the bottom-tab home screen. It gets a menu list from the launching intent, a per-user
 * cached JSON string or the home presenter, and filters it by the user's menu level in
 * getMenuSuccess. Each entry becomes either a native fragment resolved by route path or an H5
 * TabWebFragment, cached in mFragments by tab index. User taps, sticky EventBus jumps, new intents
 * and Weex calls all reach tabBarClk through the adapter's item listener, and tabBarClk toggles
 * the fragment into the home or the shared "other" container. Login, account, site and level
 * events clear every fragment and reload the menu, and the agreement, real-name, invite-code and
 * push dialogs are queued through DialogManager.
 */
package com.dt.abm.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravolin.base.bean.BaseInfoBean;
import com.bravolin.base.bean.GoodShareInfoResponse;
import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.base.bean.PasswordStyleResponse;
import com.bravolin.base.bean.StatusBarEvent;
import com.bravolin.base.bean.resp.ShareQrCodeResp;
import com.bravolin.base.manager.SDFragmentManager;
import com.bravolin.base.mvp.p.ShareQrCodePresenter;
import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.other.AcgOtherSpTools;
import com.bravolin.home.api.ApiService;
import com.bravolin.home.manager.HomeApiCacheManager;
import com.bravolin.home.model.PolicyDataResponse;
import com.bravolin.home.model.QueryNeedPolicyListResponse;
import com.bravolin.home.utils.AdvertShowFlagUtils;
import com.bravolin.home.view.dialog.invitecode.InputInviteCodeDialog;
import com.bravolin.learncenter.manager.MediaPlayMana;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.material.ui.fragement.MaterialFragment;
import com.bravolin.resources.entity.ResourceBindData;
import com.bravolin.router.RouterHelper;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.user.bean.AgreementEntity;
import com.bravolin.user.widgets.dialog.RealNameDialog;
import com.bravolin.user.widgets.dialog.RealNameFinishDialog;
import com.dalverix.launchIconBadge.IconBadgeUtil;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.dialoglevel.dialoglevel.DialogManager;
import com.dalverix.library.dialoglevel.dialoglevel.controller.DialogLevelController;
import com.dalverix.library.dialoglevel.dialoglevel.controller.SimpleDialogLevelController;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.MultilingualUtils;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.mq.utils.CommonMsgUtils;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.Router;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.tabbar.adapter.TabBarAdapter;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.dalverix.library.tabbar.listener.TabItemListener;
import com.dalverix.library.tabbar.view.NoTouchRlv;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.entity.ABMTabBean;
import com.dt.abm.entity.InviteResponse;
import com.dt.abm.entity.PolicyUpgradeVersionBean;
import com.dt.abm.getui.event.NeedBindCIdEvent;
import com.dt.abm.model.AppConfigEntity;
import com.dt.abm.model.ForceBlankResponse;
import com.dt.abm.model.RealNameResponse;
import com.dt.abm.mvp.m.HomeModel;
import com.dt.abm.mvp.p.AgreementPresenter;
import com.dt.abm.mvp.p.InvitePresenter;
import com.dt.abm.mvp.v.AgreementView;
import com.dt.abm.mvp.v.InviteView;
import com.dt.abm.policy.MainActivityPresenter;
import com.dt.abm.policy.PolicyProviderHelper;
import com.dt.abm.ui.activity.main.MainTabActivity;
import com.dt.abm.ui.dialog.PushSwitchGuideDlg;
import com.dt.abm.ui.fragment.TabWebFragment;
import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.utils.MQUtils;
import com.dt.abm.utils.MenuUtils;
import com.dt.abm.utils.NotificationPermissionManager;
import com.dt.abm.utils.SDViewUtil;
import com.dt.abm.utils.Util;
import com.dt.abm.views.WindowInsetsFrameLayout;
import com.dt.abm.views.dialog.AgreementFullScreenDialog;
import com.dt.abm.views.dialog.AgreementSignDialog;
import com.google.gson.reflect.TypeToken;
import com.sunday.eventbus.SDBaseEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Presenters created in this class call back through the AgreementView and InviteView methods
 * below. The app status listener is registered in onCreate and removed in onDestroy, and it drives
 * onForeground and onBackground.
 */
public class MainActivity extends MainTabActivity implements AgreementView, InviteView, Utils.OnAppStatusChangedListener {

    /**
     * Full-page error view whose refresh button asks mMainTabPresenter for user details again;
     * this is separate from errView, whose button reloads the tab data.
     */
    private ErrorPageView mErrorPageView;
    /**
     * The Extra key tab index.
     */
    public static final String EXTRA_KEY_TAB_INDEX = "tabIndex";
    /**
     * Holds the visible tab list and the selected index; setCurrentPage goes through this
     * adapter's item listener, so programmatic jumps follow the same path as taps.
     */
    private TabBarAdapter mTabAdapter;
    /**
     * Tab fragments keyed by tab index. Entries are created lazily by bindH5Fragment and
     * bindNativeFragment, or ahead of time by preCreateHomeCmsFgt and preOtherFrg, and
     * removeAllFragment clears them; getCurrFgt reads the entry at mShowIndex.
     */
    private HashMap<Integer, Fragment> mFragments = new HashMap<>(5);
    private ImageView iv_loading;
    /**
     * Last tab index reached through a BaseInfoBean jump, with -1 meaning none; when
     * getMenuSuccess applies a menu while this is set, it resets the adapter index and puts this
     * back to -1.
     */
    private int mLocationPos = -1;
    /**
     * Set to true after every menu reload and cleared in onResume; no other method in this class
     * reads it.
     */
    private boolean mNeedCheck = true;
    private AgreementSignDialog mAgreementDialog;
    private View loadingView;
    private View errView;
    /**
     * One-shot gate for preOtherFrg, which sets it to false on its first run; only the
     * NEW_CHANGE_ACCOUNT event opens it again.
     */
    private boolean mPreCreateSwitch = true;
    //预加载是成功的（总是为true直到出现异常情况）
    private boolean mPreOtherIsSuccess = true;
    //标识是否显示了实名认证弹框
    private boolean isShowRealName = false;
    /**
     * Set by NEW_CHANGE_ACCOUNT. While it is true, getMenuSuccess preloads the other tabs at once
     * instead of after 600 ms and resets the default tab to 0, then clears the flag.
     */
    private boolean isChangeAccount = false;
    /**
     * Anchor tag handed to a MaterialFragment, either from a native URL's anchorTagId query
     * parameter or from a BaseInfoBean; getBaseInfoBean sets it back to null after each jump.
     */
    private String mAnchorTagId;
    /**
     * <p>
     * 各tab对应的系统状态栏深色模式
     */
    private HashMap<Integer, Boolean> mSelectChangeStatusModeData = null;
    /**
     * Wraps the support fragment manager and is created in initView; every bind, preload and
     * remove call in this class goes through it.
     */
    private SDFragmentManager mFragmentManager;
    private RealNameDialog mRealNameDialog;
    private RealNameFinishDialog mFinishDialog;
    /**
     * Makes getMenuSuccess run initRealName only once per load. getInfo resets it to false on
     * every response, and initRealName resets it when the query throws, so the check can run again
     * on a later menu load.
     */
    private boolean hasLoadInitRealName = false;
    private ShareQrCodePresenter mQrCodePresenter;
    /**
     * Loading dialog for goods sharing; it is created on the first share, reused afterwards, and
     * dismissed on result, error and in onDestroy.
     */
    private BaseLoadDialog mShareLoading;
    /**
     * Bottom tab bar (ll_tab); getMenuSuccess hides it when the filtered menu has at most one
     * entry.
     */
    private View mTabContainer;
    /**
     * The only page when the menu has a single entry; it lives in main_single_fragment, and
     * showOneTabHome removes the previous one before adding the next.
     */
    private Fragment singleFragment;

    /**
     * onResume re-runs initTabData whenever this is true, clearing it first.
     */
    private boolean mIsLoadTabFail;
    /**
     * Created lazily for the per-tab-switch agreement query and for signing; showAgreement uses a
     * separate throwaway presenter for the full-screen query.
     */
    private AgreementPresenter agreementPresenter;
    /**
     * The filtered menu last applied; the preload methods and onResume read it. It is the same
     * list object that getMenuSuccess received, so the filtering changes the caller's list too.
     */
    private List<ABMTabBean> mMenuData;

    /**
     * Set by ACCOUNT_DOWNGRADE; the next getMenuSuccess clears all fragments and the adapter,
     * restores pageForWeexPosition as the default tab, then clears the flag.
     */
    private boolean mIsFrmDownGrade;

    /**
     * Default tab index applied by the downgrade path in getMenuSuccess, which resets it to 0
     * after use.
     */
    private int pageForWeexPosition = 0;

    /**
     * Kept only while shown; the dismiss callback passed to DialogManager sets it back to null.
     */
    private PushSwitchGuideDlg mPushSwitchGuideDlg;
    /**
     * Used in onBackground to refresh channel info.
     */
    private MainActivityPresenter mMainActivityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The slide transition is set before the base class builds the screen, so it applies to
        // this activity's entry.
        overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
        super.onCreate(savedInstanceState);
        KeyboardUtils.hideSoftInput(getWindow());
        UIStackHelper.getInstance().popToFirst(MainActivity.class);
        // Reads a routed jump from the launching intent's extInfo extra; see initWechatToAPP for
        // the delay and parsing.
        initWechatToAPP();
        // Both message subscriptions use this.toString() as the page id, which is the key
        // onDestroy and the login events pass to unSubscribeByPageId. The badge subscription
        // forwards each message payload to IconBadgeUtil.
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "app_icon_badge_event", o -> {
            IconBadgeUtil.getInstance(getApplication()).setIconBadgeNum(o);
        }));
        //显示频道弹框
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "main_area_select_event", o -> {
            CRouterHelper.getInstance().build("/selectChannel/showDialog").navigation();
        }));
        // Registers onForeground and onBackground; onDestroy removes the registration.
        AppUtils.registerAppStatusChangedListener(this);
        // screenshots taken in the app offer sharing and feedback (needs the read-images permission)
        com.bravolin.service.utils.ScreenShotRegister.Companion.getInstance().startListen(getApplicationContext());
        // The same command-parse route runs again from onForeground each time the app returns to
        // the foreground.
        CRouterHelper.getInstance().build("/command/parse").navigation();

        // compatEdgeToEdge runs on each insets pass, so the margins are recomputed whenever the
        // navigation bar height reported by the window changes; the insets are returned unchanged.
        ACGSystemBarUtils.getSystemBarHeight(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                compatEdgeToEdge();
                return insets;
            }
        });

    }

    @Override
    public void initView() {
        // mFragmentManager must exist before any fragment work, so it is built here ahead of the
        // loading, error and tab bar views.
        super.initView();
        mFragmentManager = new SDFragmentManager(getSupportFragmentManager());
        initLoadingView();
        initErrorView();
        initTabBarView();
    }

    /**
     * Gives the three fragment containers a bottom margin of the 50dp tab bar plus the navigation
     * bar height, and gives the tab bar only the navigation bar height. For example, with a 48px
     * navigation bar at density 3, the containers get 150 + 48 = 198px and the tab bar sits 48px
     * above the bottom edge.
     */
    private void compatEdgeToEdge() {
        //把导航栏的高度添加到页面底部布局，避免底部内容被遮挡
        int bottomDistance = ACGSystemBarUtils.getNavigationBarHeight();
        WindowInsetsFrameLayout otherFragment = (WindowInsetsFrameLayout) findViewById(R.id.other_fragment);
        FrameLayout.LayoutParams otherLayoutParams = (FrameLayout.LayoutParams) otherFragment.getLayoutParams();
        otherLayoutParams.bottomMargin = SizeUtils.dp2px(50) + bottomDistance;
        otherFragment.setLayoutParams(otherLayoutParams);


        WindowInsetsFrameLayout mainFragment = (WindowInsetsFrameLayout) findViewById(R.id.main_fragment);
        FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams) mainFragment.getLayoutParams();
        mainLayoutParams.bottomMargin = SizeUtils.dp2px(50) + bottomDistance;
        mainFragment.setLayoutParams(mainLayoutParams);

        FrameLayout mainSingleFragment = (FrameLayout) findViewById(R.id.main_single_fragment);
        FrameLayout.LayoutParams mainSingleLayoutParams = (FrameLayout.LayoutParams) mainSingleFragment.getLayoutParams();
        mainSingleLayoutParams.bottomMargin = SizeUtils.dp2px(50) + bottomDistance;
        mainSingleFragment.setLayoutParams(mainSingleLayoutParams);


        RelativeLayout ll_tab = (RelativeLayout) findViewById(R.id.ll_tab);
        FrameLayout.LayoutParams tabLayoutParams = (FrameLayout.LayoutParams) ll_tab.getLayoutParams();
        tabLayoutParams.bottomMargin = bottomDistance;
        ll_tab.setLayoutParams(tabLayoutParams);
    }

    /**
     * iv_loading is the target of the GIF that initTabData and reloadData start while the menu
     * loads.
     */
    private void initLoadingView() {
        loadingView = findViewById(R.id.ll_loading);
        iv_loading = (ImageView) loadingView.findViewById(R.id.iv_loading);
    }

    /**
     * Two error surfaces are wired here: the error page retries the user-detail request, and
     * errView's reload button re-runs initTabData, which also hides errView again.
     */
    private void initErrorView() {
        mErrorPageView = findViewById(R.id.errorPageView);
        mErrorPageView.setOnRefreshClickListener(() -> {
            if (mMainTabPresenter != null) {
                mMainTabPresenter.getUserDetailInfo();
            }
        });
        errView = findViewById(R.id.layout_err);
        errView.findViewById(R.id.btn_reload).setOnClickListener(v -> {
            initTabData();
        });
    }

    /**
     * The bar is a horizontal RecyclerView that starts empty with default index 0 and gets its
     * data later in getMenuSuccess. Its EventBus registration is undone in onDestroy.
     */
    private void initTabBarView() {
        mTabContainer = findViewById(R.id.ll_tab);
        NoTouchRlv mTabBarRlv = (NoTouchRlv) findViewById(R.id.tab_bar_rlv);
        mTabBarRlv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabBarRlv.setLayoutManager(linearLayoutManager);
        mTabAdapter = new TabBarAdapter<>(mContext, Collections.emptyList());
        mTabAdapter.setDefaultShowIndex(0);
        mTabAdapter.registerEventBus();
        mTabBarRlv.setAdapter(mTabAdapter);
        mTabAdapter.setOnTabItemListener(new TabItemListener() {
            @Override
            public void onItemClick(View view, int index) {
                // setCurrentPage calls this with a null view, so the handler relies only on the
                // index.
                TabMenuBean.DataBean data = mTabAdapter.getData(index);
                // An index with no data is only logged, with the user id and the fragment map, and
                // the tap is otherwise ignored.
                if (EmptyUtil.isEmpty(data)) {
                    if (null != mUser) {
                        AbmAliLogTools.sendLogToTabClkFail(mUser.getIdCode(), "EmptyUtil.isEmpty(data)", "", "", mFragments);
                    }
                    return;
                }
                // Tapping the tab that is already shown only logs; a switch happens only when the
                // index differs from mShowIndex. getMenuSuccess calls tabBarClk directly for tab
                // 0, so this check does not apply there.
                if (mShowIndex != index) {
                    // Returning to the home tab asks whether the policy needs an upgrade; the
                    // answer arrives in checkPolicyIsNeedUpgradeResult.
                    if (index == 0) {
                        checkPolicyIsNeedUpgrade();
                    }
                    tabBarClk(data, index);
                    checkInviteCodeBindStatus(index);
                } else {
                    if (null != mUser) {
                        String msg = "showIndex == index>>>" + mShowIndex;
                        AbmAliLogTools.sendLogToTabClkFail(mUser.getIdCode(), msg, data.nativeUrl, data.getUrl(), mFragments);
                    }
                }
            }

            // Called on a repeated tap of a tab. When the current page is a TabWebFragment with a
            // web view, it tells the page through the JS handler onAppTabSingleClick with an empty
            // JSON object.
            @Override
            public void onItemStick(int position) {
                Fragment tabFrag = getCurrFgt();
                if (null != tabFrag && tabFrag instanceof TabWebFragment) {
                    if (null != ((TabWebFragment) getCurrFgt()).getX5WebView()) {
                        // Any exception from the JS bridge is printed and ignored, so a failed
                        // call leaves the tab state unchanged.
                        try {
                            ((TabWebFragment) getCurrFgt()).getX5WebView().getJsHandlerApi().invokeHandle("onAppTabSingleClick", "{}");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void tabBarClk(TabMenuBean.DataBean data, int index) {
        // mShowIndex is updated before binding so that getCurrFgt and controlStatusBar already see
        // the new tab.
        mShowIndex = index;
        // Every tab switch also re-queries the agreement dialog and re-runs the level check, and a
        // failed level check can trigger reloadData through respLevel.
        showDialogAgreement();
        mHomePresenter.checkLevel();
        // The tag format matches the one the preload methods use, so a preloaded fragment is found
        // again under the same tag.
        String tag = "fragment_" + index;
        String nativeUrl = data.nativeUrl;
        String h5Url = data.getUrl();
        if (!TextUtils.isEmpty(nativeUrl)) {
            bindNativeFragment(nativeUrl, index, tag);
        } else if (EmptyUtil.isNotEmpty(h5Url) && h5Url.startsWith("https")) {
            bindH5Fragment(h5Url, index, tag, data.getTitle());
        }
        controlStatusBar(index);
    }

    /**
     * Reuses the cached fragment, which may already exist from preloading. Otherwise it reads the
     * query: for "?fullScreen=1&title=Shop" the page is full screen and titled "Shop", and without
     * a title parameter the menu title is kept.
     */
    private void bindH5Fragment(String h5Url, int index, String tag, String title) {
        Fragment fragment;
        if (mFragments.containsKey(index)) {
            fragment = mFragments.get(index);
        } else {
            Uri uri = Uri.parse(h5Url);
            boolean fullScreen = TextUtils.equals(uri.getQueryParameter("fullScreen"), "1");
            String uriTitle = uri.getQueryParameter("title");
            // 链接中带有标题时优先使用
            if (!EmptyUtil.isEmpty(uriTitle)) {
                title = uriTitle;
            }
            fragment = TabWebFragment.newInstance(h5Url, title, fullScreen);
            mFragments.put(index, fragment);
        }

        // Tab 0 always goes into main_fragment and every other tab shares other_fragment, matching
        // where preCreateHomeCmsFgt and preOtherFrg put them.
        if (index == 0) {
            mFragmentManager.toggle(R.id.main_fragment, mFragments, fragment, tag);
        } else {
            mFragmentManager.toggle(R.id.other_fragment, mFragments, fragment, tag);
        }
    }

    private void bindNativeFragment(String nativeUrl, int index, String tag) {
        // Clears the application's Weex tab-click flag on every native tab switch.
        AbmApplicationLike.getLikeInstance().getIsWeexTabClk().set(false);
        Fragment primaryNavFragment;
        if (mFragments.containsKey(index)) {
            primaryNavFragment = mFragments.get(index);
            if (primaryNavFragment instanceof MaterialFragment) {
                // MaterialFragment.displayMode is static, so it is set to 2 on every switch to a
                // material tab, whether that fragment is cached or new.
                MaterialFragment.displayMode = 2;
            }
        } else {
            //万能路由介入
            Uri uri = Uri.parse(nativeUrl);
            String routePath = "/" + uri.getHost() + uri.getPath();
            primaryNavFragment = null;
            try {
                if (nativeUrl.contains("/material/index")) {
                    primaryNavFragment = new MaterialFragment();
                } else {
                    // The router result is cast to Fragment. A route that returns something else
                    // throws ClassCastException, which the catch below prints, and then no
                    // fragment is bound.
                    Postcard postcard = ARouter.getInstance().build(routePath);
                    primaryNavFragment = (Fragment) postcard.navigation();
                }
                if (null == primaryNavFragment) {
                    // A null router result is not cached, so the next tap on this tab resolves the
                    // route again.
                    return;
                }
                if (primaryNavFragment instanceof MaterialFragment) {
                    MaterialFragment.displayMode = 2;
                }
                mFragments.put(index, primaryNavFragment);
                // The URL's anchorTagId replaces the stored one, and an anchor stored earlier from
                // a BaseInfoBean is still used when the URL has none. Arguments are set only on a
                // newly created fragment and before toggle attaches it; cached fragments get their
                // anchor through getBaseInfoBean instead.
                String anchorTagId = uri.getQueryParameter("anchorTagId");
                if (EmptyUtil.isNotEmpty(anchorTagId)) {
                    mAnchorTagId = anchorTagId;
                }
                if (EmptyUtil.isNotEmpty(mAnchorTagId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("anchorTagId", mAnchorTagId);
                    primaryNavFragment.setArguments(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (primaryNavFragment != null) {
            if (index == 0) {
                mFragmentManager.toggle(R.id.main_fragment, mFragments, primaryNavFragment, tag);
            } else {
                mFragmentManager.toggle(R.id.other_fragment, mFragments, primaryNavFragment, tag);
            }
        }
    }

    /**
     * Applies the mode stored for this tab. A tab with no stored mode defaults to dark, and that
     * default is then stored by setStatusBarDarkMode; a stored null value applies nothing.
     */
    private void controlStatusBar(int index) {
        if (mSelectChangeStatusModeData != null && mSelectChangeStatusModeData.containsKey(index)) {
            Boolean aBoolean = mSelectChangeStatusModeData.get(index);
            if (aBoolean != null) {
                setStatusBarDarkMode(index, aBoolean);
            }
        } else {
            //默认都是深色模式
            setStatusBarDarkMode(index, true);
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Fragments held over by the support manager are removed before the menu loads, so stale
        // tabs are not shown next to the new ones.
        removeAllFragment();
        initTabData();
        // Registering triggers delivery of any pending sticky events, such as a BaseInfoBean tab
        // jump, once tab loading has started; the isRegistered check avoids a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        checkPushSwitchDlg();
        // This is the full-screen agreement query; its result goes to respShowAgreement.
        showAgreement();
    }

    @Override
    public IPresenter initPresenter() {
        // The presenters built here are kept in fields, and the method returns null.
        super.initPresenter();
        mQrCodePresenter = new ShareQrCodePresenter();
        mMainActivityPresenter = new MainActivityPresenter(this);
        return null;
    }

    /**
     * 微信到APP路由跳转：解析Intent中extInfo携带的路由并延迟执行
     */
    private void initWechatToAPP() {
        // The extInfo extra is a JSON string whose "router" field is handed to the multiple-intent
        // provider 500 ms later on the UI thread. An empty extra returns early, and a missing
        // field passes an empty string because optString is used.
        Intent intent = getIntent();
        String reqData = null;
        if (intent.hasExtra("extInfo")) {
            reqData = intent.getStringExtra("extInfo");
            if (EmptyUtil.isEmpty(reqData)) {
                return;
            }
            String finalReqData = reqData;
            ThreadUtil.runOnUiThread(() -> {
                try {
                    // A malformed JSON string throws here and is only printed, so no jump happens.
                    JSONObject reqDataObj = new JSONObject(finalReqData);
                    String router = reqDataObj.optString("router");
                    RouterHelper.getInstance()
                            .findRouterServer(IMultipleIntentProvider.class)
                            .executeIntent(MainActivity.this, router);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消本页面的消息订阅
        ACGMsgManager.getInstance().unSubscribeByPageId(this.toString());
        AppUtils.unregisterAppStatusChangedListener(this);
        // Resets the static advert flag and the stored isPerformLogin value, so neither outlives
        // this screen.
        AdvertShowFlagUtils.advertisingShowFlag = false;
        SPFactory.createOtherSP().saveBoolValue("isPerformLogin", false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with registerEventBus in initTabBarView.
        mTabAdapter.unregisterEventBus();
        if (mShareLoading != null) {
            mShareLoading.dismiss();
        }
        // 释放media播放器
        MediaPlayMana.getInstance().release();
    }

    @Override
    public void isCompanySubordinate(boolean result) {
        // Only a true answer queues the invite-code dialog; this check is requested for tab 0 from
        // onResume and tab clicks.
        if (result) {
            DialogManager.showDelay(97, new InputInviteCodeDialog(this), this);
        }
    }


    /**
     * When the user agreed but is being sent to account management, the handler returns before
     * removeStickyEvent, so that sticky event stays posted. In every other case it is removed
     * after handling.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getAgreementEntity(AgreementEntity agreementEntity) {
        if (agreementEntity != null && agreementEntity.isAggree()) {
            if (agreementEntity.isJumpAccountManager()) {
                return;
            }
            mHomePresenter.checkLevel();
        }
        EventBus.getDefault().removeStickyEvent(agreementEntity);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateLevel(BaseInfoBean bean) {
        if (bean != null && BaseInfoBean.BaseType.UPDATE_LEVEL.equals(bean.getType())) {
            reloadData();
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

    /**
     * 触发绑定方法
     *
     * @param needBindCidEvent needBindCidEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverNeedBindCIdEvent(NeedBindCIdEvent needBindCidEvent) {
        // The sticky event is removed first, so one posted event leads to exactly one bind call.
        EventBus.getDefault().removeStickyEvent(needBindCidEvent);
        mHomePresenter.bindCID(this);
    }

    /**
     * Brings MainActivity to the front from the context carried by a BaseInfoBean. A non-activity
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and a null context skips the
     * start.
     */
    private void locationsWeexTabActivity(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 对框架之间的值传递做一些处理
     *
     * @param baseInfoBean the base info bean
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBaseInfoBean(BaseInfoBean baseInfoBean) {
        // Maps the event type to a tab. Personal center goes to the last tab (5 tabs give index
        // 4). Material goes to 2 and learn center to 3, but only when there are more than 4 tabs,
        // otherwise to 0. Any other type uses the bean's own tab index.
        if (null == mTabAdapter || null == baseInfoBean) {
            return;
        }
        locationsWeexTabActivity(baseInfoBean.getContext());
        int position = 0;

        if (BaseInfoBean.BaseType.SHOW_PERSONAL_CENTER == baseInfoBean.getType()) {
            position = mTabAdapter.getItemCount() - 1;
        } else if (BaseInfoBean.BaseType.SHOW_MATERIAL == baseInfoBean.getType()) {
            mAnchorTagId = baseInfoBean.getAnchorTagId();
            if (mTabAdapter.getItemCount() > 4) {
                position = 2;
            }
        } else if (BaseInfoBean.BaseType.SHOW_LEARN_CENTER == baseInfoBean.getType()) {
            if (mTabAdapter.getItemCount() > 4) {
                position = 3;
            }
        } else {
            mAnchorTagId = baseInfoBean.getAnchorTagId();
            position = baseInfoBean.getTabIndex();
        }

        // A push-sourced jump, as posted by parsePushData, waits 1000 ms before selecting the tab;
        // a normal jump selects it at once.
        if (TextUtils.equals(baseInfoBean.getFrmPush(), "true")) {
            int tabIndex = position;
            //如果是推送消息进来，则延迟一点时间再定位tab，避免定位tab出现错乱
            ThreadUtil.runOnUiThread(() -> {
                setCurrentPage(tabIndex);
                mLocationPos = tabIndex;
            }, 1000);
        } else {
            // 底部tab切换
            setCurrentPage(position);
            mLocationPos = position;
        }
        // The anchor is written onto the current fragment's field. On the delayed push path the
        // switch has not happened yet at this point, so this checks the tab that was already
        // showing.
        if (EmptyUtil.isNotEmpty(mAnchorTagId) && getCurrFgt() instanceof MaterialFragment) {
            ((MaterialFragment) getCurrFgt()).anchorTagId = mAnchorTagId;
        }
        // Cleared so that later binds do not reuse an anchor from this jump.
        mAnchorTagId = null;
        EventBus.getDefault().removeStickyEvent(baseInfoBean);
    }

    /**
     * 设置状态栏模式
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setStatusBarState(StatusBarEvent event) {
        // A position of -1 means the adapter's selected tab.
        setStatusBarDarkMode(event.getPosition(), event.isDrk());
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Get resource bind data.
     *
     * @param resourceBindData the resource bind data
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getResourceBindData(ResourceBindData resourceBindData) {
        // invite_spreader builds an invite poster through InvitePresenter, whose result arrives in
        // shareInvite; shop_invite shares a goods item. Other share types are only removed from
        // the sticky queue.
        String shareType = resourceBindData.getShareType();
        if (shareType.equals("invite_spreader")) {
            mUser = SPFactory.createUserSP().getCurrentUser();
            new InvitePresenter(this).shareInviteNew(mUser.getIdCode());
        } else if (shareType.equals("shop_invite")) {
            getShareInfo(resourceBindData.getGoodId());
        }
        EventBus.getDefault().removeStickyEvent(resourceBindData);
    }

    /**
     * 生成海报分享
     *
     * @param entity
     */
    @Override
    public void shareInvite(InviteResponse.Entity entity) {
        // Builds one poster bean for each ad URL, all sharing the same text, QR code, nickname and
        // head image. An empty ad list still opens the picture share dialog with no pictures, and
        // a null entity shows nothing.
        if (entity != null) {
            String sharecontent = entity.getShareContent();
            String QRCodeUrl = entity.getInviteQrCodeUrl();
            String nickname = entity.getNickname();
            List<String> adUrls = entity.getAdUrls();
            String headImage = entity.getHeadImage();
            List<PictureShareBean> pictureShareBeans = new ArrayList<>();
            if (EmptyUtil.isNotEmpty(adUrls)) {
                for (String adUrl : adUrls) {
                    PictureShareBean bean = new PictureShareBean();
                    bean.setSharecontent(sharecontent);
                    bean.setQRCodeUrl(QRCodeUrl);
                    bean.setNickname(nickname);
                    bean.setPictureUrl(adUrl);
                    bean.setHeadImage(headImage);
                    pictureShareBeans.add(bean);
                }
            }
            InParamConfig inParam = new InParamConfig.Builder(entity.getApm(), false).
                    setPictureShareBeans(pictureShareBeans).setShareLink(sharecontent).setShareUniqueId(entity.getShareUniqueId()).build();
            ShareDialogFactory.getInstance().createShareDialog(MainActivity.this, "picture_share_dialog").showDialog(inParam);
        }
    }

    /**
     * Returns without any request when the page is finishing or the goods id is empty. The loading
     * dialog is shown once, even if this is called again while it is visible.
     */
    private void getShareInfo(String goodId) {
        if (CommonUtil.pageIsFinished(this) || EmptyUtil.isEmpty(goodId)) {
            return;
        }
        if (mShareLoading == null) {
            mShareLoading = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(this, "loading_dialog_page_load");
        }
        if (!mShareLoading.isShowing()) {
            mShareLoading.show();
        }
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        Flowable<GoodShareInfoResponse> shareInfoFlowable = apiService.getShareInfo(goodId).subscribeOn(Schedulers.io());
        Flowable<PasswordStyleResponse> passwordStyleFlowable = apiService.getPasswordStyle(goodId, "1").subscribeOn(Schedulers.io());
        mUser = SPFactory.createUserSP().getCurrentUser();
        // With no current user the id code stays 0, so the mini program path carries c=0.
        long idCode = 0;
        if (null != mUser) {
            idCode = mUser.getIdCode();
        }
        Flowable<ShareQrCodeResp> qrCodeFlowable = mQrCodePresenter.getMiniProQrUrl(false, goodId, idCode, "", 4);
        long finalIdCode = idCode;
        // zip waits for one item from each of the three requests on io threads and merges them
        // into one GoodShareMergeData. An error from any one request goes to onError, which only
        // dismisses the loading dialog.
        Flowable.zip(shareInfoFlowable, passwordStyleFlowable, qrCodeFlowable, (goodShareInfoResponse, passwordStyleResponse, shareQrCodeResp) -> {
            GoodShareMergeData data = new GoodShareMergeData();
            if (goodShareInfoResponse == null || passwordStyleResponse == null || shareQrCodeResp == null) {
                return data;
            }
            GoodShareInfoResponse.Data shareData = goodShareInfoResponse.getData();
            PasswordStyleResponse.Data styleData = passwordStyleResponse.getData();
            ShareQrCodeResp.Data qrCodeRespData = shareQrCodeResp.getData();
            if (shareData != null) {
                String backgroundUrl = shareData.getBackgroundUrl();
                String imageUrl = shareData.getImageUrl();
                String name = shareData.getName();
                String sharePrice = shareData.getSharePrice();
                String sharePriceTitle = shareData.getSharePriceTitle();
                data.setBackgroundUrl(backgroundUrl);
                data.setImageUrl(imageUrl);
                data.setName(name);
                data.setSharePrice(sharePrice);
                data.setSharePriceTitle(sharePriceTitle);

                //设置分享小程序路径
                if (qrCodeRespData != null && EmptyUtil.isNotEmpty(qrCodeRespData.getShareUniqueId())) {
                    // For goods id "123", id code 456 and share id "abc", this gives
                    // "packageGoods/pages/goods/detail?id=123&c=456&t=0&s=4&k=abc"; without a
                    // share id the "&k=" part is left out.
                    data.setMiniPath("packageGoods/pages/goods/detail?id=" + goodId + "&c=" + finalIdCode + "&t=0&s=4&k=" + qrCodeRespData.getShareUniqueId());

                } else {
                    data.setMiniPath("packageGoods/pages/goods/detail?id=" + goodId + "&c=" + finalIdCode + "&t=0&s=4");
                }

                data.setApm(shareData.getApm());
            }
            if (styleData != null) {
                String desc = styleData.getDesc();
                data.setDesc(desc);
            }
            if (qrCodeRespData != null) {
                data.setShareUniqueId(qrCodeRespData.getShareUniqueId());
                String shareUrl = qrCodeRespData.getQrCodeUrl();
                data.setData(shareUrl);
            }
            return data;
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodShareMergeData>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Only one merged item is ever produced, so a single request is enough.
                        s.request(1);
                    }

                    @Override
                    public void onNext(GoodShareMergeData shareData) {
                        // The result is dropped if the page is finishing; in that case the loading
                        // dialog is left to onDestroy.
                        if (CommonUtil.pageIsFinished(MainActivity.this)) return;
                        if (mShareLoading != null) mShareLoading.dismiss();

                        MiniProgramBean programBean = new MiniProgramBean(shareData.getAppId(), shareData.getMiniPath(), shareData.getMiniProgramUsername(),
                                shareData.getMiniProgramWebUrl(), shareData.getImageUrl(), shareData.getSharePriceTitle(), shareData.getName());
                        InParamConfig inParam = new InParamConfig.Builder("", false)
                                .setMiniProgramBean(programBean).setGoodShareMergeData(shareData).setShareUniqueId(shareData.getShareUniqueId())
                                .setShareContentUrl(shareData.getMiniPath()).setShareContentTitle(shareData.getName()).build();
                        ShareDialogFactory.getInstance().createShareDialog(MainActivity.this, "goods_share_dialog").showDialog(inParam);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mShareLoading != null) mShareLoading.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 首次登陆开始查询实名认证
     */
    private void initRealName() {
        // Queries only when the brand provider level equals 5, the real-name dialog is not already
        // pending and the product is not the overseas one. An exception resets hasLoadInitRealName
        // so the next menu load tries again.
        mUser = SPFactory.createUserSP().getCurrentUser();
        if (EmptyUtil.isNotEmpty(mUser)) {
            try {
                if (mUser.getBrandProviderLevel() == 5 && !isShowRealName && !ACGAppProduct.current().isOverseas()) {
                    mHomePresenter.getInfo();
                }
            } catch (Exception e) {
                hasLoadInitRealName = false;
                e.printStackTrace();
            }
        }
    }


    @Override
    public void getInfo(RealNameResponse response) {
        if (EmptyUtil.isNotEmpty(response)) {
            hasLoadInitRealName = false;
            // No real-name data means the user is not verified: the dialog is prepared and marked
            // pending, and showing it is left to isForceBlank, which first decides whether it may
            // be cancelled.
            if (response.getData() == null) {
                if (mRealNameDialog == null) {
                    mRealNameDialog = new RealNameDialog(MainActivity.this);
                }
                isShowRealName = true;
                //查询是否强制实名，再决定弹框能否取消
                mHomePresenter.isForceBlank();
            } else {
                mUser = SPFactory.createUserSP().getCurrentUser();
                if (null != mUser) {
                    long idcode = mUser.getIdCode();
                    //已标记过的用户不再弹出实名认证完成弹框
                    if (SPFactory.createOtherSP().getBoolValue(idcode + "showRealName", false)
                            || SPFactory.createOtherSP().getBoolValue(idcode + "showRealNameFinish", false)) {
                        return;
                    }

                    if (mFinishDialog == null) {
                        mFinishDialog = new RealNameFinishDialog(MainActivity.this);
                    }
                    RealNameResponse.DataBean dataBean = response.getData();
                    if (dataBean != null) {
                        mFinishDialog.setContent(dataBean.getRealName(), dataBean.getCardNo(), dataBean.getBankNo(), dataBean.getUserType());
                    }
                    if (!mFinishDialog.isShowing()) {
                        // The finish dialog is queued only when it is not already on screen, so
                        // repeated responses do not stack it.
                        DialogManager.showDelay(94, 0, mFinishDialog, this, null);
                    }
                }
            }
        } else {
            hasLoadInitRealName = false;
        }
    }

    @Override
    public void isForceBlank(ForceBlankResponse response) {
        // Only an explicit false makes the dialog cancellable; a null response or true leaves it
        // as constructed.
        if (response != null) {
            if (response.data == false) {
                if (mRealNameDialog != null) mRealNameDialog.setCancel(true);
            }
        }
        // Queues the dialog only when it exists and is not on screen. The pending flag is cleared
        // after queuing, so initRealName may query again later.
        if (mRealNameDialog == null || mRealNameDialog.isShowing()) return;
        DialogManager.showDelay(94, 0, mRealNameDialog, this, null);
        isShowRealName = false;
    }

    /**
     * 初始化tab数据
     */
    private void initTabData() {
        // The loading GIF is shown and the reload error view hidden before any menu source is
        // tried.
        Glide.with(this).asGif().load(R.drawable.icon_live_loading).into(iv_loading);
        loadingView.setVisibility(View.VISIBLE);
        hideErrView();
        Intent intent = getIntent();
        // A non-empty menuData list in the launching intent is applied directly without a request;
        // an empty or missing list falls back to getMenu.
        if (intent.hasExtra("menuData")) {
            List<ABMTabBean> menuData = (List<ABMTabBean>) intent.getSerializableExtra("menuData");
            if (EmptyUtil.isNotEmpty(menuData)) {
                LogUtils.d("菜单数据预加载", menuData.size() + "个");
                getMenuSuccess(menuData);
            } else {
                getMenu();
            }
        } else {
            getMenu();
        }
    }

    /**
     * 获取tab菜单数据，有缓存则优先使用缓存并预加载
     */
    private void getMenu() {
        // 有该用户的菜单缓存则直接使用，否则请求接口
        String cache = SPFactory.createOtherSP().getValue(HomeModel.getCurrentMenuCacheKey(), "");
        // The cache key comes from HomeModel for the current user. A cached JSON string is parsed
        // as TabMenuBean<ABMTabBean> and its data list is applied at once; otherwise the home
        // presenter fetches the menu.
        if (EmptyUtil.isNotEmpty(cache)) {
            getMenuSuccess(((TabMenuBean<ABMTabBean>) GsonUtils.fromJson(cache, new TypeToken<TabMenuBean<ABMTabBean>>() {
            }.getType())).getData());
        } else {
            mHomePresenter.getMenu();
        }
    }

    /**
     * 预加载其他tab页面
     */
    private void preOtherFrg() {
        // Only an explicit false from a loaded config disables preloading; when the config bean is
        // null, preloading still runs.
        AppConfigEntity configBean = AbmApplicationLike.getLikeInstance().getConfigBean();
        //如果后台开关关闭，则不预加载
        if (configBean != null && !configBean.fast_load_tabpage_andorid) {
            return;
        }

        //开关仅一次
        if (!mPreCreateSwitch) {
            return;
        }
        mPreCreateSwitch = false;

        try {
            mPreOtherIsSuccess = true;
            if (EmptyUtil.isNotEmpty(mMenuData)) {
                // Starts at index 1 because tab 0 is preloaded separately by preCreateHomeCmsFgt
                // into main_fragment.
                for (int index = 1; index < mMenuData.size(); index++) {
                    TabMenuBean.DataBean data = mMenuData.get(index);
                    if (data == null) {
                        continue;
                    }
                    String nativeUrl = mMenuData.get(index).nativeUrl;
                    String h5Url = mMenuData.get(index).getUrl();
                    String tag = "fragment_" + index;
                    // Each preloaded fragment is cached in mFragments and created in
                    // other_fragment under the tag "fragment_<index>", so a later tap finds it in
                    // bindNativeFragment or bindH5Fragment instead of building a new one.
                    if (EmptyUtil.isNotEmpty(nativeUrl)) {
                        //万能路由介入
                        Uri uri = Uri.parse(nativeUrl);
                        String routePath = "/" + uri.getHost() + uri.getPath();
                        // A failing native tab is skipped here without affecting the others; only
                        // an exception outside this inner block marks the whole preload as failed.
                        try {
                            Fragment fragment;
                            if (routePath.contains("/material/index")) {
                                fragment = new MaterialFragment();
                            } else {
                                Postcard postcard = ARouter.getInstance().build(routePath);
                                fragment = (Fragment) postcard.navigation();
                            }
                            if (null == fragment) {
                                continue;
                            }
                            mFragments.put(index, fragment);
                            String anchorTagId = uri.getQueryParameter("anchorTagId");
                            if (EmptyUtil.isNotEmpty(anchorTagId)) {
                                mAnchorTagId = anchorTagId;
                            }
                            if (EmptyUtil.isNotEmpty(mAnchorTagId)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("anchorTagId", mAnchorTagId);
                                fragment.setArguments(bundle);
                            }
                            mFragmentManager.preCreateFrg(R.id.other_fragment, fragment, tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (EmptyUtil.isEmpty(h5Url)) {
                            return;
                        }
                        Uri uri = Uri.parse(h5Url);
                        boolean fullScreen = TextUtils.equals(uri.getQueryParameter("fullScreen"), "1");
                        String uriTitle = uri.getQueryParameter("title");
                        // The URL's title parameter wins over the menu title, as in
                        // bindH5Fragment.
                        String title = data.getTitle();
                        if (EmptyUtil.isEmpty(uriTitle)) {
                            uriTitle = title;
                        }
                        TabWebFragment fragment = TabWebFragment.newInstance(h5Url, uriTitle, fullScreen);
                        mFragments.put(index, fragment);
                        mFragmentManager.preCreateFrg(R.id.other_fragment, fragment, tag);
                    }
                }
            }
        } catch (Exception e) {
            // Once a run fails, the flag stays false until the next run of this method sets it
            // back to true.
            mPreOtherIsSuccess = false;
            e.printStackTrace();
        }
    }

    /**
     * 查看预加载是否成功
     *
     * @return boolean
     */
    public boolean isPreOtherSuccess() {
        return mPreOtherIsSuccess;
    }

    /**
     * 预先create首页
     */
    private void preCreateHomeCmsFgt() {
        // Preloads tab 0 as a web page when it has no native URL or when the skeleton is not to be
        // shown. A native home tab shown with the skeleton is left for tabBarClk to bind.
        if (mMenuData.size() == 0) {
            return;
        }
        TabMenuBean.DataBean data = mMenuData.get(0);
        if (data == null) {
            return;
        }

        boolean isShowSkeleton = HomeApiCacheManager.getInstance().isShowSkeleton();
        if (TextUtils.isEmpty(data.nativeUrl) || !isShowSkeleton) {

            String h5Url = data.getUrl();

            Uri uri = Uri.parse(h5Url);
            boolean fullScreen = TextUtils.equals(uri.getQueryParameter("fullScreen"), "1");
            String uriTitle = uri.getQueryParameter("title");
            String title = data.getTitle();
            if (EmptyUtil.isEmpty(uriTitle)) {
                uriTitle = title;
            }
            TabWebFragment fragment = TabWebFragment.newInstance(h5Url, uriTitle, fullScreen);

            // The preloaded home URL is also saved under home_tab_preload_url.
            SPFactory.createOtherSP().saveValue("home_tab_preload_url", h5Url);
            mFragments.put(0, fragment);
            mFragmentManager.preCreateFrg(R.id.main_fragment, fragment, "fragment_0");
        }
    }


    /**
     * Gets curr fgt.
     *
     * @return the curr fgt
     */
    @Override
    public Fragment getCurrFgt() {
        // Returns null when no fragments exist yet or when the shown tab has not been bound, so
        // callers check the type before using it.
        if (EmptyUtil.isNotEmpty(mFragments)) {
            return mFragments.get(mShowIndex);
        }
        return null;
    }

    /**
     * 获取当前tab信息
     *
     * @return
     */
    public String getTabInfo() {
        // Returns the title of the selected tab, or an empty string when the adapter or its data
        // is missing.
        if (mTabAdapter != null) {
            TabMenuBean.DataBean data = mTabAdapter.getData(mShowIndex);
            if (null != data) {
                return data.getTitle();
            }
        }
        return "";
    }

    /**
     * Used when the filtered menu has exactly one entry. The page fills the screen with no tab bar
     * margin, and any earlier single page is removed before the new one is added to
     * main_single_fragment.
     */
    private void showOneTabHome(ABMTabBean data) {
        hideErrView();
        View view = findViewById(R.id.main_fragment);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = 0;
        view.setLayoutParams(layoutParams);
        if (null != singleFragment) {
            mFragmentManager.remove(singleFragment);
            singleFragment = null;
        }
        String nativeUrl = data.nativeUrl;
        String h5Url = data.getUrl();
        String title = data.getTitle();
        // A native URL is resolved the same way as in bindNativeFragment, with material routes
        // built directly; otherwise a web page is built with the URL title taking precedence.
        if (!TextUtils.isEmpty(nativeUrl)) {
            //万能路由介入
            Uri uri = Uri.parse(nativeUrl);
            String routePath = "/" + uri.getHost() + uri.getPath();
            if (routePath.contains("/material/index")) {
                singleFragment = new MaterialFragment();
            } else {
                Postcard postcard = ARouter.getInstance().build(routePath);
                singleFragment = (Fragment) postcard.navigation();
            }
        } else {
            Uri uri = Uri.parse(h5Url);
            boolean fullScreen = TextUtils.equals(uri.getQueryParameter("fullScreen"), "1");
            String uriTitle = uri.getQueryParameter("title");
            if (EmptyUtil.isEmpty(uriTitle)) {
                uriTitle = title;
            }
            singleFragment = TabWebFragment.newInstance(h5Url, uriTitle, fullScreen);
        }
        mFragmentManager.add(R.id.main_single_fragment, singleFragment);
    }


    /**
     * 清空所有的fragment
     */
    private void removeAllFragment() {
        // mShowIndex goes back to 0 here, so callers that want to keep the current tab read
        // mTabAdapter.getSelect() afterwards. commitAllowingStateLoss lets this run even after the
        // activity state has been saved.
        mShowIndex = 0;
        mFragments.clear();
        Fragment[] fragments = mFragmentManager.getFragments().toArray(new Fragment[]{});
        mFragmentManager.remove(fragments);
        mFragmentManager.beginTransaction().commitAllowingStateLoss();
    }

    /**
     * Adds menu_id with "&" when the URL already has a query and with "?" otherwise: ("p?a=1", 7)
     * gives "p?a=1&menu_id=7" and ("p", 7) gives "p?menu_id=7".
     */
    private String addWeexMenuId(String url, int menuId) {
        StringBuilder sb = new StringBuilder(url);
        int flag = sb.indexOf("?");
        if (flag != -1) {
            sb.append("&menu_id=");
        } else {
            sb.append("?menu_id=");
        }
        sb.append(menuId);
        return sb.toString();
    }

    /**
     * 重新刷新所有页面
     */
    private void reloadData() {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        // The wait lists of all dialog level controllers are cleared, so dialogs queued before the
        // reload are not shown over the new tabs.
        List<SimpleDialogLevelController> list = DialogLevelController.getInstance().getLevelList();
        if (EmptyUtil.isNotEmpty(list)) {
            for (SimpleDialogLevelController controller : list) {
                controller.getWaitList().clear();
            }
        }

        removeAllFragment();
        mTabAdapter.clear();
        Glide.with(this).asGif().load(R.drawable.icon_live_loading).into(iv_loading);
        loadingView.setVisibility(View.VISIBLE);
        hideErrView();
        // Unlike initTabData, this always asks the presenter and skips both the intent list and
        // the cache.
        mHomePresenter.getMenu();
        mNeedCheck = true;
    }

    /**
     * On event main thread.
     *
     * @param event the event
     */
    @Override
    public void onEventMainThread(SDBaseEvent event) {
        super.onEventMainThread(event);
        // Any tag not listed here is handled only by the base class.
        switch (EnumEventTag.valueOf(event.getTagInt())) {
            case LOGIN_SUCCESS:
            case CHANGE_ACCOUNT:
            case TOGGLE_ACCOUNT_SUCCESS: {
                //关闭自开播页面
                ACGMsgManager.getInstance().sendMessage("close_live_page", "");

                // This drops every subscription under this page id, including the badge and
                // channel ones made in onCreate, which are made again right after.
                ACGMsgManager.getInstance().unSubscribeByPageId(this.toString());
                // The badge and channel subscriptions are the same as those made in onCreate.
                ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "app_icon_badge_event", o -> {
                    IconBadgeUtil.getInstance(getApplication()).setIconBadgeNum(o);
                }));
                ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "main_area_select_event", o -> {
                    CRouterHelper.getInstance().build("/selectChannel/showDialog").navigation();
                }));
                // Clears the tabs and loads the menu for the now current user, then reports the
                // login to the message queue using the stored user.
                removeAllFragment();
                mTabAdapter.clear();
                initTabData();
                mNeedCheck = true;
                CommonMsgUtils.sendLoginSuccessToMQ(MQUtils.convertUserInfoBeanBeanToMap(SPFactory.createUserSP().getCurrentUser()));
                AbmAliLogTools.sendLogToMainTabOnEventMainThread();
            }
            break;
            case NEW_CHANGE_ACCOUNT: {
                // With isChangeAccount set, getMenuSuccess preloads at once and, for a menu with
                // several tabs, resets the shown tab to 0. Reopening mPreCreateSwitch lets the new
                // account's other tabs be preloaded.
                isChangeAccount = true;
                mPreCreateSwitch = true;
                removeAllFragment();
                // removeAllFragment has just reset mShowIndex to 0, so the adapter's selection is
                // read back into it.
                mShowIndex = mTabAdapter.getSelect();
                mTabAdapter.clear();
                initTabData();
                mNeedCheck = true;
                mHomePresenter.bindCID(this);
                CommonMsgUtils.sendSwitchAccountToMQ(MQUtils.convertUserInfoBeanBeanToMap(SPFactory.createUserSP().getCurrentUser()));
                mMainTabPresenter.getImportantNotification();
            }
            break;
            case CHANGE_SITE: {
                // The locale is applied before the reload, so the rebuilt fragments use the new
                // site's language. The selected tab index is kept as in NEW_CHANGE_ACCOUNT.
                updateAppLocaleSetting();
                removeAllFragment();
                mShowIndex = mTabAdapter.getSelect();
                mTabAdapter.clear();
                initTabData();
                showAdDialog();
            }
            break;
            case SHOW_MATERIAL_FGT: {
                // Always selects index 2, without the tab-count check that getBaseInfoBean applies
                // to material jumps.
                setCurrentPage(2);
                break;
            }
            case ACCOUNT_DOWNGRADE:
                // Reloads without clearing first; getMenuSuccess sees the flag and does the
                // clearing before applying the menu.
                mIsFrmDownGrade = true;
                initTabData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedCheck) {
            mNeedCheck = false;
        }
        //加载失败，或等级大于1但菜单不足两项时重新初始化
        if (mIsLoadTabFail || (null != mUser && mUser.getBrandProviderLevel() > 1 && EmptyUtil.isNotEmpty(mMenuData) && mMenuData.size() < 2)) {
            mIsLoadTabFail = false;
            initTabData();
        }
        checkInviteCodeBindStatus(mShowIndex);
        showMainAreaDialog();
    }

    private void checkInviteCodeBindStatus(int index) {
        // Only the home tab checks the invite-code binding; the answer arrives in
        // isCompanySubordinate.
        if (index == 0) {
            //监听用户绑定邀请码状态
            mHomePresenter.isCompanySubordinate();
        }
    }

    /**
     * A new Configuration carrying only the app locale is applied to this activity's resources.
     */
    private void updateAppLocaleSetting() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setLocale(MultilingualUtils.getAppLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 首页展示全屏的用户协议
     */
    private void showAgreement() {
        // A new presenter is created per call; a policy list in the response arrives in
        // respShowAgreement.
        new AgreementPresenter(this).queryNeedPolicyList("1");
    }

    /**
     * 首页展示弹框的用户协议
     */
    private void showDialogAgreement() {
        // Runs on every tab switch. The response arrives in showDialogAgreement, which stays
        // silent once the full-screen agreement has been shown.
        if (agreementPresenter == null) {
            agreementPresenter = new AgreementPresenter(this);
        }

        agreementPresenter.queryNeedPolicyListForDialog("1");
    }

    /**
     * The mode is stored per tab, with -1 meaning the selected tab. It is applied to the window
     * only once any fragment exists; before that it is only stored, and controlStatusBar applies
     * it on the next switch to that tab.
     */
    public void setStatusBarDarkMode(int position, boolean isDarkMode) {
        if (mSelectChangeStatusModeData == null) {
            mSelectChangeStatusModeData = new HashMap<>();
        }
        if (position == -1) {
            position = mTabAdapter.getSelect();
        }
        mSelectChangeStatusModeData.put(position, isDarkMode);
        if (EmptyUtil.isNotEmpty(mFragments)) {
            ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), isDarkMode);
        }
    }

    /**
     * 等级检查结果
     *
     * @param needReload 是否需要重新刷新
     */
    @Override
    public void respLevel(boolean needReload) {
        // A true result rebuilds every tab through reloadData.
        if (needReload) {
            reloadData();
        }
    }

    @Override
    public void showNetErrorView(String code) {
        if (null != mErrorPageView) {
            mErrorPageView.setErrorType(code);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void getMenuSuccess(List<ABMTabBean> menu) {
        // Ignored if the page is finishing. The loading view and the error page are hidden before
        // the menu is checked, and an empty menu stops here with nothing else shown.
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (null != mErrorPageView) {
            mErrorPageView.hideErrorPageView();
        }
        if (EmptyUtil.isEmpty(menu)) {
            // 不显示空白页
            return;
        }
        //拿到菜单后进行实名认证判断
        if (!hasLoadInitRealName) {
            hasLoadInitRealName = true;
            initRealName();
        }
        mMenuData = menu;

        mUser = SPFactory.createUserSP().getCurrentUser();

        if (null != mUser) {
            // A positive menu level removes every entry that MenuUtils rejects for that level and
            // the tj level. Null entries are kept, and since mMenuData is the received list, that
            // list is filtered in place.
            if (mUser.getMenuUserLevel() > 0) {
                for (Iterator<ABMTabBean> iterator = mMenuData.iterator(); iterator.hasNext(); ) {
                    ABMTabBean abmTabBean = iterator.next();
                    if (null == abmTabBean) {
                        continue;
                    }
                    if (!MenuUtils.isContainerLevel(abmTabBean, mUser.getMenuUserLevel(), mUser.getTjLevel())) {
                        iterator.remove();
                    }
                }
            }
            // Preloading needs a positive id code; otherwise the account is only logged as an
            // error. Other tabs are preloaded 600 ms after the home tab, or at once after an
            // account change.
            if (mUser.getIdCode() > 0) {
                preCreateHomeCmsFgt();
                if (isChangeAccount) {
                    preOtherFrg();
                } else {
                    ThreadUtil.runOnUiThread(this::preOtherFrg, 600);
                }
            } else {
                AbmAliLogTools.sendLogToErrAccount(mUser.getIdCode(), mUser.getBrandProviderLevel());
            }
        }

        List<TabMenuBean.DataBean> menus = mTabAdapter.getData();
        // If the filtered menu equals what the adapter already shows, for example the same menu
        // loaded twice, nothing is rebuilt and only the account-change flag is cleared.
        if (menu.equals(menus)) {
            isChangeAccount = false;
            return;
        }
        View fragmentLayout = findViewById(R.id.main_fragment);
        // Several tabs show the tab bar and keep the 50dp container margin; a single tab hides the
        // bar and removes the margin.
        if (mMenuData.size() > 1) {
            SDViewUtil.show(mTabContainer);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragmentLayout.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.height_size_50dp);
            fragmentLayout.setLayoutParams(layoutParams);
        } else {
            SDViewUtil.hide(mTabContainer);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragmentLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            fragmentLayout.setLayoutParams(layoutParams);
        }
        if (mMenuData.size() == 1) {
            isChangeAccount = false;
            SDViewUtil.hide(mTabContainer);
            showOneTabHome(mMenuData.get(0));
            return;
        }
        // After an account change tab 0 is the default. Otherwise a previous index within range
        // becomes the adapter's default and mShowIndex itself goes back to 0; for 4 tabs, an index
        // of 3 is kept and an index of 5 is ignored.
        if (isChangeAccount) {
            mTabAdapter.setDefaultShowIndex(0);
            isChangeAccount = false;
            mShowIndex = 0;
        } else {
            if (mShowIndex < mMenuData.size() && mShowIndex > -1) {
                mTabAdapter.setDefaultShowIndex(mShowIndex);
                mShowIndex = 0;
            }
        }
        //底部tab逻辑
        findViewById(R.id.main_single_fragment).setVisibility(View.GONE);
        fragmentLayout.setVisibility(View.VISIBLE);
        //这里是weex页面降级触发的代码
        if (mIsFrmDownGrade) {
            removeAllFragment();
            mTabAdapter.clear();
            mTabAdapter.setDefaultShowIndex(pageForWeexPosition);
            pageForWeexPosition = 0;
            mIsFrmDownGrade = false;
        }
        // A pending BaseInfoBean jump makes the adapter reset its index before the new data is
        // set.
        if (mLocationPos > -1) {
            mTabAdapter.resetIndex();
            mLocationPos = -1;
        }
        mTabAdapter.setData(mMenuData);
        // Binds tab 0 directly, which skips the listener's same-index check, then replays any tab
        // index that came with a push.
        tabBarClk(mMenuData.get(0), 0);
        parsePushData();

    }

    private void parsePushData() {
        // mExtraTabIndex is replayed as a sticky BaseInfoBean marked as a push, so getBaseInfoBean
        // selects that tab after its 1000 ms delay; it is reset to 0 so the replay happens once.
        if (mExtraTabIndex != 0) {
            BaseInfoBean baseInfoBean = new BaseInfoBean();
            baseInfoBean.setContext(Router.context);
            baseInfoBean.setTabIndex(mExtraTabIndex);
            baseInfoBean.setFrmPush("true");
            EventBus.getDefault().postSticky(baseInfoBean);
        }
        mExtraTabIndex = 0;
    }

    @Override
    public void showEmptyMenuView() {
        mErrorPageView.showErrorPageView("abm://app/main", "menu is empty");
    }

    @Override
    public void respShowAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {
        // The flag is saved before the full-screen dialog is queued, so showDialogAgreement no
        // longer shows the smaller dialog.
        SPFactory.createOtherSP().saveBoolValue("isShowFullScreenDialog", true);
        AgreementFullScreenDialog dialog = new AgreementFullScreenDialog(this);
        dialog.setPolicyList(policyList);
        DialogManager.showDelay(96, 0, dialog, this, null);
    }

    @Override
    public void showDialogAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {
        if (!SPFactory.createOtherSP().getBoolValue("isShowFullScreenDialog")) {
            if (mAgreementDialog == null) {
                // The dialog is built once and reused until its dismiss callback clears the field.
                // Cancelling ends the whole process with System.exit(0), and agreeing signs the
                // policy, with the result going to signRolePolicy.
                mAgreementDialog = new AgreementSignDialog(this, policyList, new AgreementSignDialog.CallBack() {
                    @Override
                    public void onClickCancel() {
                        System.exit(0);
                    }

                    @Override
                    public void onClickAgree() {
                        if (agreementPresenter != null) {
                            agreementPresenter.signRolePolicy("1");
                        }
                    }
                });
            }
            if (!mAgreementDialog.isShowing()) {
                // setCancel(false) is applied before each show, so the dialog can only be closed
                // through its own buttons.
                mAgreementDialog.setCancel(false);
                DialogManager.showDelay(96, 0, mAgreementDialog, this, dialog -> mAgreementDialog = null);
            }
        }
    }

    @Override
    public void signRolePolicy(PolicyDataResponse dataResponse) {
        // A successful signing re-runs the level check; a null response or false data shows a
        // toast instead.
        if (dataResponse != null && dataResponse.getData()) {
            mHomePresenter.checkLevel();
        } else {
            ToastUtils.show("协议签署失败");
        }
    }

    @Override
    public void signRolePolicyError(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    private void checkPushSwitchDlg() {
        boolean isNotificationPermissionOpen = NotificationPermissionManager.isNotificationPermissionOpen();
        // Shown only when notification permission is off and AcgOtherSpTools reports the guide is
        // still needed for "5.0.4"; the dismiss callback clears the field.
        if (!isNotificationPermissionOpen && AcgOtherSpTools.isNeedShowPushSwitchDlg("5.0.4")) {
            if (null == mPushSwitchGuideDlg) {
                mPushSwitchGuideDlg = new PushSwitchGuideDlg(this);
            }
            DialogManager.showDelay(99,
                    0, mPushSwitchGuideDlg,
                    this, dialog -> mPushSwitchGuideDlg = null);
        }
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // This layout has to contain every view id looked up in this class, such as main_fragment,
        // other_fragment, main_single_fragment, ll_tab and tab_bar_rlv.
        return R.layout.activity_tab;
    }

    private void hideErrView() {
        if (null == errView) {
            return;
        }
        errView.setVisibility(View.GONE);
    }

    private void showPolicy(PolicyUpgradeVersionBean policyUpgradeVersionBean) {
        if (null == policyUpgradeVersionBean) {
            return;
        }
        // The update dialog appears only when an upgrade is needed, and its dismiss callback
        // reports the bean to the tab presenter.
        if (policyUpgradeVersionBean.isNeedUpgradePolicy()) {
            PolicyProviderHelper.showUpdatePolicy(this, policyUpgradeVersionBean,
                    dialogInterface -> {
                        mMainTabPresenter.collectPolicyLog(policyUpgradeVersionBean);
                    });
        }
    }

    /** the Weex pages' backToHome (WXUIStackModule) switches the tab through this */
    public void setCurrentPageForWeex(int type) {
        setCurrentPage(type);
    }

    @Override
    protected void setCurrentPage(int position) {
        if (null != mTabAdapter) {
            mTabAdapter.setSelect(position);
            if (mTabAdapter.getTabItemListener() != null) {
                mTabAdapter.getTabItemListener().onItemClick(null, position);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra("type");
            // A push notification intent always returns to the home tab and skips the preview
            // handling below. Otherwise a tabIndex string extra is converted with
            // Util.convertStrToInt and selected.
            if ("pushNotify".equals(type)) {
                setCurrentPage(0);
                return;
            } else if (intent.hasExtra(EXTRA_KEY_TAB_INDEX)) {
                setCurrentPage(Util.convertStrToInt(intent.getStringExtra(EXTRA_KEY_TAB_INDEX)));
            }
        }
        dealPreviewData(intent);
    }

    private void dealPreviewData(Intent intent) {
        // A preview intent of type "calendar" also switches to the home tab.
        boolean preview = intent.getBooleanExtra("preview", false);
        String key = intent.getStringExtra("type");
        if (preview && "calendar".equals(key)) {
            setCurrentPage(0);
            Fragment fragment = mFragments.get(0);
        }
    }

    @Override
    public void onForeground(Activity activity) {
        // Each return to the foreground runs the same command-parse route as onCreate.
        CRouterHelper.getInstance().build("/command/parse").navigation();
    }

    @Override
    public void onBackground(Activity activity) {
        // Going to the background refreshes channel info through the presenter.
        mMainActivityPresenter.refreshChannelInfo();
    }

    @Override
    public void checkPolicyIsNeedUpgradeResult(PolicyUpgradeVersionBean bean) {
        // Reached after the policy check started by a switch to the home tab.
        showPolicy(bean);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Fragment tabFragment = getCurrFgt();
        // Only X5 web pages get the pause hook; other tab fragments rely on their own lifecycle.
        if (tabFragment instanceof BaseX5WebFragment) {
            ((BaseX5WebFragment) tabFragment).processWhenPause();
        }
    }
}
