/*
 * Forwards widget content requests to ApiService and returns each Observable as is, so presenters
 * decide how the results are consumed. One service instance, built from the shared ApiClient,
 * serves the model for its lifetime.
 */
package com.bravolin.resources.mvp.m

import com.bravolin.resources.api.ApiService
import com.bravolin.resources.entity.ContentPreviewInfoEntity
import com.bravolin.resources.entity.RecommendInfoEntity
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse
import com.bravolin.resources.entity.resp.RecommendInfoResponse
import com.dalverix.library.network.ApiClient
import io.reactivex.Observable

class WidgetModel {
    private val apiService: ApiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getContentPutInfoByResourceId(
        map: Map<String, String>,
        cacheHeaderValue: String): Observable<ContentPutInfoByResourceIdResponse> {
        return apiService.getContentPutInfoByResourceId(map, cacheHeaderValue)
    }

    fun getContentPutInfoByResourceIdForNoLogin(
        map: Map<String, String>
    ): Observable<ContentPutInfoByResourceIdResponse> {
        return apiService.getContentPutInfoByResourceIdForNoLogin(map)
    }

    /**
     * Uses the same service call as ResourcesModel.getPreviewPutContent, so widget preview content
     * comes back in the resource-id response type that the logged-in and no-login calls also
     * return.
     */
    fun getContentPutInfoByResourceIdForPreview(entity: ContentPreviewInfoEntity): Observable<ContentPutInfoByResourceIdResponse> {
        return apiService.getPreviewPutContent(entity)
    }


    fun getRecommendModuleInfo(
        recommendInfoEntity: RecommendInfoEntity
    ): Observable<RecommendInfoResponse> {

        return apiService.getRecommendModuleInfo(recommendInfoEntity)
    }
}
