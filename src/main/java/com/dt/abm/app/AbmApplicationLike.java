package com.dt.abm.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;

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
    public com.tencent.mm.opensdk.openapi.IWXAPI msgApi;

    /** the app config the splash screen loaded (null until it arrives) */
    private com.dt.abm.model.AppConfigEntity mConfigBean;

    public com.dt.abm.model.AppConfigEntity getConfigBean() {
        return mConfigBean;
    }

    public void setConfigBean(com.dt.abm.model.AppConfigEntity configBean) {
        mConfigBean = configBean;
    }

    /** warms one pooled X5 web view per page of the app config's preHeatPages (AppConfigTools) */
    public void initX5WebPool(java.util.List<String> pages) {
        com.dalverix.library.x5webview.x5.WebPools.getInstance().initWebViewPool(getApplication(), pages.size(), pages);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        // part:leaf
        com.blankj.utilcode.util.Utils.init(app);
        com.dalverix.library.core.util.ActivityStackManager.get().init();
        // /part:leaf
        // part:framework
        boolean debuggable = (app.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        com.dalverix.library.framework.LibFrameWorkManager.init(debuggable, debuggable);
        com.dalverix.library.framework.toast.DCToastUtils.getInstance().init(app);
        // /part:framework
        // part:network
        // the stored user (SharedPreferences wrappers) first: the app's interceptors read it when made
        com.bravolin.cache.sp.SPFactory.init();
        // the network stack logs every call through logcollect, so that starts first; then the shared
        // HTTP client (hosts from the host config: the packaged one, or the server copy it keeps; the
        // stop-server check on every answer), the response cache, the stop-server state, the uploaders
        com.dalverix.library.logcollect.plate_cloud.AliLogManager.init(false,
                new com.dalverix.library.logcollect.plate_cloud.interfaces.INetLevel() {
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
                        return com.bravolin.cache.sp.SPFactory.createUserSP().isLogin()
                                ? String.valueOf(com.bravolin.cache.sp.SPFactory.createUserSP().getIdCode()) : null;
                    }
                });
        com.dalverix.library.network.RequestManager.with(app, false)
                .resolve(com.dalverix.library.hostconfig.HostConfigManager.getInstance().getHostMap())
                .addInterceptor(new com.dt.abm.interceptor.HeaderInterceptor())
                .addInterceptor(new com.dt.abm.interceptor.RefreshTokenInterceptor())
                .addInterceptor(com.dt.abm.interceptor.HTTPDNSInterceptor.getInstance())
                .addInterceptor(new com.dt.abm.interceptor.Network9901Interceptor())
                .addInterceptor(new com.dt.abm.interceptor.ReLoginInterceptorJava())
                .addInterceptor(new com.dalverix.library.stopserver.intercept.CodeInterceptor())
                .build();
        com.dalverix.library.httpcache.cache.CacheDataManager.install(app, () -> com.bravolin.cache.sp.SPFactory.createUserSP().isLogin()
                ? String.valueOf(com.bravolin.cache.sp.SPFactory.createUserSP().getIdCode()) : null);
        com.dalverix.library.stopserver.LibStopServerManager.getInstance().init(false, app.getPackageName(),
                com.dalverix.library.hostconfig.config.ServerUtil.getInstance().getNativeEvnType(), null);
        com.dalverix.library.oss.OSSManager.Companion.getInstance().init(app);
        com.dalverix.library.obs.manager.ObsManager.getInstance().init(false, app);
        // /part:network
        // part:router
        // routes and services of every module (their ARouter$$Root/Providers/Interceptors tables)
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        // the buried-point cache table and the file manager (download records, drafts, FileDownloader)
        com.dalverix.library.bigdata.buriedpoint.db.GreenDaoManager.getInstance().createDB(app, "abm-buriedPoint-db", debuggable);
        com.dalverix.library.filemanager.LibFileManager.init(app, com.dalverix.library.filemanager.LibFileManager.APP_INDEX.ABM, debuggable);
        // /part:router
        // part:web
        // /part:web
        // part:foundation
        // (the SharedPreferences wrappers start in the network block) the settings of the base, material, resource-slot and CMS libraries
        com.bravolin.base.LibBaseManager.init(debuggable);
        com.bravolin.resources.LibResourceManager.getInstance().init(
                new com.bravolin.resources.InitLibResourceConfig.Builder()
                        .setDebug(debuggable)
                        .setLogSwitch(debuggable)
                        .setAppPkg(app.getPackageName())
                        .setIntercept(() -> {
                            // the resource slots see the signed-in user (idCode and token), empty when signed out
                            com.bravolin.resources.entity.ResourceUserEntity entity = new com.bravolin.resources.entity.ResourceUserEntity();
                            com.bravolin.base.bean.UserInfoBean user = com.bravolin.cache.sp.SPFactory.createUserSP().getCurrentUser();
                            if (user != null) {
                                entity.idCode = String.valueOf(user.getIdCode());
                                entity.token = user.getToken();
                            }
                            return entity;
                        })
                        .build());
        // CMS events are reported on the CMS page being shown (LibCmsManager.pageCode), the home page by default
        com.bravolin.cms.LibCmsManager.getInstance().init(() -> {
            String pageCode = com.bravolin.cms.LibCmsManager.getInstance().pageCode;
            String code = android.text.TextUtils.isEmpty(pageCode) ? "abm_workbench" : pageCode;
            com.bravolin.resources.resource.buriedpoint.event.ResourcePageEvent page =
                    com.bravolin.resources.resource.buriedpoint.BPointManager.getPageEvent(code.toLowerCase());
            return new com.bravolin.cms.buriedpoint.event.CmsPageEvent(code, page == null ? code : page.name);
        });
        // the CMS pages call back into the app (jumps, event reports) through CmsAbmBusiness
        com.dalverix.library.cms.Cms.init(app, new com.bravolin.cms.interfaces.CmsAbmBusiness());
        // /part:foundation
        // part:material
        com.bravolin.LibMaterialManager.init(app, debuggable);
        // /part:material
        // part:app
        // hotfix first (the patch reports carry the user's mobile), then the app's routes (the dynamic ones and
        // the router library's business rules), its page stack, buried points with the signed-in user, the
        // share widget's bridges, the X5 web hooks, the tab images of CMS, the share dialogs' page info
        com.dalverix.library.hotfix.AccessHotfixManager.getInstance().init(this, new com.dalverix.library.hotfix.ITinkerParams() {
            @Override
            public String getMobile() {
                com.bravolin.base.bean.UserInfoBean user = com.bravolin.cache.sp.SPFactory.createUserSP().getCurrentUser();
                return user == null ? "" : user.getMobile();
            }

            @Override
            public boolean isDebug() {
                return debuggable;
            }
        });
        com.dt.abm.router.util.RouterUtil.dynamicAddRouter();
        com.dt.abm.router.RouterBuilder.getInstance().initRouter(app);
        app.registerActivityLifecycleCallbacks(com.dt.abm.utils.UILifecycleCallback.getInstance());
        com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager.init(app, debuggable,
                new com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept() {
                    @Override
                    public com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean getUser() {
                        com.bravolin.base.bean.UserInfoBean user = com.bravolin.cache.sp.SPFactory.createUserSP().getCurrentUser();
                        if (user == null || user.getIdCode() <= 0) {
                            return null;
                        }
                        com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean bpUser = new com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean();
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
        com.dalverix.library.bigdata.buriedpoint.event.report.ExecuteReportManager.getInstance().launchReport();
        com.dalverix.library.sharewidget.LibShareWidgetManager.getInstance().init("abm", new com.dt.abm.app.impl.OnShareWidgetWechatImpl(),
                new com.dt.abm.app.impl.OnShareWidgetNormalImpl(), new com.dt.abm.app.impl.OnShareWidgetBuriedPointImpl());
        com.dalverix.library.x5webview.manager.X5WebViewManager.getInstance().initX5Core(app, new com.dt.abm.app.impl.IX5UserImpl());
        com.dalverix.library.x5webview.manager.X5WebViewManager.getInstance().setOnNativeCallBack(new com.dt.abm.app.impl.OnNativeListenerImpl());
        com.dalverix.library.x5webview.manager.X5WebViewManager.getInstance().setX5PageCenterLoadAnim(new com.dt.abm.app.impl.X5PageCenterLoadAnimListenerImpl());
        com.dalverix.library.cms.component.tab.widget.tab.loader.PreLoaderTabImgManager.getInstance().init(app);
        com.bravolin.sharedialog.ShareDialogManager.getInstance().init(() -> {
            android.app.Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (top instanceof com.dalverix.library.bigdata.buriedpoint.inter.PageApi) {
                com.dalverix.library.bigdata.buriedpoint.inter.PageApi page = (com.dalverix.library.bigdata.buriedpoint.inter.PageApi) top;
                return new String[]{page.getBpPageId(), page.getBpPageName()};
            }
            return null;
        });
        // a user who agreed to the privacy policy before gets the consented SDKs at once
        if (com.dt.abm.policy.FirstInstallPolicyHelper.isAgreePolicy()) {
            initSdkUseAudit();
        }
        // /part:app
        // part:app-weex
        // the Weex engine with the app's image adapter, then the modules and components the app's pages
        // call by name (the names are the app's own: the pages' bundles are not in the tree)
        com.taobao.weex.WXSDKEngine.initialize(app, new com.taobao.weex.InitConfig.Builder()
                .setImgAdapter(new com.dt.abm.ui.adapter.WeexImageAdapter()).build());
        com.taobao.weex.WXSDKEngine.registerModule("captcha", com.dt.abm.module.CaptchaModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("hybrid", com.dt.abm.module.WXHybridModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("actionSheet", com.dt.abm.module.WXActionSheetModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("toast", com.dt.abm.module.WXToastModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("view", com.dt.abm.module.WXViewModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("qyKf", com.dt.abm.module.QyKfModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("comModule", com.dt.abm.module.ComModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("wxUtils", com.dt.abm.module.WXUtilsModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("utils", com.dt.abm.module.UtilsModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("titleBar", com.dt.abm.module.WXTitleBarModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("uiStack", com.dt.abm.module.WXUIStackModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("activity", com.dt.abm.module.WXActivityModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("dialog", com.dt.abm.module.WXDialogModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("loading", com.dt.abm.module.WXLoadingModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("app", com.dt.abm.module.AppModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("messageQueue", com.dalverix.library.mq.adapter.ACGMessageQueueWeexModule.class);
        com.taobao.weex.WXSDKEngine.registerModule("httpRequest", com.dalverix.library.network.weex.delegate.WXHttpRequestModule.class);
        com.taobao.weex.WXSDKEngine.registerComponent("custom-div", com.dt.abm.component.WXCustomDiv.class);
        com.taobao.weex.WXSDKEngine.registerComponent("lottie", com.dt.abm.component.WXLottieView.class);
        com.taobao.weex.WXSDKEngine.registerComponent("common-video", com.dt.abm.component.WeexCommonVideo.class);
        com.taobao.weex.WXSDKEngine.registerComponent("edit-text", com.dt.abm.component.WeexEditText.class);
        com.taobao.weex.WXSDKEngine.registerComponent("marquee", com.dt.abm.component.WeexMarqueeView.class);
        com.taobao.weex.WXSDKEngine.registerComponent("pay-password", com.dt.abm.component.WeexPayPswEt.class);
        com.taobao.weex.WXSDKEngine.registerComponent("picker-view", com.dt.abm.component.WeexPicker.class);
        com.taobao.weex.WXSDKEngine.registerComponent("broken-line", com.dt.abm.component.chart.WeexBrokenLine.class);
        com.taobao.weex.WXSDKEngine.registerComponent("pie-chart", com.dt.abm.component.chart.WeexPieChart.class);
        com.taobao.weex.WXSDKEngine.registerComponent("cms-container", com.dalverix.library.cms.weex.CMSWeexComponent.class);
        // /part:app-weex
    }

    /**
     * The SDKs that may only start after the user agreed to the privacy policy (push, Bugly, WeChat, IM).
     */
    public void initSdkUseAudit() {
        // part:sdk
        // WeChat (share, pay, sign-in) with the app id of the config, or the built-in one
        Application app = getApplication();
        String wxAppId = com.dalverix.library.datacenter.febase.DataCenterManager.getInstance().getWeiXinAppId();
        com.dalverix.sdk.wechat.wxapi.WXApiImpl.getInstance().registerApp(app, wxAppId);
        com.dalverix.sdk.wechat.wxapi.WXLoginApiImpl.getInstance().registerLoginAppId(app, wxAppId);
        // /part:sdk
        // part:chat
        // the customer-service chat: its IM host, the order and goods APIs, uploads through the cloud storage
        com.dt.abm.im.ImManager.getInstance().register(getApplication());
        // /part:chat
        // part:app
        // push (GeTui) with the app's handler of its messages and clicks, crash reports, the app's WeChat API
        com.dalverix.sdk.getui.GTInstall.install(app, (app.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        try {
            com.dalverix.sdk.getui.GTInstall.getsInstance().subscribePush(com.dt.abm.getui.GTNotificationMessage.getInstance());
        } catch (IllegalArgumentException alreadySubscribed) {
            // GTInstall keeps one push handler per process (the same GTNotificationMessage): nothing to add
        }
        com.dt.abm.app.bugly.BuglyHelper.init(app, app.getPackageName());
        msgApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getApplication(), null);
        msgApi.registerApp(com.dalverix.library.datacenter.febase.DataCenterManager.getInstance().getWeiXinAppId());
        // /part:app
    }
}
