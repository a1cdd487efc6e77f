/*
 * Fetches a package list by passing a caller-built string map of query values straight to the API
 * service and returning its Observable.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.PackageListBean
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class PackageListModel:BaseModel() {
    private val apiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getPackageList(map: Map<String, String>): Observable<PackageListBean> {
        return apiService.getPackageList(map)
    }
}
