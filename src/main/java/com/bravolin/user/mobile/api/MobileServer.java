/*
 * Retrofit declaration of one POST that changes the account's mobile number. It sends the
 * parameter map as the body with a Domain-Name header of gate and emits a LoginResponse.
 */
package com.bravolin.user.mobile.api;

import com.bravolin.user.bean.resp.LoginResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MobileServer {
    /**
     * 修改手机号
     */
    @Headers("Domain-Name: gate")
    @POST("/member-aggregation/ucenterApiAdaptive/changeMobile")
    Observable<LoginResponse> changeMobile(@Body Map<String, String> paramsMap);
}
