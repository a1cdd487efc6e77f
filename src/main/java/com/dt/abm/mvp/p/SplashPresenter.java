/*
 * Handles startup requests for a patch url, the app config and the bottom tab menu, passing
 * results to the SplashView or to app-wide managers. getAppConfig does the most work. It updates
 * the router mapping, stores the config on the application and saves the auto-moments entry for
 * the current package version, taken from the server or from a bundled asset. It then binds either
 * a cached gray config or the fresh one. saveAutoMomentsJson serves both auto-moments sources.
 */
package com.dt.abm.mvp.p;

import android.text.TextUtils;

import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.base.utils.ResourceUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.model.AutoMomentsBean;
import com.bravolin.sharedialog.utils.AutoMomentsUtils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.entity.ABMTabBean;
import com.dt.abm.model.AppConfigEntity;
import com.dt.abm.model.SpAppConfigBean;
import com.dt.abm.model.VersionBean;
import com.dt.abm.mvp.m.HomeModel;
import com.dt.abm.mvp.m.SplashModel;
import com.dt.abm.mvp.v.SplashView;
import com.dt.abm.router.mapping.RouterMappingManager;
import com.dt.abm.tools.AppConfigTools;
import com.google.gson.Gson;

import java.util.List;

public class SplashPresenter extends BasePresenter<SplashView> {
    private SplashModel mSplashModel = new SplashModel();
    private HomeModel mHomeModel = new HomeModel();

    public SplashPresenter(SplashView view) {
        super(view);
    }

    public void requestPatchUrl() {
        // Overseas products skip the patch request entirely.
        if (ACGAppProduct.current().isOverseas()) {
            return;
        }
        loadNetData(mSplashModel.requestPatchUrl(), new INetCallBack<VersionBean>() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                // The view is told only when a non-empty patch url is present.
                if (versionBean != null && versionBean.getData() != null && !TextUtils.isEmpty(versionBean.getData().getPatchUrl())) {
                    getView().obtainPatchUrl(versionBean.getData().getPatchUrl());
                }
            }

            @Override
            public void onFailed(String msg, VersionBean versionBean) {

            }
        });
    }

    public void getAppConfig() {

        loadNetData(mSplashModel.getAppConfig(), new INetCallBack<AppConfigEntity>() {
            @Override
            public void onSuccess(AppConfigEntity response) {
                if (response != null) {
                    // Router mapping and the application's config bean are set first, so they stay
                    // updated even if the gray-config step below throws.
                    RouterMappingManager.getInstance().updateRouterMapping(response.getRouterMappingStr());
                    AbmApplicationLike.getLikeInstance().setConfigBean(response);
                    List<AutoMomentsBean> wechatKeyConfig = response.wechat_key_config;
                    // The server's auto-moments list is used when it is not empty. Otherwise the
                    // bundled auto_moments.json asset is parsed instead.
                    if (EmptyUtil.isEmpty(wechatKeyConfig)) {
                        //解析本地保存的数据
                        String autoJson = ResourceUtil.readAssetsData(AbmApplicationLike.getAppInstance(), "auto_moments.json");
                        if (EmptyUtil.isNotEmpty(autoJson)) {
                            List<AutoMomentsBean> autoMoments = GsonUtil.gsonToList(autoJson, AutoMomentsBean.class);
                            saveAutoMomentsJson(autoMoments);
                        }
                    } else {
                        saveAutoMomentsJson(wechatKeyConfig);
                    }

                    SpAppConfigBean cacheSp = null;
                    try {
                        Gson gson = new Gson();
                        // A cached gray config with a non-empty config url takes precedence for
                        // binding and logging. Without one, the fresh response is bound and logged
                        // with the url from SplashModel. The FE base config is saved from the
                        // response in both cases.
                        cacheSp = gson.fromJson(SPFactory.createAppConfigSP().getGrayConfigData(), SpAppConfigBean.class);
                        if (null == cacheSp || EmptyUtil.isEmpty(cacheSp.getConfigUrl())) {
                            AppConfigTools.bindConfigData(response);
                            AbmAliLogTools.sendLogToNativeWebView(false, response.isNative_webview_switch(), response.isDzh_native_webview_switch(), SplashModel.getAppConfigUrl());
                        } else {
                            AppConfigTools.bindConfigData(cacheSp.getConfigData());
                            AbmAliLogTools.sendLogToNativeWebView(true, cacheSp.getConfigData().isNative_webview_switch(), cacheSp.getConfigData().isDzh_native_webview_switch(), cacheSp.getConfigUrl());

                        }
                        DataCenterManager.getInstance().saveFeBaseConfig(response);

                    } catch (Exception e) {
                        // If parsing the cache or binding throws, the fresh response is bound, so
                        // some config is still applied. saveFeBaseConfig is skipped when the
                        // exception happens before it.
                        e.printStackTrace();
                        AppConfigTools.bindConfigData(response);
                    }
                }
            }

            @Override
            public void onFailed(String msg, AppConfigEntity appConfigEntity) {
                // On failure, image interception is switched on in the web view manager and no
                // config is bound.
                X5WebViewManager.getInstance().setInterceptImage(true);
            }
        });
    }

    //获取底tab状态
    public void getMenu() {
        loadNetData(mHomeModel.getOSSAPPMenu(), new INetCallBack<TabMenuBean<ABMTabBean>>() {
            @Override
            public void onSuccess(TabMenuBean<ABMTabBean> bean) {
                // A null response is ignored, and otherwise the data list goes to the view as is.
                if (getView() != null && bean != null) {
                    getView().getMenuData(bean.getData());
                }
            }

            @Override
            public void onFailed(String msg, TabMenuBean<ABMTabBean> bean) {

            }
        });
    }
    /**
     * Saves the first entry whose version code equals the app's package code, as JSON under
     * "openAutoMomentsJson". Later matches are ignored, and with no match nothing is written, so
     * any earlier saved value stays. For example, package code 120 with entries for 119 and 120
     * saves the 120 entry.
     */
    private void saveAutoMomentsJson(List<AutoMomentsBean> autoMoments) {
        if (EmptyUtil.isEmpty(autoMoments)) {
            return;
        }
        int versionCode = AutoMomentsUtils.getPackageCode();
        for (AutoMomentsBean bean : autoMoments) {
            if (versionCode == bean.getVersionCode()) {
                SPFactory.createOtherSP().saveValue("openAutoMomentsJson", GsonUtil.gsonToString(bean));
                break;

            }
        }
    }
}
