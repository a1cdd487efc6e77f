/*
 * Fetches the full course category list by passing the flag straight to an API service that is
 * created once for each model instance.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.dalverix.library.network.ApiClient

import io.reactivex.Observable

/**
 * Unlike the other models in this package, this one does not extend BaseModel.
 */
class AllCourseCategoryModel {

    private val apiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getAllCourseCategory(flag: Boolean): Observable<AllCourseCategoryResp> {
        return apiService.getAllCourseCategory(flag)
    }

}
