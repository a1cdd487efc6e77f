/*
 * Retrofit declaration of the WeChat login POST; the string map is sent as the request body, and
 * the reply arrives wrapped in WrapperRespEntity.
 */
package com.bravolin.user.prelogin.api;

import com.bravolin.user.bean.resp.WXLoginSuccessResp;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PreLoginApiServer {
    /**
     * 微信登录
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/noTokenValid/loginAndRegister/loginByWeChat")
    Observable<WrapperRespEntity<WXLoginSuccessResp>> loginWeChat(@Body Map<String, String> body);
}
