/*
 * Builds the request for changing the account's mobile number and sends it through the
 * MobileServer service. The call comes back as an Observable that the presenter subscribes to.
 */
package com.bravolin.user.mobile.change;

import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.mobile.api.MobileServer;
import com.bravolin.user.utils.RxJavaUtils;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.network.ApiClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChangeMobileModel {
    private MobileServer mServer;

    {
        // The service proxy is created once per model instance in an initializer, and changeMobile
        // reuses it on every call.
        mServer = ApiClient.getInstance().create(MobileServer.class);
    }

    /**
     * 变更手机号
     *
     * @param mobile 加密手机号
     */
    public Observable<LoginResponse> changeMobile(String mobile, String verifyCode, String stepCode, String stepCodeToken) {
        // The mobile value arrives already encoded by the caller. The device id and a fixed
        // ignoreT2 value of "true" are added here, and the response passes through
        // RxJavaUtils.fetchDomainToken before the caller sees it.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        map.put("stepCode", stepCode);
        map.put("stepCodeToken", stepCodeToken);
        map.put("deviceId", ACGDeviceUtils.getDeviceId());
        map.put("ignoreT2", Boolean.toString(true));
        return mServer.changeMobile(map).compose(RxJavaUtils.fetchDomainToken());
    }
}
