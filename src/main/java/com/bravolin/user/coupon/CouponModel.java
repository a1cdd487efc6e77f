/*
 * Builds form parameter maps for the two coupon network calls and returns the API service's
 * observables, leaving subscription to the caller. checkInviteCode sends only the code.
 * loginMobileVerifyCodeReg sends the verification step values, the invite code and the mobile
 * number together.
 */
package com.bravolin.user.coupon;

import com.bravolin.user.bean.resp.InviteCodeResponse;
import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.coupon.api.CouponApiServer;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CouponModel extends BaseModel {
    /**
     * The service proxy is created once for each model instance, through the shared ApiClient.
     */
    private CouponApiServer mApiServer = ApiClient.getInstance().create(CouponApiServer.class);

    public Observable<InviteCodeResponse> checkInviteCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("inviteCode", code);
        return mApiServer.checkInviteCode(params);
    }

    public Observable<LoginResponse> loginMobileVerifyCodeReg(String stepCode,  String stepCodeToken, String inviteCode, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("stepCode", stepCode);
        params.put("stepCodeToken", stepCodeToken);
        // This can be an empty string when the user skipped entering a code.
        params.put("inviteCode", inviteCode);
        params.put("mobile", mobile);
        return mApiServer.loginMobileVerifyCodeReg(params);
    }
}
