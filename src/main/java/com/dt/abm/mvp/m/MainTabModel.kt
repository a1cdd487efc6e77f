/*
 * Gives the main tab presenter one place to obtain its network requests. Each method or property
 * passes back the Observable from one of four service proxies, unchanged; nothing here subscribes
 * or handles results. The proxies are created from the shared ApiClient when the model is
 * constructed, and every instance builds its own set.
 */
package com.dt.abm.mvp.m

import com.bravolin.home.api.ApiService
import com.bravolin.home.model.AlertLogBean
import com.bravolin.home.model.ImportantNotificationResp
import com.bravolin.home.model.MedalAlertResponse
import com.bravolin.home.model.UserDetailInfoResponse
import com.bravolin.service.bean.CeoAlertResponse
import com.bravolin.user.account.api.AccountApiService
import com.bravolin.user.api.UserModuleApiService
import com.bravolin.user.bean.FetchDomainTokenReq
import com.bravolin.user.bean.UpgradeTokenVersionReq
import com.bravolin.user.bean.resp.FetchDomainTokenResp
import com.bravolin.user.bean.resp.UpgradeTokenVersionResp
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel
import com.dalverix.library.network.base.entity.BaseRespEntity
import com.dalverix.library.network.base.entity.WrapperRespEntity
import com.dt.abm.api.HomeApiService
import com.dt.abm.entity.PolicyUpgradeVersionBean
import io.reactivex.Observable

class MainTabModel : BaseModel() {
    private val apiService = ApiClient.getInstance().create(ApiService::class.java)
    private val accountApiService = ApiClient.getInstance().create(AccountApiService::class.java)
    private val userApiService = ApiClient.getInstance().create(UserModuleApiService::class.java)
    private val homeApiService: HomeApiService = ApiClient.getInstance().create(HomeApiService::class.java)
    /**
     * cacheHeaderValue is forwarded as given; the presenter passes an empty string.
     */
    fun getUserDetailInfo(cacheHeaderValue: String): Observable<UserDetailInfoResponse> {
        return apiService.getUserDetailInfo(cacheHeaderValue)
    }

    fun getAlert(): Observable<MedalAlertResponse> {
        return apiService.getAlert()
    }

    fun getAlertLog(alertLogBean: AlertLogBean): Observable<BaseRespEntity> {
        return apiService.getAlertLog(alertLogBean)
    }

    /**
     * A property getter, so every read calls the service again and yields a new Observable, as
     * does importantNotification below.
     */
    val ceoAlert: Observable<CeoAlertResponse>
        get() = apiService.getCeoAlert()

    val importantNotification: Observable<WrapperRespEntity<ImportantNotificationResp>>
        get() = apiService.getImportantNotification()

    fun asyncUpgradeToken(req: UpgradeTokenVersionReq): Observable<WrapperRespEntity<UpgradeTokenVersionResp>> {
        return accountApiService.upgradeToken(req)
    }


    fun getH5Token(req: FetchDomainTokenReq): Observable<WrapperRespEntity<FetchDomainTokenResp>> {
        // The second argument is always a fresh empty map; only req varies.
        return userApiService.asyncFetchDomainToken(req, HashMap())
    }

    /**
     * The caller decides how to handle the result.
     */
    fun checkPolicyIsNeedUpgrade(): Observable<WrapperRespEntity<PolicyUpgradeVersionBean>> {
        return homeApiService.checkPolicyIsNeedUpgrade()
    }

}
