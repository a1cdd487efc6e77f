package com.dalverix.sdk.captcha.api;

import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.sdk.captcha.bean.GetValidateAppIdResp;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * The captcha app id of a channel, encrypted (aidEncrypted), which the TianYu page needs.
 */
public interface ValidateService {

    @Headers("Domain-Name: gate")
    @GET("service-base-sms/open-api/captcha/aid")
    Observable<WrapperRespEntity<GetValidateAppIdResp>> getAidEncrypted(@Query("channel") String channel);
}
