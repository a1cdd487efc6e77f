/*
 * Wraps the API calls for a package detail view: package detail, sections with an error trace id,
 * like counts, and the collect and operation calls. Its like-count, collect and operation methods
 * mirror those in CourseDetailModel, and each forwards its arguments unchanged to a service
 * created per model instance.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.PackageDetailBean
import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.model.ToCollectBean
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class PackageDetailModel : BaseModel() {

    private val apiService = ApiClient.getInstance().create(ApiService::class.java)


    fun getPackageDetail(sectionId: String): Observable<PackageDetailBean> {
        return apiService.getPackageDetail(sectionId)
    }

    /**
     * This matches StudyProgressModel.getSection: both pass packageId and errTraceId through to
     * the same service method.
     */
    fun getSection(packageId: String,
                   errTraceId:String
    ): Observable<SectionBean> {
        return apiService.getSection(packageId,errTraceId)
    }

    fun getArticleLikeCount(contentId: String,type: String): Observable<ArticleLikeCountBean> {
        return apiService.getArticleLikeCount(contentId,type)
    }

    fun getToCollect(map: Map<String, String>): Observable<ToCollectBean> {
        return apiService.getToCollect(map)
    }

    fun getOperation(map: Map<String, String>): Observable<ToCollectBean> {
        return apiService.getOperation(map)
    }
}
