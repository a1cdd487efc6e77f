/*
 * Builds the host-config URL from the "weex-config" host, a fixed path and the current product's
 * legacy app type. It passes the URL to a Retrofit service whose @Url parameter stands in for the
 * base URL.
 */
package com.dalverix.library.hostconfig.mvp.model;

import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.hostconfig.api.HostConfigService;
import com.dalverix.library.hostconfig.bean.HostConfigBean;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

/**
 * Fetches the app's host config from <weex-config host>appResource/hosts_json/<appType>.json.
 */
public class HostConfigModel extends BaseModel {

    private final HostConfigService service = ApiClient.getInstance().create(HostConfigService.class);

    public Observable<HostConfigBean> getHostConfig() {
        // The host value is joined with no separator added, so it must end in a slash for the path
        // to be valid.
        String url = HostConfigManager.getInstance().obtainHostByScheme("weex-config")
                + "appResource/hosts_json/" + ACGAppProduct.current().getLegacyAppType() + ".json";
        return service.getHostConfig(url);
    }
}
