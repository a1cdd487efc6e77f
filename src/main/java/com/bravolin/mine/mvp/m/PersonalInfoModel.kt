/*
 * Data layer for the personal-info screen: each call forwards to ApiService and returns the
 * Observable for PersonalInfoPresenter to subscribe to. Nickname and head-image changes both use
 * updateUserInfo and differ only in which key the presenter puts in the map.
 */
package com.bravolin.mine.mvp.m

import com.bravolin.mine.api.ApiService
import com.bravolin.mine.bean.UserDetailResponse
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.entity.BaseRespEntity
import io.reactivex.Observable

class PersonalInfoModel {
    private val apiService: ApiService = ApiClient.getInstance().create(ApiService::class.java)

    fun getUserDetailInfo(): Observable<UserDetailResponse> {
        return apiService.getUserDetailInfo()
    }

    fun updateUserInfo(map: Map<String, String>): Observable<BaseRespEntity> {
        return apiService.updateUserInfo(map)
    }


    fun saveWxNumber(map: Map<String, String>): Observable<BaseRespEntity> {
        return apiService.saveWxNumber(map)

    }
}
