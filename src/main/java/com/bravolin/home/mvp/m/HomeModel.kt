/*
 * Gives the home page its promotion poster request, passing the service's Observable straight
 * through with no scheduling or mapping added.
 */
package com.bravolin.home.mvp.m

import com.bravolin.home.api.ApiService
import com.bravolin.home.model.response.PromotionPosterResp
import com.dalverix.library.network.ApiClient

import io.reactivex.Observable

class HomeModel {

    private val mApiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getPromotionPosterInfo(isSubPage: String?): Observable<PromotionPosterResp> {
        return mApiService.getPromotionPosterInfo(isSubPage)
    }
}
