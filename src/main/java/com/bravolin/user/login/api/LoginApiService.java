/*
 * Declares four Retrofit POST endpoints for mobile login, mobile binding and verification-code
 * sending. Each carries a "Domain-Name: gate" header, sends a string map as the request body and
 * returns an RxJava Observable. The three login calls yield a wrapped LoginSuccessResp, while
 * sendVerifyCode yields only a BaseRespEntity.
 */
package com.bravolin.user.login.api;

import com.bravolin.user.bean.resp.LoginSuccessResp;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginApiService {

    /**
     * Logs in with a mobile number and the code it received.
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/noTokenValid/loginAndRegister/loginByMobileAndVerifyCode")
    Observable<WrapperRespEntity<LoginSuccessResp>> loginWithCode(@Body Map<String, String> params);

    /**
     * Logs in with a mobile number and password through the v3 path.
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/noTokenValid/loginAndRegister/loginByMobileAndPassword/v3")
    Observable<WrapperRespEntity<LoginSuccessResp>> loginWithPassword(@Body Map<String, String> params);

    /**
     * Binds a mobile number and returns the same login response type.
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/noTokenValid/loginAndRegister/loginByBindMobile")
    Observable<WrapperRespEntity<LoginSuccessResp>> bindWeChatMobile(@Body Map<String, String> params);

    /**
     * Requests a verification code and returns only the base response, with no payload.
     */
    @Headers("Domain-Name: gate")
    @POST("api/message-push/baseSms/open-api/verify-code/tianYuSendVerifyCode")
    Observable<BaseRespEntity> sendVerifyCode(@Body Map<String, String> params);

}
