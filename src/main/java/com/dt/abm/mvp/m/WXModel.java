/*
 * Requests WeChat share text for a given key and returns the server's reply as a raw string.
 */
package com.dt.abm.mvp.m;

import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dt.abm.api.WXApiService;

import io.reactivex.Observable;

public class WXModel extends BaseModel {
    WXApiService apiServer;

    public WXModel() {
        apiServer = ApiClient.getInstance().create(WXApiService.class);
    }

    /**
     * 获取微信分享文案
     */
    public Observable<String> getWXContent(String key) {
        // The key is passed through unchanged, and no parsing is applied to the result.
        return apiServer.getWXContent(key);
    }
}
