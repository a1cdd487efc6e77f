/*
 * Wraps the resources API: each method forwards its arguments to one ApiService call and returns
 * that call's Observable unchanged, adding no threading, caching or error handling of its own. The
 * model builds its service instance once from the shared ApiClient and keeps it for its whole
 * lifetime. Presenters hold a model and pass the returned Observables to their own loading logic.
 */
package com.bravolin.resources.mvp.m

import com.bravolin.resources.api.ApiService
import com.bravolin.resources.entity.ContentPreviewInfoEntity
import com.bravolin.resources.entity.ContentPutInfoEntity
import com.bravolin.resources.entity.resp.AgentEntranceResponse
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse
import com.bravolin.resources.entity.resp.ContentPutInfoResponse
import com.bravolin.resources.entity.resp.ResourceListResponse
import com.dalverix.library.network.ApiClient
import io.reactivex.Observable

class ResourcesModel {
    /**
     * Created when the model is constructed; every method below goes through this one instance.
     */
    private val apiService: ApiService = ApiClient.getInstance().create(ApiService::class.java)

    /**
     * The map and header value reach the service exactly as given, with no keys added or checked
     * here.
     */
    fun getResourceListByPageId(
        map: Map<String, String>,
        cacheHeaderValue: String): Observable<ResourceListResponse> {
        return apiService.getResourceListByPageId(map,cacheHeaderValue)
    }

    fun getResourceListByPageIdforNoLogin(
        map: Map<String, String>
    ): Observable<ResourceListResponse> {
        return apiService.getResourceListByPageIdforNoLogin(map)
    }

    fun getContentPutInfo(contentPutInfoEntity: ContentPutInfoEntity): Observable<ContentPutInfoResponse> {
        return apiService.getContentPutInfo(contentPutInfoEntity)
    }

    fun getPreviewPutContent(contentPreviewInfoEntity: ContentPreviewInfoEntity): Observable<ContentPutInfoByResourceIdResponse>{
        return apiService.getPreviewPutContent(contentPreviewInfoEntity)
    }
    fun getPreviewPutContentList(contentPreviewInfoEntity: ContentPreviewInfoEntity): Observable<ContentPutInfoResponse> {
        return apiService.getPreviewPutContentList(contentPreviewInfoEntity)
    }
    fun getAgentEntrance(): Observable<AgentEntranceResponse>{
        return apiService.getAgentEntrance()
    }
}
