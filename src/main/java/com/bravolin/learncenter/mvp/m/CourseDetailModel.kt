/*
 * Gathers the network calls for a course detail view: loading the course, collecting, a map-driven
 * operation call and reading like counts for content. Each method hands its arguments unchanged to
 * one shared service instance and returns that service's Observable without transforming it.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.CourseDetailBean
import com.bravolin.learncenter.model.ToCollectBean
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class CourseDetailModel : BaseModel() {

    private val apiService = ApiClient.getInstance().create(ApiService::class.java)

    /**
     * errTraceId is sent along with the course id in the same service call.
     */
    fun getCourseDetail(courseId: String,
                        errTraceId:String): Observable<CourseDetailBean> {
        return apiService.getCourseDetail(courseId,errTraceId)
    }

    /**
     * The caller builds the string map, so this method sets no keys of its own; it yields the same
     * ToCollectBean type as getOperation.
     */
    fun getToCollect(map: Map<String, String>): Observable<ToCollectBean> {
        return apiService.getToCollect(map)
    }

    fun getOperation(map: Map<String, String>): Observable<ToCollectBean> {
        return apiService.getOperation(map)
    }

    /**
     * contentId and type are both strings and pass through exactly as given.
     */
    fun getArticleLikeCount(contentId: String,type: String): Observable<ArticleLikeCountBean> {
        return apiService.getArticleLikeCount(contentId,type)
    }
}
