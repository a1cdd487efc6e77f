/*
 * Supplies the feedback screen's network calls: submitting a suggestion, listing feedback types
 * and reading the user's details. Each returns the ApiService Observable without subscribing to
 * it.
 */
package com.bravolin.service.mvp.m

import com.bravolin.service.api.ApiService
import com.bravolin.service.bean.FeedbackTypeListResponse
import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.UserDetailResponse
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.entity.BaseRespEntity
import io.reactivex.Observable

class FunctionFeedbackModel {
    private val apiService: ApiService =
        ApiClient.getInstance().create(ApiService::class.java)

    /**
     * 提交反馈
     */
    fun addSuggest(publishOuterBean: PublishOuterBean?): Observable<BaseRespEntity> {
        // The bean is nullable and is passed straight through; this model adds no validation of
        // its own.
        return apiService.addSuggest(publishOuterBean)
    }

    /**
     * 获反馈类型集合
     */
    fun getFeedbackTypeList(): Observable<FeedbackTypeListResponse> {
        return apiService.getFeedbackTypeList()
    }

    /**
     * 获取用户信息
     */
    fun getUserDetailInfo(): Observable<UserDetailResponse> {
        return apiService.getUserDetailInfo()
    }
}
