/*
 * Declares the Retrofit endpoints for content placement, recommendation modules, agent entrance
 * data and content previews, each returning an RxJava Observable of a response type. Every method
 * sends the same static header, Domain-Name set to "gate". The page and resource lookups come in
 * pairs: the plain variant also sends a caller-supplied value under the header cacheHeaderKey,
 * while the no/login variant calls a separate path without that header. POST methods send one
 * request entity as the body, and GET methods pass parameters only through a query map.
 */
package com.bravolin.resources.api

import com.bravolin.resources.entity.ContentPreviewInfoEntity
import com.bravolin.resources.entity.ContentPutInfoEntity
import com.bravolin.resources.entity.RecommendInfoEntity
import com.bravolin.resources.entity.resp.AgentEntranceResponse
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse
import com.bravolin.resources.entity.resp.ContentPutInfoResponse
import com.bravolin.resources.entity.resp.RecommendInfoResponse
import com.bravolin.resources.entity.resp.ResourceListResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Preview calls reuse the live response shapes. getPreviewPutContent yields
 * ContentPutInfoByResourceIdResponse, like getContentPutInfoByResourceId, and
 * getPreviewPutContentList yields ContentPutInfoResponse, like getContentPutInfo, so the same
 * parsing applies to both. Each QueryMap entry becomes one query parameter, and its key and value
 * are typed as non-null Strings.
 */
interface ApiService {
    /**
     * 获取用户端内容投放的详情
     */
    @Headers("Domain-Name: gate")
    @GET("api/market-adcontent/content/put/getResourceListByPageId")
    fun getResourceListByPageId(
        @QueryMap params: Map<String, String>,
        @retrofit2.http.Header("cacheHeaderKey")
        cacheHeaderValue: String
    ): Observable<ResourceListResponse>

    /**
     * 获取用户端内容投放的详情 免登录
     */
    @Headers("Domain-Name: gate")
    @GET("api/market-adcontent/content/put/no/login/getResourceListByPageId")
    fun getResourceListByPageIdforNoLogin(
        @QueryMap params: Map<String, String>
    ): Observable<ResourceListResponse>

    /**
     * 通过resourceId获取内容投放详情数据
     */
    @Headers("Domain-Name: gate")
    @GET("api/market-adcontent/content/put/getContentPutInfoByResourceId")
    fun getContentPutInfoByResourceId(
        @QueryMap params: Map<String, String>,
        @retrofit2.http.Header("cacheHeaderKey")
        cacheHeaderValue: String
    ): Observable<ContentPutInfoByResourceIdResponse>

    /**
     * 通过resourceId获取内容投放详情数据 免登录
     */
    @Headers("Domain-Name: gate")
    @GET("api/market-adcontent/content/put/no/login/getContentPutInfoByResourceId")
    fun getContentPutInfoByResourceIdForNoLogin(
        @QueryMap params: Map<String, String>
    ): Observable<ContentPutInfoByResourceIdResponse>

    /**
     * 获取内容投放信息
     */
    @Headers("Domain-Name: gate")
    @POST("api/market-adcontent/content/put/getContentPutInfo")
    fun getContentPutInfo(@Body contentPutInfoEntity: ContentPutInfoEntity): Observable<ContentPutInfoResponse>

    /**
     * 获取推荐模块信息
     */
    @Headers("Domain-Name: gate")
    @POST("api/market-adcontent/recommend/module/getRecommendModuleInfo")
    fun getRecommendModuleInfo(@Body recommendInfoEntity: RecommendInfoEntity): Observable<RecommendInfoResponse>

    /**
     * 获取经纪人入口数据
     */
    @GET("abmapp/agent/getAgentEntrance")
    @Headers("Domain-Name: gate")
    fun getAgentEntrance(): Observable<AgentEntranceResponse>

    /**
     * 预览投放内容配置
     */
    @Headers("Domain-Name: gate")
    @POST("api/market-adcontent/content/put/getPreviewPutContent")
    fun getPreviewPutContent(@Body contentPreviewInfoEntity: ContentPreviewInfoEntity): Observable<ContentPutInfoByResourceIdResponse>

    /**
     * 预览投放内容配置列表
     */
    @Headers("Domain-Name: gate")
    @POST("api/market-adcontent/content/put/getPreviewPutContentList")
    fun getPreviewPutContentList(@Body contentPreviewInfoEntity: ContentPreviewInfoEntity): Observable<ContentPutInfoResponse>
}
