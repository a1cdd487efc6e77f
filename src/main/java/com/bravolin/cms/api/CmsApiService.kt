/*
 * Retrofit declarations for CMS calls, where each one posts a request body, sends the Domain-Name
 * header value gate, and returns an RxJava Observable. getResourceDirectInfo and
 * getPageSettingInfo post to the same path and share ResourceDirectResp. Only getPageSettingInfo
 * requires a non-null request.
 */
package com.bravolin.cms.api

import com.bravolin.cms.bean.req.CourseCmsReq
import com.bravolin.cms.bean.req.ResourceDirectReq
import com.bravolin.cms.bean.resp.CourseCmsResp
import com.bravolin.cms.bean.resp.ResourceDirectResp

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface CmsApiService {

    /**
     * 根据栏目code获取栏目信息
     */

    @Headers("Domain-Name: gate")
    @POST("api/niche/app/niche/special/launch")
    fun getResourceDirectInfo(@Body req: ResourceDirectReq?): Observable<ResourceDirectResp>

    /**
     * Fetches recommended course modules, and the caller's cacheHeaderValue goes out as the
     * cacheHeaderKey header on every call.
     */
    @Headers("Domain-Name: gate")
    @POST("api/learning-center/app/search/recommendCourse/op")
    fun getRecommendModuleInfo(
        @Body req: CourseCmsReq?,
        @Header("cacheHeaderKey") cacheHeaderValue: String
    ): Observable<CourseCmsResp>

    /**
     * 获取页面设置信息(主要获取页面全称)
     */

    @Headers("Domain-Name: gate")
    @POST("api/niche/app/niche/special/launch")
    fun getPageSettingInfo(@Body req: ResourceDirectReq): Observable<ResourceDirectResp>

}
