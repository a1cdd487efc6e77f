/*
 * Declares the home module's Retrofit endpoints. Each one returns an RxJava stream that makes the
 * HTTP call once it is subscribed. All but two return Observable; getShareInfo and
 * getPasswordStyle return Flowable. Every method carries the fixed header "Domain-Name: gate" and
 * a path relative to the configured base URL. Inputs reach the server in three ways: @Path values
 * replace the braced segment, @Query and @Header values are dropped by Retrofit when null, and
 * @Body objects are serialized by the configured converter.
 */
package com.bravolin.home.api

import com.bravolin.base.bean.GoodShareInfoResponse
import com.bravolin.base.bean.PasswordStyleResponse
import com.bravolin.home.model.AlertLogBean
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarBarResponse
import com.bravolin.home.model.CalendarGoodListRes
import com.bravolin.home.model.CalendarListResponse
import com.bravolin.home.model.ImportantNotificationResp
import com.bravolin.home.model.MedalAlertResponse
import com.bravolin.home.model.ObtainedMadelResponse
import com.bravolin.home.model.PageSettingResponse
import com.bravolin.home.model.PolicyDataResponse
import com.bravolin.home.model.QueryNeedPolicyListResponse
import com.bravolin.home.model.TotalUnReadResponse
import com.bravolin.home.model.UserDetailInfoResponse
import com.bravolin.home.model.response.HomeInMailResp
import com.bravolin.home.model.response.PromotionPosterResp
import com.bravolin.service.bean.CeoAlertResponse
import com.dalverix.library.network.base.entity.BaseBooleanResp
import com.dalverix.library.network.base.entity.BaseRespEntity
import com.dalverix.library.network.base.entity.WrapperRespEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Path placeholders must be given non-null strings, and the value becomes a literal segment. For
 * example, getCalendarBar("getPrePubCalendarBar", null) requests
 * abmapp/marketing/calendar/getPrePubCalendarBar with no cache header.
 */
interface ApiService {

    /**
     *  获取用户政策详情
     */

    @POST("abmapp/userRole/queryNeedPolicyList")
    @Headers("Domain-Name: gate")
    fun queryNeedPolicyList(
        @Body body: Map<String, String>
    ): Observable<QueryNeedPolicyListResponse>

    /**
     *  签署用户政策
     */

    @POST("abmapp/userRole/signRolePolicy/{signPolicyRoleType}")
    @Headers("Domain-Name: gate")
    fun signRolePolicy(@Path("signPolicyRoleType") signPolicyRoleType: String): Observable<PolicyDataResponse>


    /**
     *  获取用户基本信息扩展字段
     */
    @GET("abmapp/userCenter/userDetailInfo")
    @Headers("Domain-Name: gate")
    fun getUserDetailInfo(@Header("cacheHeaderKey")cacheHeaderValue: String?): Observable<UserDetailInfoResponse>

    /**
     *客服CEO任务弹窗逻辑
     */
    @GET("abmapp/customerCenter/alert")
    @Headers("Domain-Name: gate")
    fun getCeoAlert(): Observable<CeoAlertResponse>

    @Headers("Domain-Name: gate")
    @POST("abmapp/userRole/getPromotionPosterInfo")
    fun getPromotionPosterInfo(@Query("isSubPage") isSubPage: String?): Observable<PromotionPosterResp>

    /**
     * 勋章的弹窗请求
     */
    @GET("abmapp/madel/getAlert")
    @Headers("Domain-Name: gate")
    fun getAlert(): Observable<MedalAlertResponse>

    /**
     * A POST that uploads the alert record. The AlertLogBean's type and achievementRate are
     * serialized as the body, and only the base response entity comes back.
     */
    @Headers("Domain-Name: gate")
    @POST("abmapp/madel/alertLog")
    fun getAlertLog(@Body alertLogBean: AlertLogBean): Observable<BaseRespEntity>

