/*
 * Course list data access. It builds an ApiService from the shared ApiClient, and both methods
 * pass their request objects to the matching service calls; getCourseData also passes a trace id.
 * Each returns the Observable untouched, so callers subscribe and handle errors.
 */
package com.bravolin.learncenter.mvp.m.refactor

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.CourseListRequest
import com.bravolin.learncenter.model.CourseListResp
import com.bravolin.learncenter.model.refactor.CourseDataRequest
import com.bravolin.learncenter.model.refactor.CourseDataResp
import com.dalverix.library.network.ApiClient

import io.reactivex.Observable

class CourseListModel {
    private val apiService: ApiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getAllCourseList(allCourseListRequest: CourseListRequest): Observable<CourseListResp> {
        return apiService.getAllCourseList(allCourseListRequest)
    }

    fun getCourseData(request: CourseDataRequest, errTraceId: String): Observable<CourseDataResp> {
        return apiService.getCourseData(request , errTraceId)
    }
}
