/*
 * Builds a CmsApiService from the shared ApiClient and forwards recommend-module requests to it,
 * returning the Observable for a presenter to subscribe to.
 */
package com.bravolin.cms.mvp.m

import com.bravolin.cms.api.CmsApiService
import com.bravolin.cms.bean.req.CourseCmsReq
import com.bravolin.cms.bean.resp.CourseCmsResp
import com.dalverix.library.network.ApiClient
import io.reactivex.Observable

class CmsBusinessModel {
    private val apiService = ApiClient.getInstance().create(CmsApiService::class.java)

    fun getRecommendModuleInfo(
        req: CourseCmsReq?,
        cacheHeaderValue: String
    ): Observable<CourseCmsResp> {
        // The cache header value is passed straight through; the presenter sends either an empty
        // string or a fixed value.
        return apiService.getRecommendModuleInfo(req, cacheHeaderValue)
    }

}
