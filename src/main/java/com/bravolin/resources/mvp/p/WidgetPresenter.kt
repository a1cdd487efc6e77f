/*
 * Loads the data for one widget on a page: the methods build request parameters from a page code
 * and resource id, pass the model's Observable to loadNetData, and report the result to
 * WidgetView. Three variants cover the logged-in, no-login and preview cases. The logged-in and
 * preview variants share the same success and failure view callbacks. Recommendation data is
 * fetched separately, and the caller's component details travel alongside it to the view.
 */
package com.bravolin.resources.mvp.p

import com.bravolin.resources.entity.ComponentDataEntity
import com.bravolin.resources.entity.ContentPreviewInfoEntity
import com.bravolin.resources.entity.RecommendInfoEntity
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse
import com.bravolin.resources.entity.resp.RecommendInfoResponse
import com.bravolin.resources.mvp.m.WidgetModel
import com.bravolin.resources.mvp.v.WidgetView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class WidgetPresenter(view: WidgetView) : BasePresenter<WidgetView?>(view) {
    private val model: WidgetModel = WidgetModel()

    /**
     * Loads without touching the loading indicator, by delegating with isReload false.
     */
    fun getContentPutInfoByResourceId(pageCode: String, resourceId: String) {
        this.getContentPutInfoByResourceId(pageCode,resourceId,false)
    }

    /**
     * When isReload is true, the loading indicator is shown before the request and hidden in both
     * callbacks, so show and hide stay paired; when it is false, neither is called.
     */
    fun getContentPutInfoByResourceId(pageCode: String, resourceId: String,isReload:Boolean) {
        if(isReload){
            view?.showLoading()
        }
        // All values are strings: business and platform are always "1", and the page code and
        // resource id are passed through as given.
        var map: MutableMap<String, String> = HashMap(4)
        map.put("business", "1")
        map.put("platform", "1")
        map.put("pageCode", pageCode)
        map.put("resourceId", resourceId)
        loadNetData(
            model.getContentPutInfoByResourceId(map, ""),object :
                INetCallBack<ContentPutInfoByResourceIdResponse> {
                override fun onSuccess(response: ContentPutInfoByResourceIdResponse?) {
                   if (isReload){
                       view?.hideLoading()
                   }
                    view?.contentByResIdSucc(response)
                }

                override fun onFailed(errorMsg: String?, response: ContentPutInfoByResourceIdResponse?) {
                    if (isReload){
                        view?.hideLoading()
                    }
                    view?.contentByResIdFail()
                }
            })
    }

    /**
     * Builds the same four parameters as the logged-in call but reports success through
     * contentByResIdSuccNoLogin, while failures go to the shared contentByResIdFail.
     */
    fun getContentPutInfoByResourceIdForNoLogin(pageCode: String, resourceId: String) {
        var map: MutableMap<String, String> = HashMap(4)
        map.put("business", "1")
        map.put("platform", "1")
        map.put("pageCode", pageCode)
        map.put("resourceId", resourceId)
        loadNetData(
            model.getContentPutInfoByResourceIdForNoLogin(map),object :
                INetCallBack<ContentPutInfoByResourceIdResponse> {
                override fun onSuccess(response: ContentPutInfoByResourceIdResponse?) {
                    view?.contentByResIdSuccNoLogin(response)
                }

                override fun onFailed(errorMsg: String?, response: ContentPutInfoByResourceIdResponse?) {
                    view?.contentByResIdFail()
                }
            })
    }

    /**
     * Unlike the map-based calls, this one sends a typed entity in which platform is the number 1
     * and the three ids are Ints.
     */
    fun getContentPutInfoByResourceIdForPreview(pageCode: String, resourceId: String,preResourceId: String,unitId: String) {
        var entity = ContentPreviewInfoEntity().
        apply {
            business = "1"
            this@apply.pageCode = pageCode
            platform = 1
            // toInt() throws NumberFormatException for a non-numeric or out-of-range value such as
            // "12a", so a bad id fails here before any request is made.
            this@apply.preResourceId =preResourceId.toInt()
            this@apply.resourceId = resourceId.toInt()
            this@apply.unitId = unitId.toInt()
        }

        loadNetData(
            model.getContentPutInfoByResourceIdForPreview(entity),object :
                INetCallBack<ContentPutInfoByResourceIdResponse> {
                override fun onSuccess(response: ContentPutInfoByResourceIdResponse?) {
                    view?.contentByResIdSucc(response)
                }

                override fun onFailed(errorMsg: String?, response: ContentPutInfoByResourceIdResponse?) {
                    view?.contentByResIdFail()
                }
            })
    }



    /**
     * details is not sent with the request; it is handed to the view together with the response on
     * success and dropped on failure.
     */
    fun getRecommendModuleInfo(
        recommendInfoEntity: RecommendInfoEntity,details:List<ComponentDataEntity.ComponentData.Details>
    ) {
        loadNetData(
            model.getRecommendModuleInfo(recommendInfoEntity),object :
                INetCallBack<RecommendInfoResponse> {
                override fun onSuccess(response: RecommendInfoResponse?) {
                    view?.contentByRecommend(response,details)
                }

                override fun onFailed(errorMsg: String?, response: RecommendInfoResponse?) {
                    view?.contentByRecommendFail()
                }
            })
    }


}
