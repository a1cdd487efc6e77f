/*
 * Runs a course search by handing a LearnSearchEntity and an error trace id to the API service and
 * returning the service's Observable unchanged.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.LearnSearchEntity
import com.bravolin.learncenter.model.SearchCourseBean
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class SearchCourseModel : BaseModel() {

    private val apiService = ApiClient.getInstance().create(ApiService::class.java)

    /**
     * The entity carries the search criteria; this method neither reads nor checks it before
     * forwarding.
     */
    fun getSearchCourse(
        learnSearchEntity: LearnSearchEntity,
        errTraceId: String
    ): Observable<SearchCourseBean> {
        return apiService.getSearchCourse(learnSearchEntity,errTraceId)
    }
}
