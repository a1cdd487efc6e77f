package com.dt.abm.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bravolin.LibMaterialManager;
import com.bravolin.base.LibBaseManager;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cms.LibCmsManager;
import com.bravolin.cms.buriedpoint.event.CmsPageEvent;
import com.bravolin.cms.interfaces.CmsAbmBusiness;
import com.bravolin.resources.InitLibResourceConfig;
import com.bravolin.resources.LibResourceManager;
import com.bravolin.resources.entity.ResourceUserEntity;
import com.bravolin.resources.resource.buriedpoint.BPointManager;
import com.bravolin.resources.resource.buriedpoint.event.ResourcePageEvent;
import com.bravolin.sharedialog.ShareDialogManager;
import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.db.GreenDaoManager;
import com.dalverix.library.bigdata.buriedpoint.event.report.ExecuteReportManager;
import com.dalverix.library.bigdata.buriedpoint.inter.PageApi;
import com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept;
import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.component.tab.widget.tab.loader.PreLoaderTabImgManager;
import com.dalverix.library.cms.weex.CMSWeexComponent;
import com.dalverix.library.core.util.ActivityStackManager;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.errpage.manager.ErrorPageManager;
import com.dalverix.library.filemanager.LibFileManager;
import com.dalverix.library.framework.LibFrameWorkManager;
import com.dalverix.library.framework.toast.DCToastUtils;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.hotfix.AccessHotfixManager;
import com.dalverix.library.hotfix.ITinkerParams;
import com.dalverix.library.httpcache.cache.CacheDataManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.interfaces.INetLevel;
import com.dalverix.library.monitor.ACGMonitorManager;
import com.dalverix.library.mq.adapter.ACGMessageQueueWeexModule;
import com.dalverix.library.network.RequestManager;
import com.dalverix.library.network.weex.delegate.WXHttpRequestModule;
import com.dalverix.library.obs.manager.ObsManager;
import com.dalverix.library.oss.OSSManager;
import com.dalverix.library.sharewidget.LibShareWidgetManager;
import com.dalverix.library.stopserver.LibStopServerManager;
import com.dalverix.library.stopserver.intercept.CodeInterceptor;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.x5.WebPools;
import com.dalverix.sdk.getui.GTInstall;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.dalverix.sdk.wechat.wxapi.WXLoginApiImpl;
import com.dt.abm.app.bugly.BuglyHelper;
import com.dt.abm.app.impl.ErrorPageUserImpl;
import com.dt.abm.app.impl.IX5UserImpl;
import com.dt.abm.app.impl.OnNativeListenerImpl;
import com.dt.abm.app.impl.OnShareWidgetBuriedPointImpl;
import com.dt.abm.app.impl.OnShareWidgetNormalImpl;
import com.dt.abm.app.impl.OnShareWidgetWechatImpl;
import com.dt.abm.app.impl.X5PageCenterLoadAnimListenerImpl;
import com.dt.abm.component.WXCustomDiv;
import com.dt.abm.component.WXLottieView;
import com.dt.abm.component.WeexCommonVideo;
import com.dt.abm.component.WeexEditText;
import com.dt.abm.component.WeexMarqueeView;
import com.dt.abm.component.WeexPayPswEt;
import com.dt.abm.component.WeexPicker;
import com.dt.abm.component.chart.WeexBrokenLine;
import com.dt.abm.component.chart.WeexPieChart;
import com.dt.abm.getui.GTNotificationMessage;
import com.dt.abm.im.ImManager;
import com.dt.abm.interceptor.HTTPDNSInterceptor;
import com.dt.abm.interceptor.HeaderInterceptor;
import com.dt.abm.interceptor.Network9901Interceptor;
import com.dt.abm.interceptor.ReLoginInterceptorJava;
import com.dt.abm.interceptor.RefreshTokenInterceptor;
import com.dt.abm.model.AppConfigEntity;
import com.dt.abm.module.AppModule;
import com.dt.abm.module.CaptchaModule;
import com.dt.abm.module.ComModule;
import com.dt.abm.module.QyKfModule;
import com.dt.abm.module.UtilsModule;
import com.dt.abm.module.WXActionSheetModule;
import com.dt.abm.module.WXActivityModule;
import com.dt.abm.module.WXDialogModule;
import com.dt.abm.module.WXHybridModule;
import com.dt.abm.module.WXLoadingModule;
import com.dt.abm.module.WXTitleBarModule;
import com.dt.abm.module.WXToastModule;
import com.dt.abm.module.WXUIStackModule;
import com.dt.abm.module.WXUtilsModule;
import com.dt.abm.module.WXViewModule;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.router.RouterBuilder;
import com.dt.abm.router.util.RouterUtil;
import com.dt.abm.ui.adapter.WeexImageAdapter;
import com.dt.abm.utils.UILifecycleCallback;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's real Application logic, run by Tinker's {@link AbmApplication}. onCreate starts each part of
 * the app in the order the code implies; what needs the user's privacy consent waits for
 * {@link #initSdkUseAudit()}, which SplashActivity calls once the user agrees (or at once when already agreed).
 */
public class AbmApplicationLike extends DefaultApplicationLike {

    @SuppressLint("StaticFieldLeak")
    private static AbmApplicationLike sLikeInstance;

    /** set while a Weex tab is being clicked, read by the tab containers */
    private final AtomicBoolean isWeexTabClk = new AtomicBoolean(false);

    public AbmApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime,
                              Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        sLikeInstance = this;
    }

    public static Application getAppInstance() {
        return sLikeInstance.getApplication();
    }

    public static AbmApplicationLike getLikeInstance() {
        return sLikeInstance;
    }

    public AtomicBoolean getIsWeexTabClk() {
        return isWeexTabClk;
    }

    /** WeChat's API object the app's pay module (AppModule.pay) sends its requests through */
    public IWXAPI msgApi;

    /** the app config the splash screen loaded (null until it arrives) */
    private AppConfigEntity mConfigBean;

    public AppConfigEntity getConfigBean() {
        return mConfigBean;
    }

    public void setConfigBean(AppConfigEntity configBean) {
        mConfigBean = configBean;
    }

    /** warms one pooled X5 web view per page of the app config's preHeatPages (AppConfigTools) */
    public void initX5WebPool(List<String> pages) {
        WebPools.getInstance().initWebViewPool(getApplication(), pages.size(), pages);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        Utils.init(app);
        ActivityStackManager.get().init();
        boolean debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LibFrameWorkManager.init(debuggable, debuggable);
        DCToastUtils.getInstance().init(app);
        // the log monitor (logcat, its log screen) of debuggable builds, and its big-data log view
        if (debuggable) {
            ACGMonitorManager.init(app);
        }
        ACGMonitorManager.initBigData(app, debuggable);
        // the stored user (SharedPreferences wrappers) first: the app's interceptors read it when made
        SPFactory.init();
        // the network stack logs every call through logcollect, so that starts first; then the shared
        // HTTP client (hosts from the host config: the packaged one, or the server copy it keeps; the
        // stop-server check on every answer), the response cache, the stop-server state, the uploaders
        AliLogManager.init(false, new INetLevel() {
            @Override
            public String getUseSLS_AK() {
                return "";
            }

            @Override
            public String getUseSLS_SK() {
                return "";
            }

            @Override
            public String getUserId() {
                // the signed-in user's id, the same one the HTTP cache keys its entries by
                return SPFactory.createUserSP().isLogin()
                        ? String.valueOf(SPFactory.createUserSP().getIdCode()) : null;
            }
        });
        RequestManager.with(app, false)
                .resolve(HostConfigManager.getInstance().getHostMap())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new RefreshTokenInterceptor())
                .addInterceptor(HTTPDNSInterceptor.getInstance())
                .addInterceptor(new Network9901Interceptor())
                .addInterceptor(new ReLoginInterceptorJava())
                .addInterceptor(new CodeInterceptor())
                .build();
        CacheDataManager.install(app, () -> SPFactory.createUserSP().isLogin()
                ? String.valueOf(SPFactory.createUserSP().getIdCode()) : null);
        LibStopServerManager.getInstance().init(false, app.getPackageName(),
                ServerUtil.getInstance().getNativeEvnType(), null);
        OSSManager.Companion.getInstance().init(app);
        ObsManager.getInstance().init(false, app);
        // routes and services of every module (their ARouter$$Root/Providers/Interceptors tables)
        ARouter.init(app);
        // the buried-point cache table and the file manager (download records, drafts, FileDownloader)
        GreenDaoManager.getInstance().createDB(app, "abm-buriedPoint-db", debuggable);
        LibFileManager.init(app, LibFileManager.APP_INDEX.ABM, debuggable);
        // the settings of the base, material, resource-slot and CMS libraries
        LibBaseManager.init(debuggable);
        LibResourceManager.getInstance().init(
                new InitLibResourceConfig.Builder()
                        .setDebug(debuggable)
                        .setLogSwitch(debuggable)
                        .setAppPkg(app.getPackageName())
                        .setIntercept(() -> {
                            // the resource slots see the signed-in user (idCode and token), empty when signed out
                            ResourceUserEntity entity = new ResourceUserEntity();
                            UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
                            if (user != null) {
                                entity.idCode = String.valueOf(user.getIdCode());
                                entity.token = user.getToken();
                            }
                            return entity;
                        })
                        .build());
        // CMS events are reported on the CMS page being shown (LibCmsManager.pageCode), the home page by default
        LibCmsManager.getInstance().init(() -> {
            String pageCode = LibCmsManager.getInstance().pageCode;
            String code = TextUtils.isEmpty(pageCode) ? "abm_workbench" : pageCode;
            ResourcePageEvent page = BPointManager.getPageEvent(code.toLowerCase());
            return new CmsPageEvent(code, page == null ? code : page.name);
        });
        // the CMS pages call back into the app (jumps, event reports) through CmsAbmBusiness
        Cms.init(app, new CmsAbmBusiness());
        LibMaterialManager.init(app, debuggable);
        // hotfix first (the patch reports carry the user's mobile), then the app's routes (the dynamic ones and
        // the router library's business rules), its page stack, buried points with the signed-in user, the
        // share widget's bridges, the X5 web hooks, the error pages' user, the tab images of CMS, the share
        // dialogs' page info
        AccessHotfixManager.getInstance().init(this, new ITinkerParams() {
            @Override
            public String getMobile() {
                UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
                return user == null ? "" : user.getMobile();
            }

            @Override
            public boolean isDebug() {
                return debuggable;
            }
        });
        RouterUtil.dynamicAddRouter();
        RouterBuilder.getInstance().initRouter(app);
        app.registerActivityLifecycleCallbacks(UILifecycleCallback.getInstance());
        LibBuriedPointManager.init(app, debuggable,
                new IBuriedPointIntercept() {
                    @Override
                    public BpUserBean getUser() {
                        UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
                        if (user == null || user.getIdCode() <= 0) {
                            return null;
                        }
                        BpUserBean bpUser = new BpUserBean();
                        bpUser.setUser_id(String.valueOf(user.getIdCode()));
                        bpUser.setToken(user.getToken());
                        return bpUser;
                    }

                    @Override
                    public String getUseSLS_AK() {
                        return "";
                    }

                    @Override
                    public String getUseSLS_SK() {
                        return "";
                    }
                });
        ExecuteReportManager.getInstance().launchReport();
        LibShareWidgetManager.getInstance().init("abm", new OnShareWidgetWechatImpl(),
                new OnShareWidgetNormalImpl(), new OnShareWidgetBuriedPointImpl());
        X5WebViewManager.getInstance().initX5Core(app, new IX5UserImpl());
        X5WebViewManager.getInstance().setOnNativeCallBack(new OnNativeListenerImpl());
        X5WebViewManager.getInstance().setX5PageCenterLoadAnim(new X5PageCenterLoadAnimListenerImpl());
        ErrorPageManager.getInstance().setErrorPageUser(new ErrorPageUserImpl());
        PreLoaderTabImgManager.getInstance().init(app);
        ShareDialogManager.getInstance().init(() -> {
            Activity top = ActivityUtils.getTopActivity();
            if (top instanceof PageApi) {
                PageApi page = (PageApi) top;
                return new String[]{page.getBpPageId(), page.getBpPageName()};
            }
            return null;
        });
        // a user who agreed to the privacy policy before gets the consented SDKs at once
        if (FirstInstallPolicyHelper.isAgreePolicy()) {
            initSdkUseAudit();
        }
        // the Weex engine with the app's image adapter, then the modules and components the app's pages
        // call by name (the names are the app's own: the pages' bundles are not in the tree)
        WXSDKEngine.initialize(app, new InitConfig.Builder()
                .setImgAdapter(new WeexImageAdapter()).build());
        WXSDKEngine.registerModule("captcha", CaptchaModule.class);
        WXSDKEngine.registerModule("hybrid", WXHybridModule.class);
        WXSDKEngine.registerModule("actionSheet", WXActionSheetModule.class);
        WXSDKEngine.registerModule("toast", WXToastModule.class);
        WXSDKEngine.registerModule("view", WXViewModule.class);
        WXSDKEngine.registerModule("qyKf", QyKfModule.class);
        WXSDKEngine.registerModule("comModule", ComModule.class);
        WXSDKEngine.registerModule("wxUtils", WXUtilsModule.class);
        WXSDKEngine.registerModule("utils", UtilsModule.class);
        WXSDKEngine.registerModule("titleBar", WXTitleBarModule.class);
        WXSDKEngine.registerModule("uiStack", WXUIStackModule.class);
        WXSDKEngine.registerModule("activity", WXActivityModule.class);
        WXSDKEngine.registerModule("dialog", WXDialogModule.class);
        WXSDKEngine.registerModule("loading", WXLoadingModule.class);
        WXSDKEngine.registerModule("app", AppModule.class);
        WXSDKEngine.registerModule("messageQueue", ACGMessageQueueWeexModule.class);
        WXSDKEngine.registerModule("httpRequest", WXHttpRequestModule.class);
        WXSDKEngine.registerComponent("custom-div", WXCustomDiv.class);
        WXSDKEngine.registerComponent("lottie", WXLottieView.class);
        WXSDKEngine.registerComponent("common-video", WeexCommonVideo.class);
        WXSDKEngine.registerComponent("edit-text", WeexEditText.class);
        WXSDKEngine.registerComponent("marquee", WeexMarqueeView.class);
        WXSDKEngine.registerComponent("pay-password", WeexPayPswEt.class);
        WXSDKEngine.registerComponent("picker-view", WeexPicker.class);
        WXSDKEngine.registerComponent("broken-line", WeexBrokenLine.class);
        WXSDKEngine.registerComponent("pie-chart", WeexPieChart.class);
        WXSDKEngine.registerComponent("cms-container", CMSWeexComponent.class);
    }

    /**
     * The SDKs that may only start after the user agreed to the privacy policy (push, Bugly, WeChat, IM).
     */
    public void initSdkUseAudit() {
        // WeChat (share, pay, sign-in) with the app id of the config, or the built-in one
        Application app = getApplication();
        String wxAppId = DataCenterManager.getInstance().getWeiXinAppId();
        WXApiImpl.getInstance().registerApp(app, wxAppId);
        WXLoginApiImpl.getInstance().registerLoginAppId(app, wxAppId);
        // the customer-service chat: its IM host, the order and goods APIs, uploads through the cloud storage
        ImManager.getInstance().register(getApplication());
        // push (GeTui) with the app's handler of its messages and clicks, crash reports, the app's WeChat API
        GTInstall.install(app, (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        try {
            GTInstall.getsInstance().subscribePush(GTNotificationMessage.getInstance());
        } catch (IllegalArgumentException alreadySubscribed) {
            // GTInstall keeps one push handler per process (the same GTNotificationMessage): nothing to add
        }
        BuglyHelper.init(app, app.getPackageName());
        msgApi = WXAPIFactory.createWXAPI(getApplication(), null);
        msgApi.registerApp(DataCenterManager.getInstance().getWeiXinAppId());
    }
}
