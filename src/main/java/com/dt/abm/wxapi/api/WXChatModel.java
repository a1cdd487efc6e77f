/*
 * Builds the bind request body from the WeChat app id and login code and sends it through a
 * Retrofit service that each model instance creates once in its constructor.
 */
package com.dt.abm.wxapi.api;

import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class WXChatModel extends BaseModel {
    private WXChatApiServer mApiService;

    public WXChatModel() {
        mApiService = ApiClient.getInstance().create(WXChatApiServer.class);
    }

    /**
     * 绑定微信
     *
     * @param wxAppId 微信AppId
     * @param wxCode  微信code
     */
    public Observable<BaseRespEntity> bindWechat(String wxAppId, String wxCode) {
        // The map keys wxAppId and wxCode become the field names of the posted body.
        Map<String, String> body = new HashMap<>();
        body.put("wxAppId", wxAppId);
        body.put("wxCode", wxCode);
        return mApiService.bindWechat(body);
    }

}
