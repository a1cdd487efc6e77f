package com.bravolin.user.coupon.api;

import com.bravolin.user.bean.resp.InviteCodeResponse;
import com.bravolin.user.bean.resp.LoginResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Invite-code calls of the last registration step; the parameter map is posted as the body.
 */
public interface CouponApiServer {

    /**
     * 校验邀请码: the owner of the code (head image, nickname) comes back in data
     */
    @Headers("Domain-Name: gate")
    @POST("/member-aggregation/ucenterApiAdaptive/checkInviteCode")
    Observable<InviteCodeResponse> checkInviteCode(@Body Map<String, String> params);

    /**
     * 验证码注册: stepCode and stepCodeToken from the code check, with the (possibly empty) invite
     * code; data is the new user
     */
    @Headers("Domain-Name: gate")
    @POST("/member-aggregation/ucenterApiAdaptive/loginMobileVerifyCodeReg")
    Observable<LoginResponse> loginMobileVerifyCodeReg(@Body Map<String, String> params);
}
