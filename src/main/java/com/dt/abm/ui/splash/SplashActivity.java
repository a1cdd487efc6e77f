/*
 * Runs the launch screen: it decides whether to stay, plays either a fade-in logo or a bundled
 * video, and then moves on to the home screen, the login route or a splash ad. A push payload or a
 * deep link received while the app is already running is handled at once, and the screen then
 * finishes. Once the privacy policy is agreed, init() starts the intro, a background cleanup of
 * downloaded files, and the menu, splash-ad, config and patch requests. The menu reply fills
 * mAPPMenuBeans and the ad reply sets mIsShowAd. Timers and the video completion read those fields
 * later and funnel into startApp, which runs at most once.
 */
package com.dt.abm.ui.splash;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cms.LibCmsManager;
import com.bravolin.cms.bean.ResDirectJsonContentBean;
import com.bravolin.cms.bean.resp.ResourceDirectResp;
import com.bravolin.cms.buriedpoint.CmsBPointAgent;
import com.bravolin.cms.buriedpoint.event.CmsClickEvent;
import com.bravolin.cms.interfaces.CmsAbmBusiness;
import com.bravolin.cms.mvp.p.CmsResDirectPresenter;
import com.bravolin.cms.mvp.v.CmsResDirectView;
import com.bravolin.learncenter.interceptors.UrlInterceptor;
import com.bravolin.material.thridlib.jzvd.AssertJzvdStd;
import com.bravolin.material.thridlib.jzvd.JZMediaSystemAssertFolder;
import com.bravolin.resources.router.ResourceRouterHelper;
import com.bravolin.resources.router.provider.IResourceSplashProvider;
import com.bravolin.resources.widget.view.AdvertiPictureView;
import com.bravolin.router.RouterToUriUtils;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.cms.Cms;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.filemanager.db.FileDaoManager;
import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.filemanager.utils.FileUtil;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.hotfix.AccessHotfixManager;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.bridge.RouterCallBack;
import com.dalverix.library.tabbar.LibTabBarManager;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.x5.WebPools;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.entity.ABMTabBean;
import com.dt.abm.getui.GTNotificationMessage;
import com.dt.abm.getui.GeTuiPushModel;
import com.dt.abm.mvp.m.HomeModel;
import com.dt.abm.mvp.p.SplashPresenter;
import com.dt.abm.mvp.v.SplashView;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.ui.activity.CmsPreActivity;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.utils.MD5;
import com.dt.abm.utils.NotificationPermissionManager;
import com.dt.abm.utils.SDFileUtil;
import com.dt.abm.views.SplashAdLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashActivity extends BaseBuriedPointActivity<SplashPresenter> implements SplashView, CmsResDirectView {
    private ImageView iv_ad_logo;
    /**
     * Total length of the request timer. Its onTick moves on once 4000 ms or less remain, so
     * onFinish at this mark is only the fallback.
     */
    private static final long ADVS_DISPLAY_TIME = 5 * 1000;
    private Activity mContext;
    private List<ABMTabBean> mAPPMenuBeans;
    private RelativeLayout mOpenAnim;
    /**
     * 请求首页接口计时
     */
    private CountDownTimer requestTimer;
    /**
     * Counts down the three seconds an ad stays on screen. It is created once, in the first
     * image-ready callback.
     */
    private CountDownTimer mAdTimer;

    /**
     * Set only in getResDirectInfo from the ad bean. It is read when the intro ends, so an ad
     * reply arriving after that point is not shown.
     */
    private boolean mIsShowAd = false;           // 是否显示开屏
    /**
     * Set to true and never reset, so any later tick of the request timer advances at once.
     */
    private boolean isTimeOut = false;          //是否超时
    /**
     * Guards startApp so that the skip button, the timers and the image-load failure can trigger
     * navigation only once.
     */
    private boolean isStartApp = false;         // 是否跳到首页
    private AdvertiPictureView res_ad_img;
    private TextView tv_ad_skip;
    /**
     * Bracket only the construction of the two presenters in requestApiHost, not the network
     * requests they start.
     */
    private long mHostApiStart = 0, mHostApiEnd = 0;

    private SharedPreferences mPreferences;

    /**
     * Copied from the launching intent and forwarded unchanged to MainActivity in showHomeAct.
     */
    private String mExtInfo;
    private CmsResDirectPresenter mDirectPresenter;
    private String mResourceId, mSortId, mLaunchId;
    /**
     * Parsed splash-ad content. It stays null when the user is logged out or the resource reply is
     * empty, and both the click handler and loadAdImage depend on it.
     */
    private ResDirectJsonContentBean mResDirectJsonContentBean;
    /**
     * Preview launches keep the screen open: startApp sets its flag but does not navigate, and
     * initData skips the not-task-root shortcut.
     */
    private boolean preview = false;
    /**
     * Read from the other SP under "splash_start_video" and chooses between the video intro and
     * the logo animation.
     */
    private boolean mIsSHowVideo = false;
    private AssertJzvdStd mOpenVideo;
    private SplashAdLayout mSplashAdLayout;
    /**
     * Push payload parsed in initData. It decides whether showHomeAct starts MainActivity, and it
     * is passed to jumpLocal even when null.
     */
    private GeTuiPushModel mGTModel;

    @Override
    public PageBean getPageBean() {
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("abm_screen");
            mPage.setPage_name("ABM开屏页");
        }
        return mPage;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // The layout is chosen here, but the push shortcut below also finishes early, so this
        // method does the first routing decision.
        Intent intent = getIntent();
        mExtInfo = intent.getStringExtra("extInfo");
        // A push payload that arrives while MainActivity is already in the stack is routed
        // straight to its target, and the splash finishes without running the intro.
        if (intent.hasExtra("payload")) {
            if (UIStackHelper.getInstance().containClass(MainActivity.class)) {
                String payLoadStr = intent.getStringExtra("payload");
                LogUtils.d("透传", "payload数据：" + payLoadStr);
                if (!TextUtils.isEmpty(payLoadStr)) {
                    try {
                        GeTuiPushModel message = new Gson().fromJson(payLoadStr, GeTuiPushModel.class);
                        if (message != null) {
                            GTNotificationMessage.getInstance().jumpLocal(this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AbmAliLogTools.sendLogToOpenNotification(payLoadStr);
                    }
                }
                finish();
                // A layout is still returned after finish(), because this method must produce one.
                return R.layout.abm_activity_splash;
            }
        }
        // Dark system-bar icons are applied only on the normal start path, not on the push
        // shortcut above.
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        return R.layout.abm_activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        //ABM开屏页
        if (CommParamManager.logIsCanUse()) {
            // This startup event is sent before super.onCreate, and only when logging is usable.
            EventSendAnalyze.getInstance().sendEventToOss("startover");
        }
        super.onCreate(savedInstanceState);
        LogUtils.d("任务栈", "taskId = " + getTaskId());
        if (CommParamManager.logIsCanUse()) {
            Map<String, Object> params = new HashMap<>(1);
            // Reports notification permission as 1 when open and 0 otherwise.
            params.put("allow", NotificationPermissionManager.isNotificationPermissionOpen() ? 1 : 0);
            EventSendAnalyze.getInstance().sendEventToOss("power", params);
        }
        //冷启动时设置callisOpenAbmAgentPolicy 为false
        SPFactory.createDataSP().saveBoolValue("callisOpenAbmAgentPolicy", false);

        ACGSystemBarUtils.setSystemBarTransparent(this);
    }

    @Override
    public void initView() {
        // 标记为新进程启动
        SPFactory.createOtherSP().saveBoolValue("newProcess", true);
        mOpenAnim = findViewById(R.id.rl_splash_anim);
        mOpenVideo = findViewById(R.id.fvv_splash_video);
        res_ad_img = findViewById(R.id.res_ad_img);
        iv_ad_logo = findViewById(R.id.iv_ad_logo);
        tv_ad_skip = findViewById(R.id.tv_ad_skip);
        mSplashAdLayout = findViewById(R.id.ad_container);
        // INVISIBLE hides the logo and oval overseas but keeps their layout space.
        if (ACGAppProduct.current().isOverseas()) {
            iv_ad_logo.setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_ad_oval).setVisibility(View.INVISIBLE);
        } else {
            iv_ad_logo.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_ad_oval).setVisibility(View.VISIBLE);
        }
        initListener();
    }

    private void initListener() {
        // The jump runs only when the business is CmsAbmBusiness, an ad bean exists, the splash
        // provider's splashScreenClick returns true, and the jump URL is non-empty.
        mSplashAdLayout.setOnJumpClick(v -> {
            if (Cms.business instanceof CmsAbmBusiness) {
                if (mResDirectJsonContentBean != null) {
                    if (ResourceRouterHelper.getInstance().findRouterServer(IResourceSplashProvider.class).splashScreenClick(mContext)) {
                        if (!TextUtils.isEmpty(mResDirectJsonContentBean.getJumpUrl())) {
                            CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(this, mResDirectJsonContentBean.getJumpUrl());
                        }
                    }
                }
            }
            // The click event is reported whether or not a jump happened. It differs from the
            // exposure call in getResDirectInfo only in its third argument.
            CmsBPointAgent.directBPoint(CmsClickEvent.ABM_000239, true, false, mSortId, mLaunchId, mResourceId, mResDirectJsonContentBean);
        });
        tv_ad_skip.setOnClickListener(v -> {
            // Skipping goes through startApp, so its run-once guard still applies.
            startApp();
            CommEventAnalyze.clkEvent(getPageBean(), SecondEvent.SCREEN_DELETE);

        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //是否点击并跳转成功
        SPFactory.createOtherSP().saveValue("router_to_uri", "");
        Intent data = getIntent();
        preview = data.getBooleanExtra("preview", false);
        // Not being the task root means the app was already running. A deep link is then handled
        // directly and the splash closes, unless this is a preview or a niche apply id is set.
        if (!isTaskRoot()) {
            if (!preview && EmptyUtil.isEmpty(LibCmsManager.getInstance().nicheApplyId)) {//圈子跳转,预览不跳转
                intentToUri();
                finish();
                return;
            }
        }
        try {
            // 同意隐私政策后才调用个推sdk
            if (FirstInstallPolicyHelper.isAgreePolicy()) {
                String gtTask = getIntent().getStringExtra("gttask");
                String gtAction = getIntent().getStringExtra("gtaction");
                String currentClientID = PushManager.getInstance().getClientid(this);
                String payload = getIntent().getStringExtra("payload");
                String taskId = gtTask;
                // The message id is an MD5 of task id, client id and the current time. A null task
                // id takes part as the text "null", because Java string concatenation turns null
                // into "null".
                String msgId = MD5.getMD5ofStr(taskId + currentClientID + System.currentTimeMillis());
                //消息上报
                if (gtAction != null) {
                    // A non-numeric gtaction throws here. The outer catch swallows it, which also
                    // skips the payload parse below.
                    int result = Integer.parseInt(gtAction);
                    PushManager.getInstance().sendFeedbackMessage(this, taskId, msgId, result);
                }
                if (!TextUtils.isEmpty(payload)) {
                    // 解析透传内容
                    mGTModel = new Gson().fromJson(payload, GeTuiPushModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Must be assigned before showPolicyDlg, because the agree callback writes to it.
        mPreferences = AbmApplicationLike.getAppInstance().getSharedPreferences("dt_guide_page",
                MODE_PRIVATE);
        mIsSHowVideo = SPFactory.createOtherSP().getBoolValue("splash_start_video");
        if (FirstInstallPolicyHelper.isAgreePolicy()) {
            // Both branches end in init(): directly here, or later from the policy dialog's agree
            // callback.
            init();
        } else {
            showPolicyDlg();
        }
    }

    private void init() {
        if (mIsSHowVideo) {
            loadSplashVideo();
        } else {
            loadSplashAnim();
        }
        // The cleanup runs on its own thread and does not block the intro or the requests.
        safeCheckDataFull();
        requestApiHost();//请求菜单接口
    }

    @Override
    public SplashPresenter initPresenter() {
        // Returns mPresenter as it is at call time; that field is assigned only in requestApiHost.
        return mPresenter;
    }

    private void requestApiHost() {
        mHostApiStart = System.currentTimeMillis();
        // Creates both presenters before any request is made; the later getPresenter null checks
        // guard the config and patch calls.
        mPresenter = new SplashPresenter(this);
        mDirectPresenter = new CmsResDirectPresenter(this);
        mHostApiEnd = System.currentTimeMillis();
        LogUtils.w("HOST_CONFIG", "请求耗时 = " + (mHostApiEnd - mHostApiStart) + "ms");
        // 仅登录后请求开屏页资源位
        if (SPFactory.createUserSP().isLogin()) {
            String positionId = "abm_screen_splash_2_pic";
            // The EimeleBiz product takes precedence over channel. For example, a non-EimeleBiz
            // build on channel "SEA_SG" requests abm_sea_sg_screen_splash_2_pic, and any other
            // channel keeps the default id.
            if (ACGAppProduct.current().isEimeleBiz()) {
                positionId = "eimelebiz_screen_splash_2_pic";
            } else {
                if ("SEA_MY".equals(DataCenterManager.getInstance().getAppSiteInfo().channel)) {
                    positionId = "abm_sea_my_screen_splash_2_pic";
                } else if ("SEA_SG".equals(DataCenterManager.getInstance().getAppSiteInfo().channel)) {
                    positionId = "abm_sea_sg_screen_splash_2_pic";
                }
            }
            mDirectPresenter.getResourceDirectApi(positionId);
        }
        // The menu result comes back through getMenuData.
        mPresenter.getMenu();
        //获取APP配置参数
        getAppConfigDeal();
        // 请求补丁配置
        loadPatch();
    }

    @Override
    public void getMenuData(List<ABMTabBean> beans) {
        // 保存当前请求的菜单数据,用于首页初始化
        this.mAPPMenuBeans = beans;

        if (EmptyUtil.isNotEmpty(beans)) {
            LibTabBarManager.getInstance().preLoadTabImgUrl(beans);
            //预加载首页第一个Tab的H5页面数据
            TabMenuBean.DataBean tab = beans.get(0);
            String url = tab.getUrl();
            // Only the first tab is considered, and only when it is an H5 tab: it has a url and no
            // nativeUrl.
            if (EmptyUtil.isEmpty(tab.nativeUrl) && EmptyUtil.isNotEmpty(url)) {
                if (isLogin()) {
                    // Logged-in users get the page preloaded right away into the splash's root
                    // view group. Logged-out users only have the url saved under
                    // "home_tab_preload_url".
                    ViewGroup parent = (ViewGroup) mOpenAnim.getParent();
                    WebPools.getInstance().preLoadPage(getApplicationContext(), url, parent);
                } else {
                    SPFactory.createOtherSP().saveValue("home_tab_preload_url", url);
                }
            } else {
                //非H5方式,无预加载
                SPFactory.createOtherSP().saveValue("home_tab_preload_url", "");
            }
        }
    }

    private void showPolicyDlg() {
        mOpenAnim.setVisibility(View.INVISIBLE);
        // Re-checks agreement, so the dialog is not shown again once the policy is accepted.
        if (!FirstInstallPolicyHelper.isAgreePolicy()) {
            FirstInstallPolicyHelper.showPolicy(this, () -> {
                LogUtils.d("splash-initSdkUseAudit", "启动页下的同意隐私协议后初始化sdk");
                // commit writes the flag synchronously before the SDKs are initialised and init()
                // starts the intro and requests.
                mPreferences.edit().putBoolean("dt_guide_page", true).commit();
                AbmApplicationLike.getLikeInstance().initSdkUseAudit();
                init();
            });
        }
    }

    /**
     * 加载默认开屏动画
     */
    private void loadSplashAnim() {
        mOpenAnim.setVisibility(View.VISIBLE);
        //加载开屏页，默认开屏页
        if (ACGAppProduct.current().isOverseas()) {
            // Overseas builds skip the logo animation and start the timer at once, so the wait
            // there is only the timer.
            startRequestTimer();
        } else {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.img_alpha);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (iv_ad_logo != null) {
                        iv_ad_logo.clearAnimation();
                    }
                    // The timer starts only after the fade ends, so the total wait is the
                    // animation length plus about one timer tick.
                    startRequestTimer();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            iv_ad_logo.startAnimation(animation);
        }
    }

    private void loadSplashVideo() {
        mOpenAnim.setVisibility(View.INVISIBLE);
        mOpenVideo.setVisibility(View.VISIBLE);
        // Display type 2 applies while the intro plays and is set back to 0 once it completes.
        JzvdStd.setVideoImageDisplayType(2);
        mOpenVideo.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mOpenVideo.posterImageView.setImageResource(R.drawable.icon_video_cover);
        // Completion bypasses the request timer and goes directly to the ad or to showEndPage,
        // using mIsShowAd as it stands at that moment.
        mOpenVideo.setCompleteListener(() -> {
            if (mIsShowAd) {
                loadAdImage();
            } else {
                showEndPage();
            }
            Jzvd.setVideoImageDisplayType(0);
        });
        // Plays the bundled launch.mp4 through the asset-folder media class.
        mOpenVideo.setUp("launch.mp4", "", 0, JZMediaSystemAssertFolder.class);
        mOpenVideo.startVideo();
    }

    private void startRequestTimer() {
        requestTimer = new CountDownTimer(ADVS_DISPLAY_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 剩余时间不超过4秒即视为超时，进入下一步
                if (millisUntilFinished <= 4000) {
                    isTimeOut = true;
                }
                if (isTimeOut) {
                    cancel();
                    enterNext();
                }
            }

            @Override
            public void onFinish() {
                // startApp nulls requestTimer after cancelling it, so a finish that follows does
                // nothing.
                if (requestTimer == null) {
                    return;
                }
                requestTimer.cancel();
                enterNext();
            }
        }.start();
    }

    /**
     * 按是否需要广告进行启动
     */
    private void enterNext() {
        // A loaded ad takes over from here, and its own timer or a failure later calls startApp.
        if (mIsShowAd) {
            loadAdImage();
        } else {
            startApp();
        }
    }

    private void showHomeAct() {

        // Stops a second home screen from being created when MainActivity is already in the stack;
        // the deep link and push jumps below are also skipped then.
        if (UIStackHelper.getInstance().containClass(MainActivity.class)) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //把外部传参的额外信息透传到主页
        intent.putExtra("extInfo", mExtInfo);
        try {
            // The fresh menu list is preferred. Otherwise the cached TabMenuBean JSON under the
            // current menu key is used, and any exception leaves menuData out while the start
            // continues.
            if (EmptyUtil.isNotEmpty(mAPPMenuBeans)) {
                intent.putExtra("menuData", (Serializable) mAPPMenuBeans);
            } else {
                String menuData = SPFactory.createOtherSP().getValue(HomeModel.getCurrentMenuCacheKey(), "");
                if (EmptyUtil.isNotEmpty(menuData)) {
                    TabMenuBean menuBean = GsonUtils.fromJson(menuData, new TypeToken<TabMenuBean<ABMTabBean>>() {
                    }.getType());
                    intent.putExtra("menuData", (Serializable) menuBean.getData());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //只有非app_url跳转的才开启
        if (mGTModel == null || TextUtils.isEmpty(mGTModel.app_url) || !mGTModel.app_url.startsWith("abm://app/main"))
            this.startActivity(intent);

        // Deep-link handling and the push jump both run after the home screen is started.
        intentToUri();

        GTNotificationMessage.getInstance().jumpLocal(this, mGTModel);
    }

    private boolean isLogin() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        // A stored user counts as logged in only with an id code above zero.
        return userInfoBean != null && userInfoBean.getIdCode() > 0;
    }

    private void showEndPage() {
        if (isLogin()) {
            showHomeAct();
            finish();
        } else {
            // The login route is opened without finishing, so the splash stays in the back stack.
            showLoginAct();
        }
    }

    /**
     * synchronized plus the flag makes the skip click, the timer callbacks and the ad failure path
     * run navigation at most once.
     */
    private synchronized void startApp() {
        if (isStartApp) {
            return;
        }
        isStartApp = true;
        // Cancelling here prevents the request timer from calling enterNext after navigation has
        // already started.
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }
        // A preview sets the flag and cancels the timer but stays on screen.
        if (preview) {
            return;
        }
        showEndPage();
    }

    private void showLoginAct() {//跳转到登录/注册页面
        ARouter.getInstance().build("/login/login").navigation(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both timers and clears the logo animation, so none of their callbacks run
        // navigation after destruction.
        if (mAdTimer != null) {
            mAdTimer.cancel();
        }
        if (requestTimer != null) {
            requestTimer.cancel();
        }
        if (iv_ad_logo != null) {
            iv_ad_logo.clearAnimation();
        }
    }


    @Override
    public boolean isSplashPage() {
        return true;
    }

    private void loadAdImage() {
        //防止activity销毁后imageview加载图片
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        mSplashAdLayout.setVisibility(View.VISIBLE);
        try {
            // Any exception here, for example from a null ad bean, falls into the catch, which
            // calls startApp.
            res_ad_img.showAdImage(this, SDFileUtil.isGif(mResDirectJsonContentBean.getPicture()), mResDirectJsonContentBean.getAddOssParamsImageUrl(),
                    new RequestListener() {
                        // Skip label counter. Ticks show 3, 2, 1, and the guard ignores any extra
                        // tick once it reaches 0.
                        int count = 3;

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            // A failed image load gives up on the ad and moves straight on to the
                            // app.
                            startApp();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            mSplashAdLayout.loadJumpView();
                            if (mIsSHowVideo) {
                                // The intro view fades to 30% over 320 ms. The ad layout and skip
                                // label appear when the fade starts, and the intro is removed when
                                // it ends.
                                mOpenVideo.animate().alpha(0.3f).setDuration(320L)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                mSplashAdLayout.setVisibility(View.VISIBLE);
                                                tv_ad_skip.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                mOpenVideo.setVisibility(View.GONE);
                                            }
                                        }).start();
                            } else {
                                mOpenAnim.animate().alpha(0.3f).setDuration(320L)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                mSplashAdLayout.setVisibility(View.VISIBLE);
                                                tv_ad_skip.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                mOpenAnim.setVisibility(View.GONE);
                                            }
                                        })
                                        .start();
                            }

                            // If onResourceReady is called more than once, only the first call
                            // creates the three-second ad timer.
                            if (mAdTimer == null) {
                                mAdTimer = new CountDownTimer(3000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        if (count <= 0) {
                                            return;
                                        }
                                        tv_ad_skip.setText(getString(R.string.splash_ad_skip_text, count));
                                        count--;
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (mAdTimer != null) {
                                            mAdTimer.cancel();
                                        }
                                        // When the ad time runs out, the app starts through the
                                        // same run-once path as the skip button.
                                        startApp();
                                    }
                                }.start();
                            }
                            return false;
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            startApp();
        }

    }


    private void loadPatch() {
        // Guarded because the presenter is created only in requestApiHost.
        if (getPresenter() != null) {
            getPresenter().requestPatchUrl();
        }
    }

    /**
     * 下载记录为空时，从私有文件夹移除已下载的文件（素材图片和视频目录除外）
     */
    private void safeCheckDataFull() {
        // A single-thread executor runs the scan off the main thread. shutdown lets the submitted
        // task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (DCPermissionUtil.checkPermission(this, permission)) {
                List<FileTable> fileTables = FileDaoManager.getInstance().queryList();
                // Cleanup runs only when write permission is granted, the download table returns a
                // non-null empty list, and an SD card is present.
                if (fileTables != null && fileTables.isEmpty() && FileOperateUtil.hasSdcard()) {
                    // The root download folder is resolved under the app cache directory.
                    File file = new File(getCacheDir(), DownFolderManager.getInstance().getRootFolder());
                    if (file.isDirectory()) {//从私有文件夹移除已下载完成的文件
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                String fname = f.getName();
                                // Every other entry, file or folder, is deleted; the two material
                                // folders are kept.
                                if (!"material_images".equals(fname) && !"material_video".equals(fname)) {
                                    FileUtil.deleteDirWithFile(f);
                                }
                            }
                        }
                    }
                }
            }
        });
        executor.shutdown();
    }

    /**
     * 活动跳原生或H5页面
     */
    private void intentToUri() {
        // Deep links are handled only for logged-in users.
        if (!isLogin()) {
            return;
        }
        Uri data = getIntent().getData();
        if (data == null) return;
        String scheme = data.getScheme();
        // Web links and any scheme other than app_scheme are ignored.
        if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
            return;
        }
        if (!TextUtils.equals(scheme, getString(R.string.app_scheme))) {
            return;
        }
        String host = data.getHost() != null ? data.getHost().trim() : data.getHost();
        //来源于路由器
        if ("router".equals(host)) {
            RouterToUriUtils.getInstance().intentToUri(this, data);
            return;
        }
        // Other hosts need both a host and a query containing a non-empty url parameter, for
        // example a link with host native and query url=/some/path.
        String query = data.getEncodedQuery();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(query)) {
            return;
        }
        String url = data.getQueryParameter("url");

        if (TextUtils.isEmpty(url) || host == null) return;
        switch (host) {
            case "native":
                //原生跳转，url后为ARouter注册的path值
                if (!TextUtils.isEmpty(url)) {
                    // The full link is saved before routing, and the splash finishes only when the
                    // route reports arrival.
                    SPUtils.getInstance().put("EXTRA_JUMP_TO_ABM_URL", data.toString());
                    CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(this, url, new RouterCallBack() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
                }
                break;
            case "webview":
                // The URL interceptor may consume the link. Otherwise it opens in the X5 web
                // activity.
                if (UrlInterceptor.INSTANCE.interceptUrl(this, url)) return;
                X5Activity.executeStartActivity(url, this);
                break;
            default:
                break;
        }
    }

    private void getAppConfigDeal() {
        SplashPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.getAppConfig();
        }
    }

    @Override
    public void getResDirectInfo(String sortId, ResourceDirectResp.DataBean.NicheBean.PitPositionBean dataBean) {
        // Returns when the position, its content list, the first entry or that entry's content is
        // missing, leaving mIsShowAd false. In preview mode a toast reports that no splash is
        // scheduled.
        if (dataBean == null || EmptyUtil.isEmpty(dataBean.getPitPositionContents())
                || dataBean.getPitPositionContents().get(0) == null
                || EmptyUtil.isEmpty(dataBean.getPitPositionContents().get(0).getContent())) {
            if (CmsPreActivity.preViewFlag) { // 无资源位数据
                ToastUtils.show("当前时段或角色无闪屏投放");
            }
            return;
        }
        // The sortId argument is stored in mResourceId and the pit position id in mSortId; the
        // tracking calls receive all three ids in this order.
        mResourceId = sortId;
        mSortId = String.valueOf(dataBean.getPitPositionId());
        mLaunchId = String.valueOf(dataBean.getPitPositionContents().get(0).getNichelineId());
        mResDirectJsonContentBean = GsonUtil.gsonToBean(dataBean.getPitPositionContents().get(0).getContent(), ResDirectJsonContentBean.class);
        mSplashAdLayout.setNewSplashAdBean(mResDirectJsonContentBean);
        // Whether an ad is shown later comes from the parsed content itself, not merely from the
        // reply being present.
        mIsShowAd = mResDirectJsonContentBean.isNeedShowAd();
        CmsBPointAgent.directBPoint(CmsClickEvent.ABM_000239, true, true, mSortId, mLaunchId, mResourceId, mResDirectJsonContentBean);
    }

    @Override
    public void obtainPatchUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 添加时间戳
            String newUrl = url + "?timestamp=" + System.currentTimeMillis();
            AccessHotfixManager.getInstance().loadPatch(this.getApplicationContext(), newUrl, "");
        }
    }
}
