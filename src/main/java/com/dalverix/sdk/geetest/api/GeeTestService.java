package com.dalverix.sdk.geetest.api;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Geetest's two server calls: API1 registers a challenge (the full url is given by the caller),
 * API2 checks the result of the user's captcha. Both bodies are read raw.
 */
public interface GeeTestService {

    @GET
    Observable<String> getRequestAPI1(@Url String url, @Query("branchId") String branchId);

    @Headers("Domain-Name: gate")
    @FormUrlEncoded
    @POST("service-base-sms/open-api/verify-code/validate")
    Observable<String> getRequestAPI2(@Field("geetest_challenge") String challenge,
                                      @Field("geetest_validate") String validate,
                                      @Field("geetest_seccode") String seccode);
}
