/*
 * Wraps the help-centre queries as thin pass-throughs to ApiService: keyword search, help
 * categories, solutions for one category, tracking-point data and hot search words. Each returns
 * the Observable untouched, leaving subscription, threading and error handling to
 * CustomerServicePresenter.
 */
package com.bravolin.service.mvp.m

import com.bravolin.service.api.ApiService
import com.bravolin.service.bean.HelpTypeListResponse
import com.bravolin.service.bean.SearchHotWordResponse
import com.bravolin.service.bean.ShowPointResponse
import com.bravolin.service.bean.SolutionSearchResponse
import com.bravolin.service.bean.SolutionTitleListResponse
import com.dalverix.library.network.ApiClient
import io.reactivex.Observable

class CustomerServiceModel {
    /**
     * Created per model instance from the shared ApiClient; every method below delegates to it.
     */
    private val apiService: ApiService =
        ApiClient.getInstance().create(ApiService::class.java)

    /**
     * 搜索
     */
    fun getSolutionSearch(
        keyword: String,
        errTraceId: String
    ): Observable<SolutionSearchResponse> {
        // errTraceId is forwarded as given. The presenter takes it from CommParamManager so that a
        // network error can be reported with the same id the request carried.
        return apiService.getSolutionSearch(keyword, errTraceId)
    }

    /**
     * 获取帮助列表
     */
    fun getHelpTypeList(errTraceId: String): Observable<HelpTypeListResponse> {
        return apiService.getHelpTypeList(errTraceId)
    }

    /**
     * 根据问题分类查询解决方案
     */
    fun getSolutionTitleList(questionType: String): Observable<SolutionTitleListResponse> {
        return apiService.getSolutionTitleList(questionType)
    }

    /**
     * 查询埋点数据
     */
    fun getShowPoint(): Observable<ShowPointResponse> {
        return apiService.getShowPoint()
    }

    /**
     * 搜索热词
     */
    fun getHotSearchWord(): Observable<SearchHotWordResponse> {
        return apiService.getHotSearchWord()
    }
}
