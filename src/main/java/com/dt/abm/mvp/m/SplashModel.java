/*
 * Supplies the splash-time requests: the patch check, the app config for the current product and
 * the lookup of origin data by key. The config segment "app_config" is shared by the direct
 * request and by the URL built in getAppConfigUrl, so both point at the same resource.
 */
package com.dt.abm.mvp.m;

import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dt.abm.api.SplashService;
import com.dt.abm.model.AppConfigEntity;
import com.dt.abm.model.ParamsConvertResp;
import com.dt.abm.model.VersionBean;

import io.reactivex.Observable;

public class SplashModel extends BaseModel {
    private SplashService mApiService;

    public SplashModel() {
        // The field is never set before the constructor runs, so every new instance creates its
        // own service.
        if (mApiService == null) {
            mApiService = ApiClient.getInstance().create(SplashService.class);
        }
    }

    /**
     * 请求patch接口
     */
    public Observable<VersionBean> requestPatchUrl() {
        //预发环境为ABM_PRE,其他为DT
        String env = (ServerUtil.getInstance().getNativeEvnType() == 2) ? "ABM_PRE" : "DT";
        // Products in the eimele business send their legacy "from" value; any other product sends
        // the environment string, where environment type 2 gives "ABM_PRE" and any other type
        // gives "DT".
        String bizFrom = ACGAppProduct.current().isEimeleBiz() ? ACGAppProduct.current().getLegacyFrom() : env;

        // The version "5.0.4" and the platform "android" are fixed strings here.
        return mApiService.requestPatchUrl("5.0.4", "android", bizFrom);
    }

    /**
     * Shared by getAppConfigUrl and getAppConfig, so the path segment is defined in one place.
     */
    private static String getAppConfigStr() {
        return "app_config";
    }

    public static String getAppConfigUrl() {
        // For example, a legacy app type "t" gives the weex-config host followed by
        // "appResource/app_config/t.json"; no separator is added after the host.
        return new StringBuilder(HostConfigManager.getInstance().obtainHostByScheme("weex-config"))
                .append("appResource/")
                .append(getAppConfigStr())
                .append("/")
                .append(ACGAppProduct.current().getLegacyAppType())
                .append(".json")
                .toString();
    }

    /**
     * 获取当前产品的app配置
     */
    public Observable<AppConfigEntity> getAppConfig() {
        String appConfProd = ACGAppProduct.current().getLegacyAppType();
        // The current time in milliseconds goes with each request, so repeated calls never send
        // the same value.
        return mApiService.getAppConfig(getAppConfigStr(), appConfProd, System.currentTimeMillis());
    }

    public Observable<WrapperRespEntity<ParamsConvertResp>> getOriginData(String originKey) {
        return mApiService.getOriginData(originKey);
    }
}
