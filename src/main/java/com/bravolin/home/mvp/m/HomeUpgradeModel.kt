/*
 * Wraps the home page requests: calendar banners, bars and venue lists, page settings, user
 * detail, unread totals, medals and alerts, policy signing and in-site mail. Each method forwards
 * to one shared ApiService instance and returns its Observable unchanged, so threading and error
 * handling stay with the subscriber. Two methods reshape input or output: queryNeedPolicyList
 * builds a parameter map, and updateMailStatus maps the response down to its data.
 */
package com.bravolin.home.mvp.m

import com.bravolin.home.api.ApiService
import com.bravolin.home.model.AlertLogBean
import com.bravolin.home.model.CalendarBannerListRes
import com.bravolin.home.model.CalendarBarResponse
import com.bravolin.home.model.CalendarListResponse
import com.bravolin.home.model.MedalAlertResponse
import com.bravolin.home.model.ObtainedMadelResponse
import com.bravolin.home.model.PageSettingResponse
import com.bravolin.home.model.PolicyDataResponse
import com.bravolin.home.model.QueryNeedPolicyListResponse
import com.bravolin.home.model.TotalUnReadResponse
import com.bravolin.home.model.UserDetailInfoResponse
import com.bravolin.home.model.response.HomeInMailResp
import com.bravolin.service.bean.CeoAlertResponse
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel
import com.dalverix.library.network.base.entity.BaseRespEntity

import io.reactivex.Observable

class HomeUpgradeModel : BaseModel() {
    /**
     * Created once per model instance, when the model is constructed, and shared by every request
     * method below.
     */
    private val apiService = ApiClient.getInstance().create(ApiService::class.java)


    /**
     * 查询运营模版分类下的模版列表接口
     */
    fun getCalendarBannerList(isPre: Boolean, cacheHeaderValue: String): Observable<CalendarBannerListRes> {
        // The caller's cacheHeaderValue is handed through untouched; this model sets no cache
        // policy itself.
        return apiService.getCalendarBannerList(isPre, cacheHeaderValue)
    }

    fun branchVenueRserve(id: String): Observable<BaseRespEntity> {
        return apiService.branchVenueRserve(id)
    }

    /**
     * 查询需要签署的协议列表
     */
    fun queryNeedPolicyList(policyQueryRoleType: String): Observable<QueryNeedPolicyListResponse> {
        // Only the role type comes from the caller; the version entry is always sent as "1". A
        // call with policyQueryRoleType "2" sends both the "2" and the "1".
        val map = hashMapOf<String, String>(
            "policyQueryRoleType" to policyQueryRoleType,
            "version" to "1",
        )
        return apiService.queryNeedPolicyList(map)
    }

    /**
     * 签署协议
     */
    fun signRolePolicy(signPolicyRoleType: String): Observable<PolicyDataResponse> {
        return apiService.signRolePolicy(signPolicyRoleType)
    }

    /**
     * Takes a cache header value the same way getCalendarBannerList does.
     */
    fun getCalendarBar(calendarBar: String, cacheHeaderValue: String): Observable<CalendarBarResponse> {
        return apiService.getCalendarBar(calendarBar, cacheHeaderValue)
    }

    fun getBrandVenueList(calendar: String): Observable<CalendarListResponse> {
        return apiService.getBrandVenueList(calendar)
    }

    /**
     * Takes a cache header value the same way getCalendarBannerList does.
     */
    fun getUserDetailInfo(cacheHeaderValue: String): Observable<UserDetailInfoResponse> {
        return apiService.getUserDetailInfo(cacheHeaderValue)
    }

    /**
     * Takes a cache header value the same way getCalendarBannerList does.
     */
    fun getPageSetting(pageType: String, cacheHeaderValue: String): Observable<PageSettingResponse> {
        return apiService.getPageSetting(pageType, cacheHeaderValue)
    }

    fun getTotalUnRead(): Observable<TotalUnReadResponse> {
        return apiService.getTotalUnRead()
    }

    fun getObtainedMadel(): Observable<ObtainedMadelResponse> {
        return apiService.getObtainedMadel()
    }

    fun getAlertLog(alertLogBean: AlertLogBean): Observable<BaseRespEntity> {
        return apiService.getAlertLog(alertLogBean)
    }

    fun getAlert(): Observable<MedalAlertResponse> {
        return apiService.getAlert()
    }

    fun getCeoAlert(): Observable<CeoAlertResponse> {
        return apiService.getCeoAlert()
    }

    fun queryHomeInMail(): Observable<HomeInMailResp> {
        return apiService.queryHomeInMail()
    }

    /**
     * 站内信已读: the answer's data says whether the status changed
     */
    fun updateMailStatus(body: Map<String, String>): Observable<Boolean> {
        // Subscribers receive only the data field of each response, not the rest of the response
        // object.
        return apiService.updateMailStatus(body).map { it.data }
    }
}
