/*
 * Loads the user's collected items by passing an error trace id and a string map of query values
 * to the API service.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.UserCollectBean
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class UserCollectModel : BaseModel() {

    private val apiService = ApiClient.getInstance().create(ApiService::class.java)

    /**
     * errTraceId comes before the map in this signature, so callers must keep that argument order.
     */
    fun getUserCollect(
        errTraceId: String,
        map: Map<String, String>): Observable<UserCollectBean> {
        return apiService.getUserCollect(errTraceId,map)
    }
}
