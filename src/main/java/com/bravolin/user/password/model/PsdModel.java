/*
 * Builds request maps for the password endpoints and returns the Retrofit observables, leaving
 * subscription and threading to the caller. Reset sends the mobile, code, step code and token,
 * while update sends the stored login token instead of the mobile and code. Both add the device
 * id, plus an ignoreT2 flag when the product flow asks for it.
 */
package com.bravolin.user.password.model;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.password.api.PsdApiServer;
import com.bravolin.user.product.UserProductFlowProvider;
import com.bravolin.user.utils.RxJavaUtils;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PsdModel {
    private PsdApiServer mApiServer;

    /**
     * The Retrofit service is created once per model from ApiClient's shared instance.
     */
    public PsdModel() {
        mApiServer = ApiClient.getInstance().create(PsdApiServer.class);
    }

    /**
     * 重置密码
     *
     * @param password 新密码
     */
    public Observable<LoginResponse> resetPassword(String mobile, String verifyCode,
                                                   String stepCode, String stepCodeToken, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("verifyCode", verifyCode);
        body.put("stepCode", stepCode);
        body.put("stepCodeToken", stepCodeToken);
        body.put("password", password);
        body.put("deviceId", ACGDeviceUtils.getDeviceId());
        // ignoreT2 is added only when required; otherwise the key is absent rather than set to
        // "false".
        if (UserProductFlowProvider.get().shouldIgnoreT2()) {
            body.put("ignoreT2", Boolean.toString(true));
        }
        // The reset response passes through three RxJavaUtils transformers in order, while update
        // applies only the first of them and the code check applies none.
        return mApiServer.resetPassword(body)
                .compose(RxJavaUtils.fetchDomainToken())
                .compose(RxJavaUtils.fetchGrayTag())
                .compose(RxJavaUtils.getTjLevel());
    }

    public Observable<LoginResponse> updatePassword(String password, String stepCode, String stepCodeToken) {
        Map<String, String> body = new HashMap<>();
        body.put("stepCode", stepCode);
        body.put("stepCodeToken", stepCodeToken);
        body.put("deviceId", ACGDeviceUtils.getDeviceId());
        try {
            // Only the update call URL-encodes the password as UTF-8, so "a b&c" becomes
            // "a+b%26c", whereas reset sends it as typed. UTF-8 is a charset every Java platform
            // must support, so the catch branch does not run in practice.
            body.put("password", URLEncoder.encode(password, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reads the stored login token at call time; the mobile and verify code are not sent with
        // this request.
        body.put("token", SPFactory.createUserSP().getToken());
        if (UserProductFlowProvider.get().shouldIgnoreT2()) {
            body.put("ignoreT2", Boolean.toString(true));
        }
        return mApiServer.updatePassword(body)
                .compose(RxJavaUtils.fetchDomainToken());
    }

    public Observable<LoginResponse> checkSetPsdVerifyCode(String mobile, String verifyCode) {
        Map<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("verifyCode", verifyCode);
        return mApiServer.checkVerifyCode(body);
    }

    /**
     * The captcha ticket, randstr and app id are taken from the VerificationResultInfo passed in.
     */
    public Observable<WrapperRespEntity<Boolean>> checkMobileIsUsed(String mobile, VerificationResultInfo result) {
        Map<String,String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("ticket", result.getTicket());
        body.put("randstr", result.getRandstr());
        body.put("validateAppId", result.getValidateAppId());
        return mApiServer.checkMobileIsUsed(body);
    }
}