    /**
     * isPre is written as the literal query value true or false, so passing false requests
     * getAllBranchVenues?isPre=false. Like getUserDetailInfo, getCalendarBar and getPageSetting,
     * it takes a nullable value for the "cacheHeaderKey" header, and a null sends the request
     * without that header.
     */
    @GET("abmapp/marketing/calendar/getAllBranchVenues")
    @Headers("Domain-Name: gate")
    fun getCalendarBannerList(
        @Query("isPre") isPre: Boolean,
        @Header("cacheHeaderKey") cacheHeaderValue: String?
    ): Observable<CalendarBannerListRes>

    /**
     *  预约分会场
     */

    @POST("abmapp/marketing/calendar/branchVenueRserve/{id}")
    @Headers("Domain-Name: gate")
    fun branchVenueRserve(@Path("id") id: String): Observable<BaseRespEntity>

    /**
     * 主页醒目弹窗
     */
    @GET("abmapp/inMail/queryPop")
    @Headers("Domain-Name: gate")
    fun getImportantNotification(): Observable<WrapperRespEntity<ImportantNotificationResp>>

    /**
     * 获取分享文案和链接
     */
    @GET("api/goods-detail/goods/page/getShareInfo")
    @Headers("Domain-Name: gate")
    fun getShareInfo(
        @Query("spuId") spuId: String?
    ): Flowable<GoodShareInfoResponse>

    /**
     * 获取二级密码的当前业务的状态
     */
    @GET("api/goods-detail/goods/page/getPasswordStyle")
    @Headers("Domain-Name: gate")
    fun getPasswordStyle(
        @Query("typeId") typeId: String?,
        @Query("type") type: String?
    ): Flowable<PasswordStyleResponse>

    /**
     * 会日历tab: calendarBar is "getCalendarBar" (live) or "getPrePubCalendarBar" (preview)
     */
    @GET("abmapp/marketing/calendar/{calendarBar}")
    @Headers("Domain-Name: gate")
    fun getCalendarBar(
        @Path("calendarBar") calendarBar: String,
        @Header("cacheHeaderKey") cacheHeaderValue: String?
    ): Observable<CalendarBarResponse>

    /**
     * 分会场的商品：body is the branch venue ids
     */
    @POST("abmapp/marketing/calendar/getBranchVenueGoods")
    @Headers("Domain-Name: gate")
    fun getCalendarGoodList(@Body branchVenueIds: List<Int>): Observable<CalendarGoodListRes>

    /**
     * 一个日历下的分会场列表
     */
    @GET("abmapp/marketing/calendar/getBrandVenueList")
    @Headers("Domain-Name: gate")
    fun getBrandVenueList(@Query("calendarId") calendar: String): Observable<CalendarListResponse>

    /**
     * 页面设置
     */
    @GET("abmapp/pageSetting/getPageSetting")
    @Headers("Domain-Name: gate")
    fun getPageSetting(
        @Query("pageType") pageType: String,
        @Header("cacheHeaderKey") cacheHeaderValue: String?
    ): Observable<PageSettingResponse>

    /**
     * 未读消息总数
     */
    @GET("abmapp/message/getTotalUnRead")
    @Headers("Domain-Name: gate")
    fun getTotalUnRead(): Observable<TotalUnReadResponse>

    /**
     * 已获得的勋章
     */
    @GET("abmapp/madel/getObtainedMadel")
    @Headers("Domain-Name: gate")
    fun getObtainedMadel(): Observable<ObtainedMadelResponse>

    /**
     * 首页重点信息吸附栏
     */
    @GET("abmapp/inMail/queryHomeInMail")
    @Headers("Domain-Name: gate")
    fun queryHomeInMail(): Observable<HomeInMailResp>

    /**
     * 站内信已读
     */
    @POST("abmapp/inMail/updateMailStatus")
    @Headers("Domain-Name: gate")
    fun updateMailStatus(@Body body: Map<String, String>): Observable<BaseBooleanResp>
}
