/*
 * Fetches page-setting resource-direct data by passing the request straight to CmsApiService and
 * returning its Observable unchanged. Subscribing and threading are left to the caller.
 */
package com.bravolin.cms.mvp.m

import com.bravolin.cms.api.CmsApiService
import com.bravolin.cms.bean.req.ResourceDirectReq
import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.dalverix.library.network.ApiClient
import io.reactivex.Observable

/**
 * 页面设置（首页氛围）的资源直投数据
 */
class CmsResPageSettingModel {
    /**
     * Each model instance builds its own service from the ApiClient singleton.
     */
    private val apiService = ApiClient.getInstance().create(CmsApiService::class.java)

    fun getPageSettingInfo(req: ResourceDirectReq): Observable<ResourceDirectResp> {
        return apiService.getPageSettingInfo(req)
    }
}
