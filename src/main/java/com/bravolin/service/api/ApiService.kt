/*
 * Retrofit service for customer center endpoints and user detail info. Each method returns an
 * RxJava Observable that sends its request when subscribed. Every method adds the fixed header
 * Domain-Name: gate. GET calls pass their arguments as query parameters or headers, and the two
 * POST calls send a PublishOuterBean as the request body.
 */
package com.bravolin.service.api

import com.bravolin.service.bean.FeedbackTypeListResponse
import com.bravolin.service.bean.HelpTypeListResponse
import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.SearchHotWordResponse
import com.bravolin.service.bean.ShowPointResponse
import com.bravolin.service.bean.SolutionSearchResponse
import com.bravolin.service.bean.SolutionTitleListResponse
import com.bravolin.service.bean.UserDetailResponse
import com.dalverix.library.network.base.entity.BaseRespEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getHelpTypeList and getSolutionSearch also send an ERR-TRACE-ID header from their argument;
 * Retrofit leaves out a header or query parameter whose value is null. addSuggest and addCeoMail
 * share the same body type and return only the base response entity, while the other calls return
 * typed responses.
 */
interface ApiService {
    /**
     * 展示消息读取未读提示ICON
     *
     * @return
     */
    @GET("abmapp/customerCenter/isShowPoint")
    @Headers("Domain-Name: gate")
    fun getShowPoint(): Observable<ShowPointResponse>

    /**
     * 热点关键字    热词
     *
     * @return
     */
    @GET("abmapp/customerCenter/hotKeyword")
    @Headers("Domain-Name: gate")
    fun getHotSearchWord(): Observable<SearchHotWordResponse>

    /**
     * 反馈问题类型列表
     *
     * @return
     */
    @GET("abmapp/customerCenter/feedbackTypeList")
    @Headers("Domain-Name: gate")
    fun getFeedbackTypeList(): Observable<FeedbackTypeListResponse>

    /**
     * 新增建议
     *
     * @return
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/customerCenter/addSuggest")
    fun addSuggest(@Body publishOuterBean: PublishOuterBean?): Observable<BaseRespEntity>

    /**
     * 使用该接口 Header多一个参数 ERR-TRACE-ID
     *
     * @return
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/customerCenter/helpTypeList")
    fun getHelpTypeList(@Header("ERR-TRACE-ID") errTraceId: String?): Observable<HelpTypeListResponse>

    /**
     * 使用该接口 多一个参数 ERR-TRACE-ID
     *
     * @return
     */
    @Headers("Domain-Name: gate")
    @GET("abmapp/customerCenter/solutionSearch")
    fun getSolutionSearch(@Query("keyword") keyword: String?, @Header("ERR-TRACE-ID") errTraceId: String?): Observable<SolutionSearchResponse>

    /**
     * 按问题类型获取常见问题列表
     *
     * @return
     */
    @GET("abmapp/customerCenter/solutionTitleList")
    @Headers("Domain-Name: gate")
    fun getSolutionTitleList(@Query("questionType") questionType: String?): Observable<SolutionTitleListResponse>

    /**
     * 新增CEOMail
     *
     * @return
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/customerCenter/addCeoMail")
    fun addCeoMail(@Body publishOuterBean: PublishOuterBean?): Observable<BaseRespEntity>

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("abmapp/userCenter/userDetailInfo")
    @Headers("Domain-Name: gate")
    fun getUserDetailInfo(): Observable<UserDetailResponse>
}
