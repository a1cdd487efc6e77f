/*
 * Singleton that polls a remote version endpoint every five minutes on one scheduled thread. On
 * each successful result it saves user tags, loads a hotfix patch, updates or clears H5 offline
 * packages, and decides whether to fetch a gray app-config JSON file. That config is stored in
 * SharedPreferences along with the URL it came from, so later polls refetch it only when the URL
 * changes. appConfigFileUrl is written by the version callback and read when the config result is
 * saved. Every request path sets or checks application first, which requestH5OfflineInfo
 * dereferences.
 */
package com.dt.abm.weex;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.common.AppConfigSp;
import com.bravolin.cache.sp.other.AcgOtherSpTools;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.hotfix.AccessHotfixManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.router.Router;
import com.dalverix.library.x5webview.bean.OfflineInfo;
import com.dalverix.library.x5webview.manager.OfflineManager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.dt.abm.api.APPApiService;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.AppConfigEntity;
import com.dt.abm.model.SpAppConfigBean;
import com.dt.abm.model.VersionBean;
import com.dt.abm.mvp.m.SplashModel;
import com.dt.abm.tools.AppConfigTools;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WXConfigManager {

    private static volatile WXConfigManager manager;
    private String appConfigFileUrl = "";
    /**
     * Set when the manager is created; the foreground check compares against it.
     */
    private long lastRequestTime = System.currentTimeMillis();
    private APPApiService apiServer = ApiClient.getInstance().create(APPApiService.class);
    /**
     * Each subscriber instance is reused for every request of its kind.
     */
    private ConfigSubscribe<VersionBean> weexConfigSubscriber;
    private ConfigSubscribe<AppConfigEntity> appConfigSubscriber;

    /**
     * Volatile because it is written from io-thread callbacks and read by callers on other
     * threads. It holds comma-separated tags.
     */
    private volatile String tags;
    private ScheduledExecutorService scheduledExecutorService;
    private ScheduledFuture<?> scheduleFuture;
    private Application application;

    private WXConfigManager() {
        if (weexConfigSubscriber == null) {
            tags = AcgOtherSpTools.getABTestTags();
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

            weexConfigSubscriber = new ConfigSubscribe<>(new INetCallBack<VersionBean>() {

                @Override
                public void onSuccess(VersionBean data) {
                    // A response without a data block leaves tags, patches and config unchanged.
                    VersionBean.DataBean versionBean = data.getData();
                    if (versionBean == null) {
                        return;
                    }
                    //保存用户标签
                    SPFactory.createUserSP().setUserTags(versionBean.getTags());

                    // Called on every successful poll, with the patch URL and MD5 from the
                    // response.
                    AccessHotfixManager.getInstance().loadPatch(AbmApplicationLike.getAppInstance(),
                            versionBean.getPatchUrl(), versionBean.getPatchMd5());

                    //加载H5离线包
                    requestH5OfflineInfo(versionBean.getH5Version(), versionBean.getH5FileUrl());

                    //是否获取app config中配置的文件
                    AppConfigSp appConfigSp = SPFactory.createAppConfigSP();
                    // With a gray URL present there are three outcomes. Stored config with the
                    // same URL fetches nothing. Stored config with a different URL refetches. No
                    // stored config fetches. Stored JSON whose configUrl is empty is also left as
                    // it is.
                    if (EmptyUtil.isNotEmpty(versionBean.getGrayJsonUrl())) {
                        appConfigFileUrl = versionBean.getGrayJsonUrl();//更新配置文件链接
                        String spAppConfig = appConfigSp.getGrayConfigData();
                        if (EmptyUtil.isNotEmpty(spAppConfig)) { //文件内容不为空，则判断是否为同一个链接
                            Gson gson = new Gson();
                            SpAppConfigBean appConfigBean = gson.fromJson(spAppConfig, SpAppConfigBean.class);
                            if (appConfigBean != null &&
                                    EmptyUtil.isNotEmpty(appConfigBean.getConfigUrl())) {
                                if (!versionBean.getGrayJsonUrl().equals(appConfigBean.getConfigUrl())) {
                                    requestAppConfig(appConfigFileUrl); //链接不一致的话，需要进行获取配置文件
                                }
                            }

                        } else {
                            requestAppConfig(appConfigFileUrl);//内容为空，重新获取配置文件
                        }
                    } else {
                        //没有配置文件链接，需要清除已保存的本地内容
                        if (EmptyUtil.isNotEmpty(appConfigSp.getGrayConfigData())) {  //文件内容不为空则清除
                            appConfigSp.clearAll();
                        }
                        // With no gray URL, the application's own config bean is bound instead and
                        // the source is logged.
                        AppConfigTools.bindConfigData(AbmApplicationLike
                                .getLikeInstance().getConfigBean());

                        AbmAliLogTools.sendLogToNativeWebView(false, Router.business.getNativeWebSwitch(), Router.business.getDzhNativeWebSwitch(), SplashModel.getAppConfigUrl());
                    }

                    // Tags are updated in memory and persisted only after config handling
                    // completes.
                    tags = versionBean.getTags();
                    AcgOtherSpTools.savaABTestTags(versionBean.getTags());
                }

                @Override
                public void onFailed(String errorTip, VersionBean data) {
                    LogUtils.d("APPConfig", "获取APP config数据失败：" + errorTip);

                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("errorMsg", errorTip);
                    // Failures go out at warning level (isInfo false).
                    sendLog("weex-config-api-err-log",
                            "weex-config-fetch-api", hashMap, false);
                }
            });
        }


        if (appConfigSubscriber == null) {
            appConfigSubscriber = new ConfigSubscribe<>(new INetCallBack<AppConfigEntity>() {
                @Override
                public void onSuccess(AppConfigEntity data) {
                    if (data != null) {
                        // Saving runs on a worker thread; any exception is caught and printed, so
                        // a bad payload leaves the previous state instead of crashing.
                        ThreadUtil.runOnWorkThread(() -> {
                            try {
                                //存储到SP中
                                AppConfigSp appConfigSp = SPFactory.createAppConfigSP();
                                //判断对应的sp中是否有保存内容，如何有内容进行清空，再进行保存
                                if (EmptyUtil.isNotEmpty(appConfigSp.getGrayConfigData())) {
                                    appConfigSp.clearAll();
                                }

                                SpAppConfigBean bean = new SpAppConfigBean();
                                // Records the URL current at save time, which the next poll
                                // compares against getGrayJsonUrl.
                                bean.setConfigUrl(appConfigFileUrl);
                                bean.setConfigData(data);

                                Gson gson = new Gson();
                                appConfigSp.saveGrayConfigData(gson.toJson(bean));

                                //添加到初始化全局类中

                                AppConfigTools.bindConfigData(data);
                                AbmAliLogTools.sendLogToNativeWebView(true, data.isNative_webview_switch(), data.isDzh_native_webview_switch(), appConfigFileUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }

                // On failure the stored config is left as it was, so the next poll still sees a
                // missing or mismatched URL and retries.
                @Override
                public void onFailed(String errorTip, AppConfigEntity data) {
                }
            });
        }

        //App前后台状态监听
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                //如果距离上次获取已经超过5分钟了，则重新获取
                if (System.currentTimeMillis() - lastRequestTime > TimeUnit.MINUTES.toMillis(5)) {
                    // If polling was already started, only one extra request is made; otherwise
                    // polling starts with the application instance.
                    if (application != null) {
                        requestWeexConfig();
                    } else if (AbmApplicationLike.getAppInstance() != null) {
                        startSchedule(AbmApplicationLike.getAppInstance());
                    }
                }
            }

            @Override
            public void onBackground(Activity activity) {

            }
        });
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static WXConfigManager getInstance() {
        if (manager == null) {
            synchronized (WXConfigManager.class) {
                if (manager == null) {
                    manager = new WXConfigManager();
                }
            }
        }
        return manager;
    }

    public String getUserTags() {
        return tags;
    }

    /**
     * Exact match after splitting on commas with no trimming: tags "a,b" matches "b", but "a, b"
     * yields " b" and does not. Empty or null tags always give false.
     */
    public boolean isContainerTag(String containerTag) {
        if (TextUtils.isEmpty(tags)) {
            return false;
        }
        List<String> list = Arrays.asList(tags.split(","));
        return list.contains(containerTag);
    }

    public void startSchedule(Application context) {
        // Returns early while a future is active, so repeated calls do not stack schedules.
        if (scheduleFuture != null && !scheduleFuture.isCancelled()) {
            return;
        }
        LogUtils.d("APPConfig", "开始轮询");

        this.application = context;
        // First run is immediate (delay 0); each later run starts five minutes after the previous
        // one finishes.
        scheduleFuture = scheduledExecutorService.scheduleWithFixedDelay(() -> {
            requestWeexConfig();
        }, 0, 5, TimeUnit.MINUTES);
    }

    public void stopSchedule() {
        if (scheduleFuture != null && !scheduleFuture.isCancelled()) {
            // cancel(true) interrupts a request that is running on the scheduler thread.
            scheduleFuture.cancel(true);
            scheduleFuture = null;
        }
    }

    /**
     * Replaces the stored application and restarts with an immediate first request.
     */
    public void restartSchedule(Application application) {
        stopSchedule();
        startSchedule(application);
    }

    private void requestWeexConfig() {
        LogUtils.d("APPConfig", "请求APPConfig");

        Map<String, String> params = new HashMap<>(3);

        String defaultFrom = "DT";
        // The "from" value is DT, or ABM_PRE for environment type 2; overseas products send their
        // legacy value instead.
        if (ServerUtil.getInstance().getNativeEvnType() == 2) {
            defaultFrom = "ABM_PRE";
        }
        params.put("from", ACGAppProduct.current().isOverseas() ? ACGAppProduct.current().getLegacyFrom() : defaultFrom);

        params.put("device", "android");
        params.put("version", "5.0.4");
        // Subscribing, unsubscribing and callbacks all run on io threads, so onSuccess does its
        // preference writes off the main thread.
        apiServer.getWeexConfig(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(weexConfigSubscriber);
    }


    private void requestAppConfig(String appConfigFileUrl) {
        apiServer.getGrayAppInfo(appConfigFileUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(appConfigSubscriber);
    }

    /**
     * Defaults to info level.
     */
    public void sendLog(String key, String content, Map<String, String> others) {
        sendLog(key, content, others, true);
    }

    /**
     * isInfo selects d() or w() on the built log; exceptions are swallowed so logging cannot break
     * the caller.
     */
    public void sendLog(String key, String content, Map<String, String> others, boolean isInfo) {
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setKeyword(key);
            builder.setContent(content);
            builder.setLogType("container-native");
            if (others != null) {
                builder.setOther(others);
            }

            if (isInfo) {
                builder.build().d();
            } else {
                builder.build().w();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * H5更新
     */
    private void requestH5OfflineInfo(String version, String url) {
        //设置h5资源更新地址
        if (url != null && url.startsWith("http")) {
            // Cuts the URL at the first "?" or "#" (each with an optional slash before it) or at a
            // trailing slash, then adds a fresh timestamp. A URL ending in /pkg/?v=1 becomes
            // …/pkg?timestamp=<now>.
            String[] split = url.split("(/?\\?)|(/$)|(/?#)");
            if (split != null && split.length > 0) {
                //拼接时间戳
                url = split[0] + "?timestamp=" + System.currentTimeMillis();
            }
            // The URL is handed to OfflineManager before the info request, even if that request
            // later fails.
            OfflineManager.getInstance(application.getApplicationContext()).setH5FileUrl(url);

            apiServer.getH5OfflineInfo(url)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<>(new INetCallBack<OfflineInfo>() {
                        @Override
                        public void onSuccess(OfflineInfo data) {
                            if (data != null) {
                                // Only a non-null result is passed on as a successful fetch.
                                OfflineManager.getInstance(application.getApplicationContext()).fetchSuccess(data);
                            }
                        }

                        @Override
                        public void onFailed(String errorTip, OfflineInfo data) {

                        }
                    }));
        } else {
            //清除h5资源缓存
            Observable.create(new ObservableOnSubscribe<Void>() {

                @Override
                public void subscribe(ObservableEmitter<Void> e) throws Exception {
                    // A missing or non-http URL clears the offline cache on an io thread;
                    // subscribe() exists only to trigger it.
                    OfflineManager.getInstance(application.getApplicationContext()).clearOfflineCache();
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    public void clearWeexTag() {
        // Clears only the in-memory tags; the persisted copy is untouched and the next successful
        // poll sets tags again.
        tags = "";
    }



}
