/*
 * Supplies the data calls for the learning home screen: user info, a compulsory package list, hot
 * area info, study hot words and hot content size. Every method forwards to one API service
 * instance made when the model is built and returns that Observable untouched.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.CompulsoryPackageBean
import com.bravolin.learncenter.model.HotAreaInfoBean
import com.bravolin.learncenter.model.HotContentBean
import com.bravolin.learncenter.model.UserInfoEntity
import com.bravolin.material.model.search.SearchHotWordRes
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class LearnHomeModel : BaseModel() {

    private val apiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getUserInfo(): Observable<UserInfoEntity> {
        return apiService.getUserInfo()
    }

    /**
     * size is passed as a String rather than a number, which matches the service signature.
     */
    fun getCompulsoryPackage(size: String): Observable<CompulsoryPackageBean> {
        return apiService.getCompulsoryPackage(size)
    }

    fun getHotAreaInfo(position: String): Observable<HotAreaInfoBean> {
        return apiService.getHotAreaInfo(position)
    }

    /**
     * The result type SearchHotWordRes comes from the material module's search model, not from
     * this module.
     */
    fun getStudyHotWord(map: Map<String, String>): Observable<SearchHotWordRes> {
        return apiService.getStudyHotWord(map)
    }

    fun gethotContentSize(): Observable<HotContentBean> {
        return apiService.gethotContentSize()
    }
}
