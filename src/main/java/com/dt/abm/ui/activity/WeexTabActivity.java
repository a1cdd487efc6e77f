/*
 * Runs the app's bottom-tab home screen. A menu list comes from the launch intent or from
 * HomePresenter.getMenu and arrives in respMenu, which filters it by the user's level and binds it
 * into a horizontal RecyclerView adapter. Selecting a tab, whether by tap, by the adapter's
 * automatic click after binding, or through setCurrentPage, builds or reuses one Fragment per
 * position and toggles it into a container. The Fragment is a routed native page, a TabWxFragment
 * for .weex.js urls, or a TabH5Fragment. The activity also receives presenter callbacks and
 * EventBus events and queues its dialogs through DialogManager. Menu reloads run in this order:
 * removeAllFragment, adapter clear and resetIndex, getMenu, then respMenu.
 */
package com.dt.abm.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.LibBaseManager;
import com.bravolin.base.bean.BaseInfoBean;
import com.bravolin.base.bean.GoodShareInfoResponse;
import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.base.bean.PasswordStyleResponse;
import com.bravolin.base.bean.StatusBarEvent;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.bean.resp.ShareQrCodeResp;
import com.bravolin.base.helper.PolicyVersionHelper;
import com.bravolin.base.manager.SDFragmentManager;
import com.bravolin.base.mvp.p.ShareQrCodePresenter;
import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.base.utils.StatusBarUtil;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.buriedpoint.maintab.MainTabAgent;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.common.CommonSp;
import com.bravolin.cache.sp.other.AcgOtherSpTools;
import com.bravolin.home.api.ApiService;
import com.bravolin.home.fragment.HomeCmsFragment;
import com.bravolin.home.manager.HomeApiCacheManager;
import com.bravolin.home.manager.TimeStampManager;
import com.bravolin.home.model.PolicyDataResponse;
import com.bravolin.home.model.QueryNeedPolicyListResponse;
import com.bravolin.home.utils.AdvertShowFlagUtils;
import com.bravolin.home.view.dialog.AgreementNewDialog;
import com.bravolin.home.view.dialog.GrowValueThirtyDialog;
import com.bravolin.home.view.dialog.GrowValueTwoHundredDialog;
import com.bravolin.home.view.dialog.SpreaderNewDialog;
import com.bravolin.home.view.dialog.invitecode.InputInviteCodeDialog;
import com.bravolin.learncenter.manager.MediaPlayMana;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.material.ui.fragement.MaterialFragment;
import com.bravolin.resources.entity.ResourceBindData;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IMultipleIntentProvider;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.config.ShowDlgParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.user.bean.AgreementEntity;
import com.bravolin.user.bean.ProtocolVersion;
import com.bravolin.user.widgets.dialog.RealNameDialog;
import com.bravolin.user.widgets.dialog.RealNameFinishDialog;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.cms.ui.container.AccessContainerFragment;
import com.dalverix.library.dialoglevel.dialoglevel.DialogManager;
import com.dalverix.library.dialoglevel.dialoglevel.controller.DialogLevelController;
import com.dalverix.library.dialoglevel.dialoglevel.controller.SimpleDialogLevelController;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.weex.util.AppBridgeUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dt.abm.ApkConstant;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.entity.InviteResponse;
import com.dt.abm.model.APPMenuEntity;
import com.dt.abm.model.AppConfigEntity;
import com.dt.abm.model.ForceBlankResponse;
import com.dt.abm.model.GrowthGradeAlertResponse;
import com.dt.abm.model.RealNameResponse;
import com.dt.abm.mvp.p.AgreementPresenter;
import com.dt.abm.mvp.p.HomePresenter;
import com.dt.abm.mvp.p.InvitePresenter;
import com.dt.abm.mvp.v.AgreementView;
import com.dt.abm.mvp.v.HomeView;
import com.dt.abm.mvp.v.InviteView;
import com.dt.abm.policy.PolicyPresenter;
import com.dt.abm.policy.PolicyProviderHelper;
import com.dt.abm.ui.activity.main.MainBusinessProvider;
import com.dt.abm.ui.activity.main.MainTabActivity;
import com.dt.abm.ui.dialog.PushSwitchGuideDlg;
import com.dt.abm.ui.fragment.TabH5Fragment;
import com.dt.abm.ui.fragment.TabWxFragment;
import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.utils.NotificationPermissionManager;
import com.dt.abm.utils.SDActivityManager;
import com.dt.abm.utils.SDFileUtil;
import com.dt.abm.utils.SDViewUtil;
import com.dt.abm.views.dialog.AgreementFullScreenDialog;
import com.google.gson.Gson;
import com.sunday.eventbus.SDBaseEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 首页Tab容器，承载底栏各Tab对应的页面
 */
public class WeexTabActivity extends MainTabActivity implements HomeView, View.OnClickListener, AgreementView, InviteView {
    /**
     * loadingView shows an animated GIF while the menu loads, and errView holds the reload button
     * used when loading fails.
     */
    private View loadingView, errView;
    private ImageView iv_loading;
    private TabItemAdapter mTabAdapter;
    private RecyclerView mRecyclerView;
    private SDFragmentManager mFragmentManager;
    /**
     * Cache of tab fragments keyed by tab position. The click handler, preOtherFrg and
     * preCreateHomeCmsFgt fill it, and removeAllFragment empties it. A position with an entry is
     * reused instead of rebuilt.
     */
    private HashMap<Integer, Fragment> mFragments = new HashMap<>(5);
    /**
     * Position of the tab whose fragment is showing; -1 means none. The click handler uses it to
     * ignore repeat taps on the same tab. respMenu also reads it to restore a previous selection
     * after a reload.
     */
    private int showIndex = -1;
    /**
     * Time of the last back press, compared in exitApp to detect a second press within 2000 ms.
     */
    private long exitTime;
    private View tabContainer;
    /**
     * Last known user level. respMenu refreshes it from stored user data, and respLevel compares
     * against it to decide whether the menu must be reloaded.
     */
    private int mUserLevel;
    /**
     * Set by the ACCOUNT_DOWNGRADE event. The next respMenu then rebuilds every tab and opens
     * pageForWeexPosition, and clears the flag afterwards.
     */
    private boolean mIsFrmDownGrade;
    /**
     * Set when the menu request fails, so onResume retries initTabData once and clears it.
     */
    private boolean mIsLoadTabFail;
    /**
     * True between getInfo deciding to show the real-name dialog and isForceBlank actually queuing
     * it. initRealName uses it to avoid requesting the info again meanwhile.
     */
    private boolean isShowRealName = false;

    private HomePresenter mHomePresenter;
    private MainBusinessProvider mBusinessProvider;

    /**
     * 待切换的Tab位置，菜单加载完成后生效
     */
    private int mLocationPos = -1;
    private ErrorPageView mErrorPageView;
    private BaseLoadDialog mShareLoading;
    private BaseLoadDialog mLoadingDialog;
    private ShareQrCodePresenter mQrCodePresenter;
    private RealNameDialog mRealNameDialog;
    private RealNameFinishDialog mFinishDialog;
    private PushSwitchGuideDlg mPushSwitchGuideDlg;
    private TabWxFragment singleFragment;


    /**
     * 协议弹窗
     */
    private AgreementNewDialog agreementDialog;
    private AgreementPresenter agreementPresenter;
    private PolicyPresenter mPolicyPresenter;
    /**
     * The current, level-filtered menu. After mTabAdapter.setData, the adapter holds this same
     * list object, so mTabAdapter.clear also empties it.
     */
    private List<APPMenuEntity.APPMenuBean> menuData;
    /**
     * When true, the next onResume runs showPolicy once. It is set again after every login,
     * account switch or reload.
     */
    private boolean mNeedCheck = true;
    /**
     * Suppresses the tab-bar analytics event for the first selection, which comes from the
     * automatic click rather than the user.
     */
    private boolean mIsFirst = true;
    /**
     * Makes preOtherFrg a one-shot. No shown code sets it back to true, so background pre-creation
     * runs at most once per activity instance.
     */
    private boolean preCreateSwitch = true;
    /**
     * Result of the last preOtherFrg run, exposed by isPreOtherSuccess; it turns false if building
     * any pre-created tab threw.
     */
    private boolean preOtherIsSuccess = true;
    private SpreaderNewDialog spreaderDialog;
    /**
     * Anchor passed to newly built native fragments as the "anchorTagId" argument. It is set by a
     * SHOW_MATERIAL event or taken from a native_url query, and it persists across later tabs.
     */
    private String anchorTagId;

    private CompositeDisposable mCompositeDisposable;
    /**
     * Status-bar dark-mode choice remembered per tab position, so switching back to a tab restores
     * its last mode. Positions with no entry default to dark mode in the click handler.
     */
    private HashMap<Integer, Boolean> mSelectChangeStatusModeData = null;

    /**
     * Guards initRealName so respMenu calls it only once per load cycle. getInfo and a failing
     * initRealName reset it, which lets the next respMenu ask again.
     */
    private boolean hasLoadInitRealName = false;
    private UserInfoBean mUser;

    /**
     * Written only by setCurrentPageForWeex and read by respMenu during a downgrade rebuild, after
     * which it goes back to 0.
     */
    private int pageForWeexPosition = 0;//记录当前weex页面存在position


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The slide transition is applied before super.onCreate, so it takes effect as this
        // activity enters.
        this.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
        super.onCreate(savedInstanceState);

