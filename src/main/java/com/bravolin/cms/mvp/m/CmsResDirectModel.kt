/*
 * Builds a CmsApiService from ApiClient and forwards a resource-position request to it, returning
 * the service's Observable unchanged; a null request is passed through as is.
 */
package com.bravolin.cms.mvp.m

import com.bravolin.cms.api.CmsApiService
import com.bravolin.cms.bean.req.ResourceDirectReq
import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.dalverix.library.network.ApiClient
import io.reactivex.Observable

class CmsResDirectModel {
    private val apiService = ApiClient.getInstance().create(CmsApiService::class.java)

    fun getResourceDirectInfo(req: ResourceDirectReq?): Observable<ResourceDirectResp> {
        return apiService.getResourceDirectInfo(req)
    }
}
