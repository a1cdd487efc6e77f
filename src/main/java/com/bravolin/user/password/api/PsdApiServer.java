/*
 * Declares the Retrofit POST endpoints for the password flows: checking whether a mobile is
 * registered, checking a verification code, resetting a forgotten password and updating a
 * password. Each endpoint takes a string map as its request body and carries the same Domain-Name
 * header with the value gate.
 */
package com.bravolin.user.password.api;

import com.bravolin.user.bean.resp.LoginResponse;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PsdApiServer {


    /**
     * 检查手机号是否已注册
     *
     * @param body mobile
     */
    @POST("/member-aggregation/login/checkMobileExist")
    @Headers({"Domain-Name: gate"})
    Observable<WrapperRespEntity<Boolean>> checkMobileIsUsed(@Body Map<String, String> body);

    /**
     * The body holds the mobile and verifyCode fields, as built by PsdModel.checkSetPsdVerifyCode.
     */
    @POST("/member-aggregation/ucenterApiAdaptive/checkVerifyCode")
    @Headers({"Domain-Name: gate"})
    Observable<LoginResponse> checkVerifyCode(@Body Map<String, String> body);

    /**
     * 忘记密码重置密码接口
     *
     * @param body map
     */
    @POST("/member-aggregation/ucenterApiAdaptive/resetPassword")
    @Headers({"Domain-Name: gate"})
    Observable<LoginResponse> resetPassword(@Body Map<String, String> body);

    /**
     * 设置(修改)密码接口
     *
     * @param body map
     */
    @POST("/member-aggregation/ucenterApiAdaptive/updatePassword")
    @Headers({"Domain-Name: gate"})
    Observable<LoginResponse> updatePassword(@Body Map<String, String> body);
}
