/*
 * Retrofit service for the user module, with blocking Call forms and one RxJava Observable form.
 * Each method sends a fixed "Domain-Name" header from its annotation, plus whatever extra headers
 * the caller puts in the header map.
 */
package com.bravolin.user.api;

import com.bravolin.user.bean.FetchDomainTokenReq;
import com.bravolin.user.bean.GetTJLevelResp;
import com.bravolin.user.bean.resp.FetchDomainTokenResp;
import com.bravolin.user.bean.resp.FetchGrayTagResp;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 用户网关域服务
 */
public interface UserModuleApiService {

    /**
     * 获取域名token
     *
     * @param bean          域名token请求实体
     * @param domainNameMap 请求头
     * @return 含有域名token的返回体
     */
    @Headers("Domain-Name: gate")
    @POST("member-aggregation/token/fetchDomain")
    Call<WrapperRespEntity<FetchDomainTokenResp>> fetchDomainToken(@Body FetchDomainTokenReq bean,
                                                                   @HeaderMap Map<String, String> domainNameMap);

    /**
     * GET request whose caller-supplied map becomes the query string. Like fetchDomainToken, it is
     * sent with the "gate" Domain-Name header.
     */
    @Headers("Domain-Name: gate")
    @GET("api/tiga/v2j/getWeexConfig")
    Call<WrapperRespEntity<FetchGrayTagResp>> fetchGrayTag(@QueryMap Map<String, String> param, @HeaderMap Map<String, String> domainNameMap);

    /**
     * 获取用户等级
     *
     * @param domainNameMap 请求头
     * @return 用户等级
     */
    @POST("api/common/get/user/level")
    @Headers("Domain-Name: tj")
    Call<WrapperRespEntity<GetTJLevelResp>> getTJLevel(@HeaderMap Map<String, String> domainNameMap);

    /**
     * 获取域名token
     *
     * @param bean          域名token请求实体
     * @param domainNameMap 请求头
     * @return 含有域名token的返回体
     */
    @Headers("Domain-Name: gate")
    @POST("member-aggregation/token/fetchDomain")
    Observable<WrapperRespEntity<FetchDomainTokenResp>> asyncFetchDomainToken(@Body FetchDomainTokenReq bean,
                                                                              @HeaderMap Map<String, String> domainNameMap);
}
