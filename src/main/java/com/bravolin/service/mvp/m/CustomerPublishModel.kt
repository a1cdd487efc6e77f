/*
 * Exposes the two network calls the publish screen needs: submitting a CEO mail and reading user
 * details. Each returns the ApiService Observable unchanged, so the caller decides when to
 * subscribe.
 */
package com.bravolin.service.mvp.m

import com.bravolin.service.api.ApiService
import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.UserDetailResponse
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.entity.BaseRespEntity
import io.reactivex.Observable

class CustomerPublishModel {
    /**
     * Built once per model instance from the shared ApiClient; both methods below delegate to it.
     */
    private val apiService: ApiService =
        ApiClient.getInstance().create(ApiService::class.java)

    /**
     * 提交反馈
     */
    fun addCeoMail(publishOuterBean: PublishOuterBean?): Observable<BaseRespEntity> {
        return apiService.addCeoMail(publishOuterBean)
    }

    /**
     * 获取用户信息
     */
    fun getUserDetailInfo(): Observable<UserDetailResponse> {
        return apiService.getUserDetailInfo()
    }
}