        UIStackHelper.getInstance().popToFirst(WeexTabActivity.class);

        //添加微信至APP的逻辑
        initWechatToAPP();
        // Caches the stored user and its level for use before the first menu response. A missing
        // user leaves mUserLevel at 0, which later disables level filtering in respMenu.
        mUser = SPFactory.createUserSP().getUser(UserInfoBean.class);
        if (mUser != null) {
            mUserLevel = mUser.getBrandProviderLevel();
        }
    }

    //添加微信至APP的逻辑
    private void initWechatToAPP() {
        // Only runs when the launch intent carries an "extInfo" extra. An empty value is ignored.
        Intent intent = getIntent();
        //带有extInfo时，延迟执行其中的router跳转
        if (intent.hasExtra("extInfo")) {
            String extInfo = intent.getStringExtra("extInfo");
            if (EmptyUtil.isEmpty(extInfo)) {
                return;
            }

            // After a 500 ms delay on the UI thread, the extra is parsed as JSON and its "router"
            // field is handed to the IMultipleIntentProvider found by RouterHelper. Malformed JSON
            // or a missing provider throws inside the try block and is only printed, so startup
            // continues.
            ThreadUtil.runOnUiThread(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(extInfo);
                    String router = jsonObject.optString("router");
                    //执行router跳转
                    IMultipleIntentProvider intentProvider = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                    intentProvider.executeIntent(this, router);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500);

        }
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_tab;
    }

    @Override
    public boolean isMainAct() {
        return true;
    }

    @Override
    public void initView() {
        // The disposable set is created here so presenters can register work through
        // bindDisposable. onDestroy disposes it and sets it to null, and bindDisposable recreates
        // it if needed.
        mCompositeDisposable = new CompositeDisposable();
        mFragmentManager = new SDFragmentManager(getSupportFragmentManager());
        mErrorPageView = findViewById(R.id.errorPageView);
        // The error page's refresh button requests both the menu and the growth-grade alert, just
        // as initTabData does, without showing the loading GIF.
        mErrorPageView.setOnRefreshClickListener(() -> {
            if (mHomePresenter != null) {
                mHomePresenter.getMenu();
                mHomePresenter.getGrowthGradeAlert();
            }
        });
        tabContainer = this.findViewById(R.id.ll_tab);
        loadingView = this.findViewById(R.id.ll_loading);
        errView = this.findViewById(R.id.layout_err);
        iv_loading = loadingView.findViewById(R.id.iv_loading);
        Button btn_reload = errView.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(this);

        mRecyclerView = this.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        // The adapter starts with an empty list and default index 0. The real menu arrives later
        // through setData in respMenu, and binding then auto-clicks the default tab.
        mTabAdapter = new TabItemAdapter(Collections.emptyList());
        mTabAdapter.setDefaultShowIndex(0);
        mRecyclerView.setAdapter(mTabAdapter);
        // Central tab-switch handler, called by taps, by the adapter's automatic click and by
        // setCurrentPage. The view argument may be null and is never used.
        mTabAdapter.setOnItemClickListener((view, position) -> {
            // Reselecting the visible tab does nothing. showIndex is updated before the item
            // lookup, so an out-of-range position still marks it as shown.
            if (showIndex == position) {
                return;
            }
            showIndex = position;
            APPMenuEntity.APPMenuBean item = mTabAdapter.getData(position);

            if (EmptyUtil.isEmpty(item)) {
                return;
            }

            // Each real tab switch re-queries policies that need agreement, and asks the presenter
            // to check the level; a level change comes back through respLevel and reloads the
            // menu.
            showDialogAgreement();

            //校验用户等级，等级变化时重新加载菜单
            mHomePresenter.checkLevel();

            // The tag "fragment_" plus position matches the tags preOtherFrg and
            // preCreateHomeCmsFgt use, so fragments created ahead of time are found under the same
            // name.
            String fragmentTag = "fragment_" + position;
            String nativeUrl = item.native_url;
            // A non-empty native_url takes precedence over url and selects the routed native-page
            // branch.
            if (!TextUtils.isEmpty(nativeUrl)) {
                //原生页面形式
                AbmApplicationLike.getLikeInstance().getIsWeexTabClk().set(false);

                Fragment currentFragment = null;
                if (mFragments.containsKey(position)) {
                    currentFragment = mFragments.get(position);
                    if (currentFragment instanceof MaterialFragment) {
                        MaterialFragment.displayMode = 2;
                    }
                } else {
                    Uri uri = Uri.parse(nativeUrl);
                    String path = "/" + uri.getHost() + uri.getPath();
                    try {
                        // ARouter builds the fragment instance. A route that yields no Fragment,
                        // or throws, leaves currentFragment null, and the tab simply does not
                        // switch.
                        currentFragment = ((Fragment) ARouter.getInstance().build(path).navigation());
                        if (currentFragment != null) {
                            if (currentFragment instanceof MaterialFragment) {
                                MaterialFragment.displayMode = 2;
                            }
                            mFragments.put(position, currentFragment);
                            // An anchor in this url replaces the stored one. Any stored anchor,
                            // even one from an earlier event, becomes the new fragment's only
                            // argument.
                            String anchorId = uri.getQueryParameter("anchorTagId");
                            if (EmptyUtil.isNotEmpty(anchorId)) {
                                anchorTagId = anchorId;
                            }
                            if (EmptyUtil.isNotEmpty(anchorTagId)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("anchorTagId", anchorTagId);
                                currentFragment.setArguments(bundle);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                // Position 0 always lives in main_fragment and every other tab in other_fragment.
                // SDFragmentManager.toggle receives the whole cache along with the target and its
                // tag.
                if (currentFragment != null) {
                    if (position == 0) {
                        mFragmentManager.toggle(R.id.main_fragment, mFragments, currentFragment, fragmentTag);
                    } else {
                        mFragmentManager.toggle(R.id.other_fragment, mFragments, currentFragment, fragmentTag);
                    }
                }
            } else if (EmptyUtil.isNotEmpty(item.url) && item.url.startsWith("https")) {
                if (item.url.contains(".weex.js")) {
                    AbmApplicationLike.getLikeInstance().getIsWeexTabClk().set(true);

                    //weex形式
                    Fragment froWex = null;
                    // The position is added to the url as menu_id before creating or reloading the
                    // page, so the same url on two tabs gives two different addresses.
                    final String tempUrl = addWeexMenuId(item.url, position);

                    // A cached fragment is reused as is. Its arguments keep the url from when it
                    // was first built.
                    if (mFragments.containsKey(position)) {
                        froWex = mFragments.get(position);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", tempUrl);
                        bundle.putInt("index", position);
                        froWex = new TabWxFragment();
                        froWex.setArguments(bundle);
                        mFragments.put(position, froWex);
                    }

                    if (position == 0) {
                        mFragmentManager.toggle(R.id.main_fragment, mFragments, froWex, fragmentTag);
                    } else {
                        mFragmentManager.toggle(R.id.other_fragment, mFragments, froWex, fragmentTag);
                    }

                    // After toggling, an already attached TabWxFragment found under its tag is
                    // refreshed and reloads its script with the menu_id url, so revisiting a
                    // script tab fetches fresh content.
                    if (froWex != null && froWex.isAdded() && mFragmentManager.findFragmentByTag(fragmentTag) != null) {
                        if (froWex instanceof TabWxFragment) {
                            ((TabWxFragment) froWex).setRefreshData();
                            ((TabWxFragment) froWex).reloadJS(tempUrl);
                        }
                    }
                } else {
                    //h5形式
                    Fragment h5Fragment = null;
                    if (mFragments.containsKey(position)) {
                        h5Fragment = mFragments.get(position);
                    } else {
                        // For h5 tabs, fullScreen=1 in the query selects full-screen mode. The
                        // query title wins over the menu title, which is used only when the query
                        // has none.
                        Uri h5Uri = Uri.parse(item.url);
                        boolean statusFullScreen = TextUtils.equals(h5Uri.getQueryParameter("fullScreen"), "1");
                        String pageTitle = h5Uri.getQueryParameter("title");
                        if (EmptyUtil.isEmpty(pageTitle)) {
                            pageTitle = item.title;
                        }
                        h5Fragment = TabH5Fragment.newInstance(item.url, pageTitle, statusFullScreen);
                        mFragments.put(position, h5Fragment);
                    }

                    if (position == 0) {
                        mFragmentManager.toggle(R.id.main_fragment, mFragments, h5Fragment, fragmentTag);
                    } else {
                        mFragmentManager.toggle(R.id.other_fragment, mFragments, h5Fragment, fragmentTag);
                    }
                }
            }

            // Restores this tab's remembered status-bar mode. A null stored value leaves the bar
            // unchanged, while a tab never configured falls back to dark mode, which means dark
            // text.
            if (mSelectChangeStatusModeData != null && mSelectChangeStatusModeData.containsKey(position)) {
                Boolean darkModel = mSelectChangeStatusModeData.get(position);
                if (darkModel != null) {
                    setStatusBarDarkMode(position, darkModel);
                }
            } else {
                setStatusBarDarkMode(position, true);
            }

            // Tab-bar analytics go out for every switch except the first one of the activity.
            if (!mIsFirst) {
                MainTabAgent.tabBarEvent(item.url, item.title);
            }
            mIsFirst = false;
        });

    }

    @Override
    public Object initPresenter() {

        // The presenters are created here and used throughout. initData and every presenter call
        // depend on mHomePresenter, so this must have run before them. Returning null gives the
        // base class no presenter of its own.
        mPolicyPresenter = new PolicyPresenter(this);
        mHomePresenter = new HomePresenter(this);
        mQrCodePresenter = new ShareQrCodePresenter();

        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // MainBusinessProvider is started with the argument 2 and later asked to cancel its dialog
        // on exit.
        mBusinessProvider = new MainBusinessProvider(this);
        mBusinessProvider.startServe(2);

        // Old fragments are removed before any menu load, so state restored by the system does not
        // leave duplicates next to freshly built tabs.
        removeAllFragment();
        initTabData();

        // Registration comes after initTabData. Sticky events posted earlier are delivered now,
        // possibly while the adapter is still empty, which is why SHOW_MATERIAL falls back to
        // mLocationPos.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        checkPushSwitchDlg();

        showAgreement();

        excuPresenter();

    }

    private void excuPresenter() {
        // Binds the client id and checks company-subordinate status. NEW_CHANGE_ACCOUNT calls this
        // again, because both depend on the logged-in account.
        mHomePresenter.bindCID(this);
        mHomePresenter.isCompanySubordinate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On teardown the shared advert-shown flag and the stored "isPerformLogin" flag are reset,
        // so the next home-screen instance starts clean.
        AdvertShowFlagUtils.advertisingShowFlag = false;
        SPFactory.createOtherSP().saveBoolValue("isPerformLogin", false);

        if (mCompositeDisposable != null) {
            // Disposing cancels pending presenter work. Setting the field to null lets a late
            // bindDisposable create a fresh container instead of adding to a disposed one.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mShareLoading != null) {
            mShareLoading.dismiss();
        }
        MediaPlayMana.getInstance().release();
    }


    @Override
    public void isCompanySubordinate(boolean result) {
        if (result) {
            // A true result queues the invite-code dialog through DialogManager.showDelay with
            // level value 97.
            DialogManager.showDelay(97, new InputInviteCodeDialog(this), this);
        }
    }

    @Override
    public void getGrowthGradeAlert(GrowthGradeAlertResponse response) {
        if (response == null) {
            return;
        }
        GrowthGradeAlertResponse.DataBean dataBean = response.getData();
        // Only targetLevel 4 or 5 builds a dialog, GrowValueThirty or GrowValueTwoHundred
        // respectively. The dialog is queued after 1000 ms only when isNeedAlert is true, and any
        // other level shows nothing.
        if (EmptyUtil.isNotEmpty(dataBean)) {
            int targetLevel = dataBean.getTargetLevel();
            boolean isNeedAlert = dataBean.isNeedAlert();
            String jumpLink = dataBean.getJumpLink();
            if (targetLevel == 4) {
                GrowValueThirtyDialog mGrowValueThirtyDialog = new GrowValueThirtyDialog(this);
                mGrowValueThirtyDialog.setJumpLink(jumpLink);
                if (isNeedAlert) {
                    DialogManager.showDelay(93, 1000L, mGrowValueThirtyDialog, this, null);
                }
            } else if (targetLevel == 5) {
                GrowValueTwoHundredDialog growValueTwoHundredDialog = new GrowValueTwoHundredDialog(this);
                growValueTwoHundredDialog.setJumpLink(jumpLink);
                if (isNeedAlert) {
                    DialogManager.showDelay(93, 1000L, growValueTwoHundredDialog, this, null);
                }
            }
        }
    }

    /**
     * 协议同意后弹出推广者弹窗
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getAgreementEntity(AgreementEntity agreementEntity) {
        // A sticky agreement result opens the spreader dialog 1000 ms later, unless the agreement
        // asked to jump to account management. The dismiss callback clears the field, so the next
        // agreement builds a new dialog.
        if (agreementEntity != null && agreementEntity.isAggree()) {
            boolean jumpAccountManager = agreementEntity.isJumpAccountManager();
            if (jumpAccountManager) {
                return;
            }
            if (spreaderDialog == null) {
                spreaderDialog = new SpreaderNewDialog(this);
            }

            DialogManager.showDelay(94, 1000L, spreaderDialog, WeexTabActivity.this, d -> spreaderDialog = null);
        }
        // The sticky event is removed in every case, including when it is null or not agreed, so
        // it is not replayed when the activity registers again.
        EventBus.getDefault().removeStickyEvent(agreementEntity);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateLevel(BaseInfoBean baseInfoBean) {
        // Both this method and getBaseInfoBean receive every BaseInfoBean. Only UPDATE_LEVEL
        // reloads the menu here, and only that type is removed from the sticky store by this
        // method.
        if (baseInfoBean != null && BaseInfoBean.BaseType.UPDATE_LEVEL.equals(baseInfoBean.getType())) {
            reloadData();
            EventBus.getDefault().removeStickyEvent(baseInfoBean);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBaseInfoBean(BaseInfoBean baseInfoBean) {
        if (mTabAdapter != null) {
            // SHOW_PERSONAL_CENTER opens the last tab. SHOW_MATERIAL opens tab 2 only when more
            // than 4 tabs are bound; otherwise it stores 2 in mLocationPos for respMenu to apply
            // once the menu arrives. SHOW_LEARN_CENTER opens tab 3 only with more than 4 tabs.
            if (baseInfoBean.getType() == BaseInfoBean.BaseType.SHOW_PERSONAL_CENTER) {
                setCurrentPage(mTabAdapter.getItemCount() - 1);
            } else if (baseInfoBean.getType() == BaseInfoBean.BaseType.SHOW_MATERIAL) {
                anchorTagId = baseInfoBean.getAnchorTagId();
                if (mTabAdapter.getItemCount() > 4) {
                    setCurrentPage(2);
                } else {
                    mLocationPos = 2;
                }

            } else if (baseInfoBean.getType() == BaseInfoBean.BaseType.SHOW_LEARN_CENTER
                    && mTabAdapter.getItemCount() > 4) {
                setCurrentPage(3);
            }
        }

        EventBus.getDefault().removeStickyEvent(baseInfoBean);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setStatusBarState(StatusBarEvent event) {
        // A position of -1 in the event means the currently selected tab, as setStatusBarDarkMode
        // resolves it.
        int position = event.getPosition();
        boolean isDrk = event.isDrk();
        setStatusBarDarkMode(position, isDrk);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getResourceBindData(ResourceBindData resourceData) {
        String shareType = resourceData.getShareType();

        // "invite_spreader" reloads the user and asks InvitePresenter for invite share data for
        // the user's id code, and the answer arrives in shareInvite. "shop_invite" builds a goods
        // share for the given good id, and other types only remove the event.
        if (shareType.equals("invite_spreader")) {
            //邀请分享
            mUser = SPFactory.createUserSP().getUser(UserInfoBean.class);
            InvitePresenter invitePresenter = new InvitePresenter(this);
            invitePresenter.shareInviteNew(mUser.getIdCode());
        } else if (shareType.equals("shop_invite")) {
            //商品分享
            String goodId = resourceData.getGoodId();
            getShareInfo(goodId);
        }

        EventBus.getDefault().removeStickyEvent(resourceData);
    }

    @Override
    public void shareInvite(InviteResponse.Entity entity) {
        if (entity != null) {
            String sharecontent = entity.getShareContent();
            String QRCodeUrl = entity.getInviteQrCodeUrl();
            String nickname = entity.getNickname();
            List<String> pictureUrls = entity.getAdUrls();
            String headImage = entity.getHeadImage();
            // One PictureShareBean is built per ad url, each carrying the same content, QR code,
            // nickname and head image. No ad urls gives an empty list, and the dialog still opens.
            List<PictureShareBean> mPictureShareBeans = new ArrayList<>();
            if (EmptyUtil.isNotEmpty(pictureUrls)) {
                for (String url : pictureUrls) {
                    PictureShareBean bean = new PictureShareBean();
                    bean.setSharecontent(sharecontent);
                    bean.setQRCodeUrl(QRCodeUrl);
                    bean.setNickname(nickname);
                    bean.setPictureUrl(url);
                    bean.setHeadImage(headImage);
                    mPictureShareBeans.add(bean);
                }
            }

            ShowDlgParamConfig showDlgParamConfig = new ShowDlgParamConfig.Builder(entity.getApm(), false)
                    .setPictureShareBeans(mPictureShareBeans)
                    .setShareLink(sharecontent)
                    .setShareUniqueId(entity.getShareUniqueId())
                    .build();

            ShareDialogFactory.getInstance().createShareDialog(this, "picture_share_dialog").showDialog(showDlgParamConfig);
        }
    }

    private void getShareInfo(String id) {
        // Returns without any request when the page is finishing or the id is empty. The loading
        // dialog is created lazily and reused by later shares.
        if (CommonUtil.pageIsFinished(this)) return;
        if (EmptyUtil.isEmpty(id)) return;
        if (mShareLoading == null) {
            mShareLoading = LoadingDialogFactory.Companion
                    .getInstance()
                    .createLoadingDialog(this, "loading_dialog_page_load");
        }

        if (!mShareLoading.isShowing()) {
            mShareLoading.show();
        }

        ApiService apService = ApiClient.getInstance().create(ApiService.class);
        Flowable<GoodShareInfoResponse> goodFlowable = apService.getShareInfo(id).subscribeOn(Schedulers.io());
        Flowable<PasswordStyleResponse> passWordFlowable = apService.getPasswordStyle(id, "1").subscribeOn(Schedulers.io());
        Flowable<ShareQrCodeResp> shareQrFlowable = null;

        // The user's id code is 0 when no user is stored, and that 0 is passed to the QR request
        // and written into the share path.
        long userIdCode = 0;
        UserInfoBean user = SPFactory.createUserSP().getUser(UserInfoBean.class);
        if (user != null) {
            userIdCode = user.getIdCode();
        }
        shareQrFlowable = mQrCodePresenter.getMiniProQrUrl(false, id, userIdCode, "", 4);
        long finalUserIdCode = userIdCode;
        // zip waits for one item from each of the three requests and merges them, so any of the
        // three failing sends the whole chain to onError.
        Flowable.zip(goodFlowable, passWordFlowable, shareQrFlowable, new Function3<GoodShareInfoResponse, PasswordStyleResponse, ShareQrCodeResp, GoodShareMergeData>() {

            @Override
            public GoodShareMergeData apply(GoodShareInfoResponse response, PasswordStyleResponse response2, ShareQrCodeResp shareQrCodeResp) throws Exception {
                GoodShareMergeData data = new GoodShareMergeData();
                // If any of the three responses is null, an empty GoodShareMergeData is returned,
                // and a share dialog is still shown with it.
                if (response == null || response2 == null || shareQrCodeResp == null) return data;
                GoodShareInfoResponse.Data shareInfo = response.getData();
                PasswordStyleResponse.Data styleData = response2.getData();
                ShareQrCodeResp.Data qrData = shareQrCodeResp.getData();
                if (shareInfo != null) {
                    String backgroundUrl = shareInfo.getBackgroundUrl();
                    String imageUrl = shareInfo.getImageUrl();
                    String name = shareInfo.getName();
                    String sharePrice = shareInfo.getSharePrice();
                    String sharePriceTitle = shareInfo.getSharePriceTitle();
                    data.setBackgroundUrl(backgroundUrl);
                    data.setImageUrl(imageUrl);
                    data.setName(name);
                    data.setSharePrice(sharePrice);
                    data.setSharePriceTitle(sharePriceTitle);

                    // Example: id "88" and user code 1001 give
                    // "packageGoods/pages/goods/detail?id=88&c=1001&t=0&s=3". The path is set only
                    // when the goods info data exists.
                    String miniPath = "packageGoods/pages/goods/detail" + "?id=" + id
                            + "&c=" + finalUserIdCode
                            + "&t=0"
                            + "&s=3";
                    data.setMiniPath(miniPath);
                    data.setApm(shareInfo.getApm());
                }

                if (styleData != null) {
                    data.setDesc(styleData.getDesc());
                }

                if (qrData != null) {
                    data.setShareUniqueId(qrData.getShareUniqueId());
                    data.setData(qrData.getQrCodeUrl());
                }

                return data;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodShareMergeData>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Only one item is requested, because the zipped stream yields a single
                        // merged result per share.
                        s.request(1);
                    }

                    @Override
                    public void onNext(GoodShareMergeData data) {
                        // Results that arrive after the activity has started finishing are dropped
                        // before any dialog work.
                        if (CommonUtil.pageIsFinished(WeexTabActivity.this)) return;
                        if (mShareLoading != null) {
                            mShareLoading.dismiss();
                        }
                        ShowDlgParamConfig showDlgParamConfig = new ShowDlgParamConfig.Builder("", false)
                                .setGoodShareMergeData(data)
                                .setShareUniqueId(data.getShareUniqueId())
                                .setShareContentUrl(data.getMiniPath())
                                .setShareContentTitle(data.getName())
                                .build();
                        ShareDialogFactory.getInstance().createShareDialog(WeexTabActivity.this, "goods_share_dialog").showDialog(showDlgParamConfig);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the loading dialog is closed and no share dialog or message
                        // is shown.
                        if (mShareLoading != null) {
                            mShareLoading.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * spreaderDialog正在显示时，不弹其它dialog
     *
     * @return spreaderDialog是否正在显示
     */
    private boolean checkShowSpreaderDialog() {
        if (spreaderDialog != null && spreaderDialog.isShowing()) {
            return true;
        }
        return false;
    }

    private void initRealName() {
        // The user is re-read from storage. Only brand-provider level 5 triggers the real-name
        // info request, and only when no real-name dialog is already pending. Any exception resets
        // the guard so the next respMenu retries.
        mUser = SPFactory.createUserSP().getUser(UserInfoBean.class);
        if (EmptyUtil.isNotEmpty(mUser)) {
            try {
                int memberLevel = mUser.getBrandProviderLevel();
                if (memberLevel == 5 && !isShowRealName) {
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
        // Any non-null response resets the load guard. Null data means no real-name record, so the
        // dialog is prepared and the force flag is requested next; isForceBlank then shows it.
        if (EmptyUtil.isNotEmpty(response)) {
            hasLoadInitRealName = false;
            RealNameResponse.DataBean mData = response.getData();
            if (mData == null) {
                if (mRealNameDialog == null) {
                    mRealNameDialog = new RealNameDialog(this);
                }
                isShowRealName = true;
                mHomePresenter.isForceBlank();
            } else {
                //已有实名信息
                UserInfoBean user = SPFactory.createUserSP().getUser(UserInfoBean.class);
                if (user != null) {
                    long idCode = user.getIdCode();
                    // Per-user flags are stored under the id code followed by a suffix, for
                    // example 1001 gives "1001showRealName". If either flag is set, the finish
                    // dialog is not shown again.
                    Boolean boolValue = SPFactory.createOtherSP().getBoolValue(idCode + "showRealName", false);
                    if (boolValue) {
                        return;
                    }
                    Boolean boolValue1 = SPFactory.createOtherSP().getBoolValue(idCode + "showRealNameFinish", false);
                    if (boolValue1) {//实名通过的通知弹窗弹过
                        return;
                    }
                    if (mFinishDialog == null) {
                        mFinishDialog = new RealNameFinishDialog(this);
                    }
                    if (mData != null) {
                        //实名通过
                        mFinishDialog.setContent(mData.getRealName(), mData.getCardNo(), mData.getBankNo(), mData.getUserType());
                    }
                    if (!mFinishDialog.isShowing()) {
                        // The finish dialog is queued with no delay, and only when it is not
                        // already visible.
                        DialogManager.showDelay(95, 0L, mFinishDialog, this, null);
                    }
                }
            }
        } else {
            hasLoadInitRealName = false;
        }
    }

    @Override
    public void isForceBlank(ForceBlankResponse response) {
        if (response != null) {
            boolean isForceBlank = response.data;
            // When real-name is not forced, the dialog is made cancellable. A null response leaves
            // its cancel setting as it was.
            if (!isForceBlank) {//非强制实名
                if (mRealNameDialog != null) {
                    mRealNameDialog.setCancel(true);
                }
            }
        }
        if (mRealNameDialog != null) {
            if (!mRealNameDialog.isShowing()) {
                // The dialog is not queued while the spreader dialog is visible. isShowRealName is
                // still cleared, so a later menu response can request the info and try again.
                if (!checkShowSpreaderDialog()) {
                    DialogManager.showDelay(95, 0L, mRealNameDialog, this, null);
                }
                isShowRealName = false;
            }
        }
    }

    private void initTabData() {
        // Shows the loading GIF and hides the error view before any request, so a retry from the
        // reload button looks the same as the first load.
        Glide.with(this).asGif().load(R.drawable.icon_live_loading).into(iv_loading);
        loadingView.setVisibility(View.VISIBLE);
        hideErrView();

        Intent mIntent = getIntent();
        // Menu data passed in the intent is used directly through respMenu. A missing or empty
        // list falls back to a network menu request, and the growth-grade alert is requested
        // either way.
        if (mIntent.hasExtra("menuData")) {
            List<APPMenuEntity.APPMenuBean> tempMenuData = (List<APPMenuEntity.APPMenuBean>) mIntent.getSerializableExtra("menuData");
            if (EmptyUtil.isNotEmpty(tempMenuData)) {
                LogUtils.d("菜单数据预加载", tempMenuData.size() + "个");
                respMenu(tempMenuData);
            } else {
                mHomePresenter.getMenu();
            }
        } else {
            mHomePresenter.getMenu();
        }
        mHomePresenter.getGrowthGradeAlert();
    }

    private void preOtherFrg() {
        AppConfigEntity tempConfig = AbmApplicationLike.getLikeInstance().getConfigBean();
        // Pre-creation is skipped only when a config exists and its fast-load flag is false; no
        // config at all means it goes ahead.
        if (tempConfig != null && !tempConfig.fast_load_tabpage_andorid) {
            return;
        }
        if (!preCreateSwitch) {
            return;
        }

        preCreateSwitch = false;
        try {
            preOtherIsSuccess = true;
            if (EmptyUtil.isNotEmpty(menuData)) {
                // Starts at position 1, because position 0 is pre-created separately by
                // preCreateHomeCmsFgt.
                for (int i = 1; i < menuData.size(); i++) {
                    APPMenuEntity.APPMenuBean item = menuData.get(i);
                    if (item == null) {
                        continue;
                    }
                    String nativeUrl = item.native_url;
                    String h5Url = item.url;
                    String fragmentTag = "fragment_" + i;

                    if (EmptyUtil.isNotEmpty(nativeUrl)) {
                        Uri uri = Uri.parse(nativeUrl);
                        String path = "/" + uri.getHost() + uri.getPath();
                        Fragment currentFragment = null;
                        try {
                            currentFragment = ((Fragment) ARouter.getInstance().build(path).navigation());
                            if (currentFragment != null) {
                                mFragments.put(i, currentFragment);
                                String anchorId = uri.getQueryParameter("anchorTagId");
                                if (EmptyUtil.isNotEmpty(anchorId)) {
                                    anchorTagId = anchorId;
                                }
                                if (EmptyUtil.isNotEmpty(anchorTagId)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("anchorTagId", anchorTagId);
                                    currentFragment.setArguments(bundle);
                                }
                                // Native routes are added to other_fragment under the same tag the
                                // click handler uses, so a later tap toggles the existing
                                // fragment.
                                mFragmentManager.preCreateFrg(R.id.other_fragment, currentFragment, fragmentTag);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (EmptyUtil.isEmpty(h5Url)) {
                            // A tab with neither native_url nor url returns from the method, so no
                            // later tab is pre-created in this run.
                            return;
                        }

                        Fragment h5Fragment = null;
                        // Unlike the click handler, this path does not require an "https" prefix
                        // before choosing the script or h5 fragment.
                        if (h5Url.contains(".weex.js")) {
                            //weex形式
                            String tempUrl = addWeexMenuId(h5Url, i);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", tempUrl);
                            bundle.putInt("index", i);
                            h5Fragment = new TabWxFragment();
                            h5Fragment.setArguments(bundle);
                        } else {
                            Uri h5Uri = Uri.parse(h5Url);
                            boolean statusFullScreen = TextUtils.equals(h5Uri.getQueryParameter("fullScreen"), "1");
                            String pageTitle = h5Uri.getQueryParameter("title");
                            if (EmptyUtil.isEmpty(pageTitle)) {
                                pageTitle = item.title;
                            }
                            h5Fragment = TabH5Fragment.newInstance(h5Url, pageTitle, statusFullScreen);
                        }

                        mFragments.put(i, h5Fragment);
                        mFragmentManager.preCreateFrg(R.id.other_fragment, h5Fragment, fragmentTag);
                    }

                }
            }
        } catch (Exception e) {
            preOtherIsSuccess = false;
            e.printStackTrace();
        }
    }

    public boolean isPreOtherSuccess() {
        return preOtherIsSuccess;
    }

    /**
     * 预加载cms首页
     */
    private void preCreateHomeCmsFgt() {
        // When the home api cache reports a skeleton view, the home fragment is left for the click
        // handler to build on demand.
        if (HomeApiCacheManager.getInstance().isShowSkeleton()) {
            return;
        }

        HomeCmsFragment mHomeCmsFragment = new HomeCmsFragment();
        // The home fragment is registered as position 0 with tag "fragment_0", so the first
        // automatic click on tab 0 reuses it instead of routing a new one.
        mFragments.put(0, mHomeCmsFragment);
        mFragmentManager.preCreateFrg(R.id.main_fragment, mHomeCmsFragment, "fragment_0");

        try {
            // A separate container fragment is placed into cmsContainer with fixed page keys and
            // the stored timestamp. Failures are printed and do not stop the home fragment from
            // showing.
            AccessContainerFragment cmsFragment = AccessContainerFragment.newInstance("abm_workbench", "abm_workbench_top", LibBaseManager.getsCmsHomeTimestamp());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.cmsContainer, cmsFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public Fragment getCurrFgt() {
        if (EmptyUtil.isNotEmpty(mFragments)) {
            // Returns the fragment for showIndex, or null when none is shown (showIndex -1) or the
            // map is empty.
            return mFragments.get(showIndex);
        }

        return null;
    }


    private void showPersonCenter(List<APPMenuEntity.APPMenuBean> tab) {
        // Single-page mode: the bottom margin reserved for the tab bar is removed and
        // main_fragment is hidden in favour of main_single_fragment.
        View view = findViewById(R.id.main_fragment);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.bottomMargin = 0;
        view.setLayoutParams(lp);

        String url = "";
        if (EmptyUtil.isEmpty(tab)) {
            // With no menu, a default script page is built from the configured server base; with
            // one tab, its url is used as is, without a menu_id.
            url = ApkConstant.getWeexServerAPi() + "home/workPlatIndex.weex.js";
        } else {
            url = tab.get(0).url;
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("index", 0);
        // Any earlier single-page fragment is removed first, so repeated single-tab responses do
        // not stack fragments.
        if (singleFragment != null) {
            mFragmentManager.remove(singleFragment);
            singleFragment = null;
        }
        singleFragment = new TabWxFragment();
        singleFragment.setArguments(args);
        mFragmentManager.add(R.id.main_single_fragment, singleFragment);
        view.setVisibility(View.GONE);
        findViewById(R.id.main_single_fragment).setVisibility(View.VISIBLE);
        // If the manager attached the new fragment synchronously, it is refreshed and reloads its
        // url right away.
        if (singleFragment.isAdded()) {
            singleFragment.reloadJS(url);
            singleFragment.setRefreshData();
        }
    }

    private void removeAllFragment() {
        // Resets showIndex and the cache first, then removes every fragment the manager tracks and
        // commits. A state-loss commit lets this run even after state has been saved.
        showIndex = -1;
        mFragments.clear();
        Fragment[] fragments = mFragmentManager.getFragments().toArray(new Fragment[0]);
        mFragmentManager.remove(fragments);
        mFragmentManager.beginTransaction().commitAllowingStateLoss();
    }

    /**
     * Appends the tab index as menu_id, using "&" when a query already exists. For example
     * ".../tab.weex.js" with 2 gives ".../tab.weex.js?menu_id=2", while ".../tab.weex.js?v=1"
     * gives "...?v=1&menu_id=2".
     */
    private String addWeexMenuId(String tempUrl, int index) {
        StringBuilder sb = new StringBuilder(tempUrl);
        if (sb.indexOf("?") != -1) {
            sb.append("&menu_id=");

        } else {
            sb.append("?menu_id=");

        }
        sb.append(index);
        return sb.toString();
    }

    private void reloadData() {
        if (CommonUtil.pageIsFinished(this)) return;
        //清除所有等待中的弹窗
        List<SimpleDialogLevelController> list = DialogLevelController.getInstance().getLevelList();
        if (EmptyUtil.isNotEmpty(list)) {
            for (SimpleDialogLevelController item : list) {
                item.getWaitList().clear();
            }
        }

        removeAllFragment();

        if (mTabAdapter != null) {
            // Clearing the adapter also empties menuData, since both share one list; resetIndex
            // arms the automatic click on the default tab for the next bind.
            mTabAdapter.clear();
            mTabAdapter.resetIndex();
        }

        Glide.with(this).asGif().load(R.drawable.icon_live_loading).into(iv_loading);
        loadingView.setVisibility(View.VISIBLE);
        hideErrView();
        // Unlike initTabData, this reload requests only the menu and not the growth-grade alert.
        // mNeedCheck makes the next onResume show the policy check again.
        mHomePresenter.getMenu();
        mNeedCheck = true;
    }


    @Override
    public void onEventMainThread(SDBaseEvent event) {
        super.onEventMainThread(event);
        // The tag is mapped through EnumEventTag.valueOf, and tags this activity does not handle
        // fall through to default.
        switch (EnumEventTag.valueOf(event.getTagInt())) {
            case LOGIN_SUCCESS:
            case CHANGE_ACCOUNT:
            case TOGGLE_ACCOUNT_SUCCESS:
                //登录或切换账户后重新刷新视图
                removeAllFragment();
                mTabAdapter.clear();
                mTabAdapter.resetIndex();
                initTabData();
                mNeedCheck = true;
                break;
            case NEW_CHANGE_ACCOUNT:
                //切换账号新逻辑
                removeAllFragment();
                // The current selection is captured before clear and resetIndex, because
                // resetIndex sets mIndex to -1 and getSelect would then return 0. respMenu
                // restores this tab if it is still in range.
                showIndex = mTabAdapter.getSelect();
                mTabAdapter.clear();
                mTabAdapter.resetIndex();
                initTabData();
                mNeedCheck = true;
                excuPresenter();
                break;
            case SHOW_MATERIAL_FGT:
                setCurrentPage(2);
                break;
            case ACCOUNT_DOWNGRADE:
                // Only marks the downgrade and reloads the menu; the actual teardown and the
                // choice of tab happen in respMenu.
                mIsFrmDownGrade = true;
                initTabData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the bridge whether the visible tab is a TabWxFragment each time the screen
        // resumes.
        if (getCurrFgt() != null) {
            AppBridgeUtil.setIsRefreshWeexViewStart(getCurrFgt() instanceof TabWxFragment);
        }
        if (mNeedCheck) {
            showPolicy();
            mNeedCheck = false;
        }

        //菜单加载失败或等级对应的菜单不完整时重试
        if (mIsLoadTabFail || (mUser != null && mUser.getBrandProviderLevel() > 1 && EmptyUtil.isNotEmpty(menuData) && menuData.size() < 2)) {
            mIsLoadTabFail = false;
            initTabData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the background re-requests the server timestamp.
        TimeStampManager.getInstance().requestSeverTimeStamp();
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    private void exitApp() {
        // The first press shows a hint; a second press within 2000 ms exits. For example, presses
        // at 0 ms and 1500 ms exit, but presses at 0 ms and 2500 ms only show the hint twice,
        // since exitTime moves on every press.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.show("再按一次退出");
        } else {
            if (mBusinessProvider != null) {
                mBusinessProvider.cancelDialog();
            }

            // The back-button path passes true, so activities are finished but the process is not
            // killed.
            exitApp(true);
        }
        exitTime = System.currentTimeMillis();
    }

    /**
     * @param onService 为false时结束进程
     */
    public void exitApp(boolean onService) {
        //退出app
        EventSendAnalyze.getInstance().sendEventToOss("quit", true);
        // A "quit" event is sent, and all tracked activities are finished before the optional
        // System.exit(0).
        SDActivityManager.getInstance().finishAllActivity();
        if (!onService) {
            System.exit(0);
        }
    }

    /**
     * 展示协议弹窗
     */
    private void showAgreement() {
        // A fresh presenter queries the policies needing agreement for role "1"; its answer can
        // arrive in respShowAgreement.
        AgreementPresenter presenter = new AgreementPresenter(this);
        presenter.queryNeedPolicyList("1");
    }

    private void showDialogAgreement() {
        // Reuses one presenter, because the same instance later signs the policy in the agreement
        // dialog's agree callback.
        if (agreementPresenter == null) {
            agreementPresenter = new AgreementPresenter(this);
        }
        agreementPresenter.queryNeedPolicyListForDialog("1");
    }

    @Override
    public void respRedMsg(int index, int total) {
        // A red dot is shown only when the count is positive. The adapter ignores indexes outside
        // its list.
        if (total > 0) {
            mTabAdapter.setRefreshRedDot(index);
        }
    }

    private void requestRedMessage(int index) {
        // The index is the adapter position taken during binding, and it comes back in respRedMsg.
        mHomePresenter.getRedMsg(index);
    }

    /**
     * 设置状态栏的暗黑模式
     *
     * @param position Tab位置，-1表示当前选中的Tab
     * @param darkMode 是否暗黑模式，暗黑模式，文字内容变为黑色
     */
    public void setStatusBarDarkMode(int position, boolean darkMode) {
        if (mSelectChangeStatusModeData == null) {
            mSelectChangeStatusModeData = new HashMap<>();
        }

        // -1 resolves to the adapter's selection, and getSelect maps an unset selection to 0.
        if (position == -1) {
            position = mTabAdapter.getSelect();
        }
        mSelectChangeStatusModeData.put(position, darkMode);
        //暗黑模式代表展示黑色字体
        if (EmptyUtil.isNotEmpty(mFragments)) {
            StatusBarUtil.setStatusBarDarkMode(this, darkMode);
        }

    }


    @Override
    public void showLoading() {
        showLoading("");
    }

    @Override
    public void showLoading(CharSequence msg) {
        // Creates the loading dialog lazily. A non-empty message replaces its text, and show is
        // skipped when it is already visible.
        Log.d("瞬开", "首页>>>showLoading...");
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(this, "loading_dialog_page_load");
        }
        if (EmptyUtil.isNotEmpty(msg)) {
            mLoadingDialog.setMsg(msg.toString());
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void bindDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onClick(View v) {
        // The reload button on the error layout repeats the whole initTabData sequence.
        if (v.getId() == R.id.btn_reload) {
            initTabData();
        }
    }

    /**
     * interface：刷新会员等级
     *
     * @param level 会员等级
     */
    @Override
    public void respLevel(int level) {
        // Negative levels are ignored. Only a change reloads: with mUserLevel 3, level 5 triggers
        // reloadData, while level 3 does nothing.
        if (level < 0) return;

        if (mUserLevel != level) {
            mUserLevel = level;
            reloadData();
        }
    }

    @Override
    public void showNetErrorView(String desc) {
        if (mErrorPageView != null) {
            mErrorPageView.setErrorType(desc);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void respMenu(List<APPMenuEntity.APPMenuBean> tab) {
        // Runs for both cached and network menus. It hides loading and error views first, so even
        // a null list clears them.
        if (CommonUtil.pageIsFinished(this)) return;
        loadingView.setVisibility(View.GONE);
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }

        // The real-name check starts once per load cycle, here rather than at startup, so it runs
        // after the user data is available.
        if (!hasLoadInitRealName) {
            hasLoadInitRealName = true;
            initRealName();
        }

        // A null argument keeps the previous menuData, so a later call can re-apply the current
        // list.
        if (tab != null) {
            menuData = tab;
        }

        if (menuData == null) {
            return;
        }

        // The level is refreshed from storage, and a level of 0 or less disables filtering so
        // every tab is kept.
        mUser = SPFactory.createUserSP().getUser(UserInfoBean.class);
        if (mUser != null) {
            mUserLevel = mUser.getBrandProviderLevel();
        }

        //按用户等级过滤菜单
        if (mUserLevel > 0) {
            Iterator<APPMenuEntity.APPMenuBean> iterator = menuData.iterator();
            while (iterator.hasNext()) {
                APPMenuEntity.APPMenuBean bean = iterator.next();
                if (bean != null) {
                    // Entries whose member_level does not include the user's level are removed
                    // from menuData itself; null entries are kept.
                    if (!checkUserLevelMenu(bean.member_level, mUserLevel)) {
                        iterator.remove();
                    }
                }
            }
        }

        if (mTabAdapter != null) {
            List<APPMenuEntity.APPMenuBean> mData = mTabAdapter.getData();
            // Identical menus return early, so a repeated response does not rebuild tabs or reset
            // the selection.
            if (isEquals(menuData, mData)) {
                return;
            }
        }

        // Fragments are pre-created only for a user with a positive id code. Other tabs are built
        // 600 ms later on the UI thread, and an invalid user is only logged.
        if (mUser != null && mUser.getIdCode() > 0) {
            preCreateHomeCmsFgt();
            ThreadUtil.runOnUiThread(() -> preOtherFrg(), 600);
        } else {
            AbmAliLogTools.sendLogToErrAccount(mUser == null ? -1L : mUser.getIdCode(), mUserLevel);
        }

        View view = findViewById(R.id.main_fragment);
        // With more than one tab, the bar is shown and main_fragment gets a 50dp bottom margin so
        // the bar does not cover content; otherwise the margin is 0.
        if (menuData.size() > 1) {
            SDViewUtil.show(tabContainer);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.height_size_50dp);
            view.setLayoutParams(lp);
        } else {
            SDViewUtil.hide(tabContainer);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.bottomMargin = 0;
            view.setLayoutParams(lp);
        }

        // Zero or one tab switches to single-page mode, and the adapter is never given the list in
        // that case.
        if (menuData.size() == 1 || menuData.isEmpty()) { //只有一个或没有菜单时展示单页面
            SDViewUtil.hide(tabContainer);
            showPersonCenter(menuData);
            return;
        }

        // Applies a selection saved by NEW_CHANGE_ACCOUNT if it still fits the new menu. For
        // example, showIndex 3 with 4 tabs is kept, while 4 tabs and showIndex 5 fall back to the
        // default.
        if (showIndex < menuData.size() && showIndex > -1) {
            mTabAdapter.setDefaultShowIndex(showIndex);
            showIndex = -1;
        }

        findViewById(R.id.main_single_fragment).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

        // After a downgrade, every tab is torn down and the default becomes pageForWeexPosition.
        // resetIndex arms the automatic click on it, and the saved position then returns to 0.
        if (mIsFrmDownGrade) {
            removeAllFragment();
            if (mTabAdapter != null) {
                mTabAdapter.clear();
                mTabAdapter.setDefaultShowIndex(pageForWeexPosition);
                mTabAdapter.resetIndex();
            }
            pageForWeexPosition = 0;
            mIsFrmDownGrade = false;
        }

        // A tab requested before the menu was ready, such as SHOW_MATERIAL, becomes the default
        // and is auto-clicked once this list is bound; the request is then cleared.
        if (mLocationPos > -1) {
            mTabAdapter.setDefaultShowIndex(mLocationPos);
            mTabAdapter.resetIndex();
            mLocationPos = -1;
        }

        // Binding the list makes onBindViewHolder auto-click the pending default tab, which runs
        // the click handler and shows its fragment.
        mTabAdapter.setData(menuData);

    }

    @Override
    public void saveRevealMenu(APPMenuEntity model) {
        if (EmptyUtil.isNotEmpty(model)) {
            // The whole menu model is stored as JSON under "revealMenu" for later reads; empty
            // models are not saved.
            String content = GsonUtil.gsonToString(model);
            SPFactory.createOtherSP().saveValue("revealMenu", content);
        }
    }

    @Override
    public void isEmptyWithMenu() {
        // With no menu at all, the default single page is shown.
        showPersonCenter(null);
    }

    @Override
    public void respMenuErr() {
        // Besides showing the error layout, this arms the onResume retry.
        mIsLoadTabFail = true;
        showErrView();
    }

    /**
     * 展示全屏协议弹窗
     *
     * @param policyList 需要签署的协议列表
     */
    @Override
    public void respShowAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {
        // Saving this flag makes showDialogAgreement return early from then on, so the smaller
        // agreement dialog never stacks on the full-screen one.
        SPFactory.createOtherSP().saveBoolValue("isShowFullScreenDialog", true);
        AgreementFullScreenDialog dialog = new AgreementFullScreenDialog(this);
        dialog.setPolicyList(policyList);
        DialogManager.showDelay(96, 0L, dialog, this, null);
    }


    @Override
    public void showDialogAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {
        if (SPFactory.createOtherSP().getBoolValue("isShowFullScreenDialog")) {
            return;
        }

        // The dialog is built once with the first policy list; the dismiss callback clears the
        // field so a later query builds it again. Cancelling exits the process, and agreeing signs
        // the role policy.
        if (agreementDialog == null) {
            agreementDialog = new AgreementNewDialog(this, policyList, new AgreementNewDialog.CallBack() {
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
        if (!agreementDialog.isShowing()) {
            // It is made non-cancellable and queued only when not already visible.
            agreementDialog.setCancel(false);
            DialogManager.showDelay(96, 0L, agreementDialog, this, d -> agreementDialog = null);
        }

    }

    @Override
    public void signRolePolicy(PolicyDataResponse response) {

        // After a successful signature the level is checked again, which may reload the menu
        // through respLevel.
        if (response != null && response.getData()) {
            mHomePresenter.checkLevel();
        } else {
            ToastUtils.show("协议签署失败");
        }
    }

    @Override
    public void signRolePolicyError(String msg) {
        ToastUtils.show(msg);
    }

    private void checkPushSwitchDlg() {
        // Skipped when notifications are already allowed or the stored check with its fixed
        // version argument says not to show it. The dialog is released when dismissed.
        if (NotificationPermissionManager.isNotificationPermissionOpen()) {
            return;
        }
        boolean isNeedShowPushSwitchDlg = AcgOtherSpTools.isNeedShowPushSwitchDlg("3.5.4");
        if (!isNeedShowPushSwitchDlg) {
            return;
        }

        if (mPushSwitchGuideDlg == null) {
            mPushSwitchGuideDlg = new PushSwitchGuideDlg(this);
        }
        DialogManager.showDelay(99, 0L, mPushSwitchGuideDlg, this, d -> mPushSwitchGuideDlg = null);
    }


    /**
     * 错误显示布局
     */
    private void showErrView() {
        if (errView == null) return;
        if (iv_loading != null) {
            // The loading view is hidden only when the GIF view exists. The error layout is shown
            // whenever errView exists.
            loadingView.setVisibility(View.GONE);
        }
        errView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏错误布局
     */
    private void hideErrView() {
        if (errView == null) return;
        errView.setVisibility(View.GONE);
    }

    /**
     * 展示合规弹框
     */
    private void showPolicy() {
        // A stored protocol_status of "0" is marked "1", treated as a full policy update and
        // logged without any dialog.
        if ("0".equals(SPFactory.createOtherSP().getValue("protocol_status"))) {
            PolicyProviderHelper.policyType = PolicyProviderHelper.PolicyUpdateType.UPDATE_ALL;
            SPFactory.createOtherSP().saveValue("protocol_status", "1");
            collectPolicyLog();
            return;
        }
        // Users who have already answered once ("is_first_login" not "-1") only get the
        // update-policy dialog, which logs when it closes.
        String agree = SPFactory.createDataSP().getValue("is_first_login", "-1");
        if (!TextUtils.equals(agree, "-1")) {
            PolicyProviderHelper.showUpdatePolicy(this, dialog -> {
                collectPolicyLog();
            });
            return;
        }

        // Clickable links open the service and privacy policy details, drawn in a fixed colour
        // without underline; both the first dialog and the rejection dialog reuse them.
        ClickableSpan serverSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyProviderHelper.showServerPolicyDetails(WeexTabActivity.this);
            }

            /**
             * 设置链接颜色并去掉下划线
             * @param ds 绘制用的画笔
             */
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.module_user_color_ba8a45));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyProviderHelper.showPrivatePolicyDetails(WeexTabActivity.this);
            }

            /**
             * 设置链接颜色并去掉下划线
             * @param ds 绘制用的画笔
             */
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.module_user_color_ba8a45));
                ds.setUnderlineText(false);
            }
        };

        PolicyProviderHelper.showServerPolicy(this, privacySpan, serverSpan, dialog -> {
            //拒绝后显示不同意协议弹框
            SpannableString noAgreePolicyText = new SpannableString(PolicyProviderHelper.getNoAgreePolicyContent(this));
            // When the policy is rejected, a second dialog shows text with bold, coloured and
            // clickable spans placed at fixed character offsets, so these offsets depend on the
            // exact content string.
            noAgreePolicyText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noAgreePolicyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.module_user_color_333)), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noAgreePolicyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.module_user_color_333)), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noAgreePolicyText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noAgreePolicyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.module_user_color_333)), 12, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noAgreePolicyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.module_user_color_333)), 17, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noAgreePolicyText.setSpan(serverSpan, 5, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            noAgreePolicyText.setSpan(privacySpan, 12, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Closing the rejection dialog is treated like agreeing: it records "is_first_login"
            // as "1", marks a full update and logs, as the agree branch below does.
            PolicyProviderHelper.showCancelPolicyDialog(this, noAgreePolicyText, cancelDialog -> {
                PolicyProviderHelper.policyType = PolicyProviderHelper.PolicyUpdateType.UPDATE_ALL;
                SPFactory.createDataSP().saveValue("is_first_login", "1");
                cancelDialog.cancel();
                collectPolicyLog();
            });
        }, dialog -> {
            PolicyProviderHelper.policyType = PolicyProviderHelper.PolicyUpdateType.UPDATE_ALL;
            SPFactory.createDataSP().saveValue("is_first_login", "1");
            dialog.cancel();
            collectPolicyLog();
        });
    }

    /**
     * 上传同意协议log
     */
    private void uploadAgreePolicy(String productId) {
        mPolicyPresenter.collectPolicyLog(productId);
    }


    /**
     * 上传并且保存用户是否同意协议的日志
     */
    private void collectPolicyLog() {
        // Nothing is logged when neither policy version is known, or when no user is stored.
        if (PolicyVersionHelper.privacyPolicyVersion == null && PolicyVersionHelper.servicePolicyVersion == null) {
            return;
        }
        UserInfoBean userInfoBean = SPFactory.createUserSP().getUser(UserInfoBean.class);
        if (userInfoBean == null) {
            //未登录状态下不需要上传
            return;
        }

        ProtocolVersion byUserId = null;
        CommonSp dataSP = SPFactory.createCustomizeSP("acg_protocol");
        List<ProtocolVersion> protocolVersionList =
                PolicyProviderHelper.getProtocolVersionList();
        //如果有拿到ID，但是没有查询到意味着当前ID是新登录用户，那么如同意协议需要写入到列表中
        for (ProtocolVersion item : protocolVersionList) {
            // Looks up this user's record by id code as a string. A new user gets a fresh record,
            // while an existing one has both versions overwritten, so only the latest versions are
            // kept.
            if (item.getUserId().equals(String.valueOf(userInfoBean.getIdCode()))) {
                byUserId = item;
                break;
            }
        }
        if (byUserId == null) {
            //如果之前没有同意协议，那么说明是第一次同意这个协议
            ProtocolVersion protocol = new ProtocolVersion();
            protocol.setUserId(String.valueOf(userInfoBean.getIdCode()));
            protocol.setPrivacyProtocolVersion(PolicyVersionHelper.privacyPolicyVersion);
            protocol.setServeProtocolVersion(PolicyVersionHelper.servicePolicyVersion);
            protocolVersionList.add(protocol);
        } else {
            //如果之前同意过协议，那么只记录最新一次的协议版本号
            byUserId.setPrivacyProtocolVersion(PolicyVersionHelper.privacyPolicyVersion);
            byUserId.setServeProtocolVersion(PolicyVersionHelper.servicePolicyVersion);
        }

        //保存协议版本号
        dataSP.saveValue("protocol", new Gson().toJson(protocolVersionList));

        //上传日志
        switch (PolicyProviderHelper.policyType) {
            // UPDATE_ALL uploads both fixed policy ids; the privacy and service updates upload one
            // id each, and any other type uploads nothing.
            case UPDATE_ALL:
                uploadAgreePolicy(String.valueOf(565));
                uploadAgreePolicy(String.valueOf(162));
                break;
            case UPDATE_PRIVACY:
                uploadAgreePolicy(String.valueOf(162));
                break;
            case UPDATE_SERVICE:
                uploadAgreePolicy(String.valueOf(565));
                break;
            default:
                break;
        }

    }

    private boolean checkUserLevelMenu(String memberLevel, int userLevel) {
        // An empty member_level shows the tab to everyone. Levels 2 and 3 count as one group. For
        // example, level 3 matches "2" and "2,5", level 5 matches "1,5", and level 4 does not
        // match "2,3".
        if (TextUtils.isEmpty(memberLevel)) {
            return true;
        }
        if (userLevel == 2 || userLevel == 3) {
            return memberLevel.contains("2") || memberLevel.contains("3");
        }
        return memberLevel.contains("" + userLevel);
    }

    private boolean isEquals(List<APPMenuEntity.APPMenuBean> oldList, List<APPMenuEntity.APPMenuBean> newList) {
        // Null lists are never equal, the same list object is always equal, and two empty lists
        // are equal. Otherwise size and per-item fields decide.
        if (oldList == null || newList == null) {
            return false;
        }

        if (oldList == newList) {
            return true;
        }

        if (oldList.isEmpty() && newList.isEmpty()) {
            return true;
        }

        if (oldList.size() != newList.size()) {
            return false;
        }

        try {
            for (int i = 0; i < oldList.size(); i++) {
                APPMenuEntity.APPMenuBean oldItem = oldList.get(i);
                APPMenuEntity.APPMenuBean newItem = newList.get(i);
                // member_level is compared only when both items have one, so null against "2"
                // still counts as equal. isShowRed and the selected image are included, so a
                // red-dot change triggers a rebind.
                if (!TextUtils.equals(oldItem.title, newItem.title)
                        || !TextUtils.equals(oldItem.url, newItem.url)
                        || (oldItem.member_level != null && newItem.member_level != null && !TextUtils.equals(oldItem.member_level, newItem.member_level))
                        || !(oldItem.isShowRed == newItem.isShowRed)
                        || !TextUtils.equals(oldItem.selected_image_android, newItem.selected_image_android)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //切换到指定Tab
    public void setCurrentPage(int toPos) {

        // Marks the tab selected in the adapter, then calls the same click handler a tap would,
        // with a null view. It does nothing before initView creates the adapter.
        if (mTabAdapter == null) {
            return;
        }

        mTabAdapter.setSelect(toPos);
        if (mTabAdapter.mOnItemClickListener != null) {
            mTabAdapter.mOnItemClickListener.onItemClick(null, toPos);
        }
    }

    public void setCurrentPageForWeex(int pos) {
        // Remembers the position so a later downgrade rebuild reopens this tab.
        pageForWeexPosition = pos;
        setCurrentPage(pos);
    }

    /**
     * 根据模块ID跳转对应的模块
     *
     * @param moduleId 模块ID
     */
    public void setCurrentPageByModuleId(String moduleId) {
        // Checks cached positions 0 through size-1 in order and switches to the first
        // TabWxFragment whose module id matches; other fragment types are skipped.
        if (mFragments == null || TextUtils.isEmpty(moduleId)) {
            return;
        }

        Set<Map.Entry<Integer, Fragment>> entries = mFragments.entrySet();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            Fragment fragment = mFragments.get(i);
            if (fragment instanceof TabWxFragment) {
                TabWxFragment tabWxFragment = (TabWxFragment) fragment;
                String moduleIdTemp = tabWxFragment.getModuleId();
                if (moduleIdTemp.equals(moduleId)) {
                    setCurrentPage(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push-notification intent returns to the home tab and skips preview handling.
        if (intent != null && "pushNotify".equals(intent.getStringExtra("type"))) { //推送消息进入时回到首页
            setCurrentPage(0);
            return;
        }
        dealPreviewData(intent);
    }

    /**
     * 处理日历预览数据
     */
    private void dealPreviewData(Intent intent) {
        boolean isPreview
                = intent.getBooleanExtra("preview", false);
        String type = intent.getStringExtra("type");
        // A calendar preview switches to tab 0 and, if that tab holds the home fragment, turns on
        // its calendar preview mode.
        if (isPreview && "calendar".equals(type)) {
            setCurrentPage(0);
            Fragment homeFragment = mFragments.get(0);
            if (homeFragment instanceof HomeCmsFragment) {
                HomeCmsFragment homeCmsFragment = (HomeCmsFragment) homeFragment;
                homeCmsFragment.setCalendarPreview(true);
                homeCmsFragment.dealCalendarData();
            }
        }
    }

    /**
     * Bare holder; child views are looked up on every bind.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 底部Tab适配器
     */
    private class TabItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * mData is the bound menu list, and after setData it is the same object as menuData.
         */
        private List<APPMenuEntity.APPMenuBean> mData;
        /**
         * mIndex is the highlighted position, with -1 meaning none. mPerformClickIndex is a
         * position to auto-click on its next bind, with -1 meaning none. mDefaultIndex is what
         * resetIndex re-arms.
         */
        private int mIndex = 0, mPerformClickIndex = -1, mDefaultIndex = 0;
        private OnItemClickListener mOnItemClickListener;
        private int widthPixels;

        TabItemAdapter(List<APPMenuEntity.APPMenuBean> list) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Screen width is read once and later split evenly between tabs.
            widthPixels = outMetrics.widthPixels;
            mData = list;
        }

        void setOnItemClickListener(OnItemClickListener l) {
            mOnItemClickListener = l;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_tab, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            APPMenuEntity.APPMenuBean item = getData(position);
            // Positions past the end of the data are not bound.
            if (item != null == false) return;
            // Each tab gets an equal share of the screen width; for example 1080 pixels over 4
            // tabs makes each 270 pixels wide.
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(widthPixels / getItemCount(), ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.itemView.setOnClickListener(v -> {
                // The live adapter position is preferred, falling back to the bound position when
                // it is -1 during pending updates.
                int mPosition = holder.getAdapterPosition();
                if (mPosition == -1) {
                    mPosition = position;
                }

                // Tapping a tab clears both red-dot flags, so the dot disappears and the count is
                // not requested again on later binds.
                if (item.isShowRed) {
                    //点过小红点，恢复图标原来状态
                    item.isShowRed = false;
                    item.is_red = false;
                }
                setSelect(mPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mPosition);
                }
            });

            TextView title = holder.itemView.findViewById(R.id.view_tab_item_tv_title);
            ImageView icon = holder.itemView.findViewById(R.id.view_tab_item_iv_select);

            RequestOptions options = new RequestOptions()
                    .dontTransform()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            String url = "";
            // The selected or unselected image and colour follow mIndex, so a change of selection
            // needs notifyItemChanged on both the old and the new position.
            if (position == mIndex) {
                url = item.selected_image_android;
            } else {
                url = item.unselected_image_android;
            }

            // GIF urls load as animated drawables and others as bitmaps, both with the
            // transform-free options above.
            boolean result = SDFileUtil.isGif(url);
            if (result) {
                Glide.with(getApplicationContext())
                        .asGif()
                        .load(url)
                        .apply(options)
                        .into(icon);
            } else {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(icon);
            }

            title.setText(item.title);
            holder.itemView.findViewById(R.id.redDot)
                    .setVisibility(item.isShowRed ? View.VISIBLE : View.GONE);

            try {
                // An invalid or null colour string throws and is caught, leaving the text colour
                // as it was.
                title.setTextColor(Color.parseColor(position == mIndex ? item.selected_color : item.unselected_color));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The pending auto-click is consumed before performClick, so rebinding this row does
            // not click it twice. This is how the default tab opens after setData.
            if (mPerformClickIndex == position) {
                mPerformClickIndex = -1;
                holder.itemView.performClick();
            }

            // The red-dot count is requested only for flagged tabs that are not yet showing a dot;
            // respRedMsg then sets isShowRed.
            if (item.is_red && !item.isShowRed) {
                requestRedMessage(holder.getAdapterPosition());
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setData(List<APPMenuEntity.APPMenuBean> list) {
            // Clears the previous list before switching to the new one. When the old list is an
            // earlier menuData, that old list is emptied too.
            if (EmptyUtil.isNotEmpty(mData)) {
                mData.clear();
            }
            mData = list;
            notifyDataSetChanged();
        }

        /**
         * 为子模块通知切换提供替换position服务
         *
         * @param position 默认展示的Tab位置
         */
        public void setDefaultShowIndex(int position) {
            // Selects, highlights and arms the auto-click for the same position, so the next bind
            // of that row opens its fragment.
            mDefaultIndex = position;
            mPerformClickIndex = position;
            mIndex = position;
        }


        /**
         * 显示指定Tab的小红点
         *
         * @param index Tab位置
         */
        public void setRefreshRedDot(int index) {
            // Out-of-range indexes are ignored, and the row is rebound only when the dot was not
            // already showing.
            if (index >= getItemCount() || index < 0) return;

            APPMenuEntity.APPMenuBean item = getData(index);
            if (item != null == false) return;

            if (!item.isShowRed) {
                item.isShowRed = true;
                notifyItemChanged(index);
            }
        }

        void resetIndex() {
            // With nothing highlighted, the auto-click on the default tab cannot be skipped by
            // setSelect's same-index check.
            mIndex = -1;
            mPerformClickIndex = mDefaultIndex;
        }

        void setSelect(final int index) {
            // Reselecting the current index does nothing.
            if (index == mIndex) {
                return;
            }

            final int tempIndex = mIndex;
            mIndex = index;
            // During a layout pass, for example when performClick runs inside onBindViewHolder,
            // RecyclerView rejects change notifications, so they are posted to run afterwards.
            // Both indexes are range-checked.
            if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
                mRecyclerView.post(() -> {
                    if (tempIndex >= 0 && tempIndex < getItemCount()) {
                        notifyItemChanged(tempIndex);
                    }

                    if (mIndex >= 0 && mIndex < getItemCount()) {
                        notifyItemChanged(mIndex);
                    }
                });
            } else {
                if (tempIndex >= 0 && tempIndex < getItemCount()) {
                    notifyItemChanged(tempIndex);
                }

                if (mIndex >= 0 && mIndex < getItemCount()) {
                    notifyItemChanged(mIndex);
                }
            }
        }

        void clear() {
            // This also empties menuData, since both refer to the same list after setData.
            mData.clear();
            notifyDataSetChanged();
        }

        int getSelect() {
            // An unset selection of -1 is reported as tab 0.
            return mIndex == -1 ? 0 : mIndex;
        }

        public APPMenuEntity.APPMenuBean getData(int position) {
            // Returns null past the end, which callers treat as no item.
            if (position >= mData.size()) {
                return null;
            }
            return mData.get(position);
        }

        public List<APPMenuEntity.APPMenuBean> getData() {
            return mData;
        }

    }

    /**
     * Tab click callback; the view is null when the call comes from setCurrentPage rather than a
     * tap.
     */
    interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

}
