/*
 * Fetches recommended-module data for CMS components and hands it, with the caller's component
 * detail list, to the view. One method makes a single request; the other gives loadNetData two
 * requests and handles both onCacheSuccess and onSuccess, so the view may be called twice for one
 * load.
 */
package com.bravolin.cms.mvp.p

import com.bravolin.cms.bean.ComponentDetailBean
import com.bravolin.cms.bean.req.CourseCmsReq
import com.bravolin.cms.bean.resp.CourseCmsResp
import com.bravolin.cms.mvp.m.CmsBusinessModel
import com.bravolin.cms.mvp.v.CmsBusinessView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class CmsBusinessPresenter(view: CmsBusinessView?) : BasePresenter<CmsBusinessView>(view) {
    private val cmsBusinessModel: CmsBusinessModel = com.bravolin.cms.mvp.m.CmsBusinessModel()

    /**
     * detailBeans is not sent to the server; it is handed to the view unchanged alongside the
     * response.
     */
    fun getRecommendModuleInfo(
        courseCmsRequest: CourseCmsReq?,
        detailBeans: List<ComponentDetailBean>?,
    ) {
        loadNetData(
            cmsBusinessModel.getRecommendModuleInfo(courseCmsRequest, ""),
            object : INetCallBack<CourseCmsResp> {
                override fun onSuccess(response: CourseCmsResp?) {
                    // A null response is dropped, and so is any failure below, so the view gets
                    // neither data nor an error.
                    if (response != null) {
                        view?.getRecommendModuleInfo(response, detailBeans)
                    }
                }

                override fun onFailed(errorMsg: String, response: CourseCmsResp?) {

                }
            })
    }

    fun getRecommendModuleInfoHasCache(
        courseCmsRequest: CourseCmsReq?,
        detailBeans: List<ComponentDetailBean>?,
    ) {
        // The first request carries an empty cache header and the second the literal text
        // cacheHeaderValue; which one feeds onCacheSuccess is decided inside loadNetData.
        loadNetData(cmsBusinessModel.getRecommendModuleInfo(courseCmsRequest, ""),
            cmsBusinessModel.getRecommendModuleInfo(courseCmsRequest, "cacheHeaderValue"),
            object : INetCallBack<CourseCmsResp> {
                override fun onSuccess(response: CourseCmsResp?) {
                    if (response != null) {
                        view?.getRecommendModuleInfo(response, detailBeans)
                    }
                }

                override fun onCacheSuccess(response: CourseCmsResp?) {
                    // Cached responses with code -1 are skipped, while a network success has no
                    // code check, so any non-null network response reaches the view.
                    if (response != null && response.code != -1) {
                        view?.getRecommendModuleInfo(response, detailBeans)
                    }
                }

                override fun onFailed(errorMsg: String, response: CourseCmsResp?) {

                }
            })
    }
}
