/*
 * Builds the WeChat login request and returns it as an Observable for the presenter to run.
 */
package com.bravolin.user.prelogin;

import com.bravolin.user.bean.resp.WXLoginSuccessResp;
import com.bravolin.user.prelogin.api.PreLoginApiServer;
import com.bravolin.user.utils.RxJavaUtils;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PreLoginModel extends BaseModel {
    private PreLoginApiServer mApiServer = ApiClient.getInstance().create(PreLoginApiServer.class);

    public Observable<WrapperRespEntity<WXLoginSuccessResp>> loginWeChat(String weChatAppId, String weChatCode) {
        // The request body carries the app id, the WeChat code, this device's id and an ignoreT2
        // flag that is always the text "true".
        Map<String, String> map = new HashMap<>();
        map.put("weChatAppId", weChatAppId);
        map.put("weChatCode", weChatCode);
        map.put("deviceId", ACGDeviceUtils.getDeviceId());
        map.put("ignoreT2", Boolean.toString(true));
        // The response goes through two RxJavaUtils transformers in this order: first syncing user
        // info, then requesting the domain token and gray tag.
        return mApiServer.loginWeChat(map)
                .compose(RxJavaUtils.syncUserInfo())
                .compose(RxJavaUtils.requestDomainTokenAndGrayTag());
    }
}
