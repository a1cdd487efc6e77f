/*
 * Declares Retrofit requests, all under the gate domain, for reading and writing push settings and
 * reading the privacy policy list.
 */
package com.dt.abm.api;

import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dt.abm.entity.PolicyManagerResponse;
import com.dt.abm.mvp.m.PrivacyRespWrapper;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** The permission settings screen: push and recommendation switches, and the privacy policy list. */
public interface PermissionApiService {

    @Headers("Domain-Name: gate")
    @GET("abmapp/push/getPushInfo")
    Observable<PrivacyRespWrapper> getPushInfo();

    /**
     * Sends the map as the body; the reply comes back as a raw String, unlike the BaseRespEntity
     * of addSpreader and addCustomer.
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/push/setPushInfo")
    Observable<String> setPushInfo(@Body Map<String, String> params);

    @Headers("Domain-Name: gate")
    @GET("abmapp/policy/privacyManager")
    Observable<PolicyManagerResponse> getPrivacyManager();

    @Headers("Domain-Name: gate")
    @POST("abmapp/push/addSpreader")
    Observable<BaseRespEntity> addSpreader(@Body Map<String, String> params);

    @Headers("Domain-Name: gate")
    @POST("abmapp/push/addCustomer")
    Observable<BaseRespEntity> addCustomer(@Body Map<String, String> params);
}
