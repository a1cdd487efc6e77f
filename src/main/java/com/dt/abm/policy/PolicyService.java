/*
 * Retrofit endpoints for the policy flow: sign status, agreeing to the policy, setting the main
 * area, looking up the region by IP, and fetching channel info for a tenant. Each returns an
 * RxJava Observable and carries the same Domain-Name header.
 */
package com.dt.abm.policy;

import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dt.abm.entity.SignStatusResp;
import com.dt.abm.entity.UserRegionInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 政策请求类
 */

public interface PolicyService {

    /**
     * The needSignStatus=1 query is fixed in the path, so every call asks for the sign status.
     */
    @GET("/abmapp/userCertify/signSubject/getByIdCode?needSignStatus=1")
    @Headers("Domain-Name: gate")
    Observable<WrapperRespEntity<SignStatusResp>> getSignStatus();

    @Headers("Domain-Name: gate")
    @POST("abmapp/userRole/policy/sign")
    Observable<String> agreeProtocol(
            @Body Map<String, String> map);

    @Headers("Domain-Name: gate")
    @POST("/abmapp/userCertify/signSubject/setMainArea")
    Observable<WrapperRespEntity<SignStatusResp>> setMainArea(@Body Map<String, String> map);

    @Headers("Domain-Name: gate")
    @GET("/api/ip-region/ipRegion/getRegionInfo")
    Observable<WrapperRespEntity<UserRegionInfo>> getRegionInfo();

    @Headers("Domain-Name: gate")
    @GET("/member-aggregation/regions/freeLogin/channelInfoByTenant")
    Observable<WrapperRespEntity<List<AppChannelInfo>>> getChannelInfo(@Query("tenant") String id);
}
