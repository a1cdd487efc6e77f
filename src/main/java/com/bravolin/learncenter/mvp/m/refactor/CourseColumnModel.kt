/*
 * Thin data layer for course columns and labels. The class builds an ApiService from the shared
 * ApiClient, and each method passes its arguments unchanged to the service call of the same name
 * and returns that Observable. Subscribing, threading and error handling are left to the caller.
 */
package com.bravolin.learncenter.mvp.m.refactor

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.CourseColumnBean
import com.bravolin.learncenter.model.refactor.CourseLabelResp
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class CourseColumnModel : BaseModel() {
    private val apiService: ApiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getListByParentIdAppCode(appCode: String, sceneId: Int, errTraceId: String): Observable<CourseColumnBean> {
        return apiService.getListByParentIdAppCode(appCode, sceneId, errTraceId)
    }

    fun getLabelByParentIdAppCode(appCode: String, parentId: Int): Observable<CourseLabelResp> {
        return apiService.getLabelByParentIdAppCode(appCode, parentId)
    }

}
