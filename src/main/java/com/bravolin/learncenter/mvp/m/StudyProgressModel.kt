/*
 * Reports learning progress and play duration to the server and reloads a package's sections. Both
 * report methods take string maps and return Observable<String>, and all three methods use one
 * service instance created per model.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.SectionBean
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class StudyProgressModel : BaseModel() {

    private val apiService = ApiClient.getInstance().create(ApiService::class.java)

    fun setStudyProgress(map: Map<String, String>): Observable<String> {
        return apiService.setStudyProgress(map)
    }

    /**
     * This is named setStudyDuration here but calls the service's uploadPlayDuration.
     */
    fun setStudyDuration(map: Map<String, String>): Observable<String> {
        return apiService.uploadPlayDuration(map)
    }

    fun getSection(packageId: String,
                   errTraceId:String
    ): Observable<SectionBean> {
        return apiService.getSection(packageId,errTraceId)
    }
}
