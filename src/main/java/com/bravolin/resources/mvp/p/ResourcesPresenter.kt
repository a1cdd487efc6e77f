/*
 * Drives the resources screen: each method asks ResourcesModel for an Observable and hands it to
 * BasePresenter.loadNetData with a callback that turns the outcome into calls on ResourcesView.
 * The view is nullable, so every callback uses safe calls and does nothing when it is absent.
 * These methods hide the loading indicator in their callbacks but never show it, so showing it is
 * left to the caller.
 */
package com.bravolin.resources.mvp.p

import com.bravolin.resources.entity.ContentPreviewInfoEntity
import com.bravolin.resources.entity.ContentPutInfoEntity
import com.bravolin.resources.entity.resp.AgentEntranceResponse
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse
import com.bravolin.resources.entity.resp.ContentPutInfoResponse
import com.bravolin.resources.entity.resp.ResourceListResponse
import com.bravolin.resources.mvp.m.ResourcesModel
import com.bravolin.resources.mvp.v.ResourcesView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class ResourcesPresenter(view: ResourcesView) : BasePresenter<ResourcesView?>(view) {
    /**
     * Each presenter builds its own model, and with it its own ApiService instance.
     */
    private val model: ResourcesModel = ResourcesModel()

    /**
     * isPull is an optional flag: only its first element is read, any extra values are ignored,
     * and with none the view is told this was not a pull-to-refresh. For example,
     * getResourceListByPageId(map) reports false, while getResourceListByPageId(map, true) reports
     * true.
     */
    fun getResourceListByPageId(map: Map<String, String>, vararg isPull: Boolean) {
        if (isPull.size > 0) {
            val isPullRefresh: Boolean = isPull[0]
        }
        loadNetData(
            model.getResourceListByPageId(map, ""),object :INetCallBack<ResourceListResponse> {
                override fun onSuccess(response: ResourceListResponse?) {
                    // The indicator is hidden before the list is delivered, so the view can draw
                    // the result without the loading overlay.
                    view?.hideLoading()
                    if (isPull.size > 0) {
                        view?.respResourceListSucc(response, isPull.get(0), false)
                    }else{
                        view?.respResourceListSucc(response, false, false)
                    }
                }

                // errorMsg and any partial response are dropped; the view only learns that the
                // request failed.
                override fun onFailed(errorMsg: String?, response: ResourceListResponse?) {
                    view?.hideLoading()
                    view?.respResourceListFail()
                }
            })
    }

    /**
     * Follows the same flow as getResourceListByPageId, but through the no-login endpoint, which
     * takes no cache header; isPull is read the same way.
     */
    fun getResourceListByPageIdforNoLogin(map: Map<String, String>, vararg isPull: Boolean) {
        if (isPull.size > 0) {
            val isPullRefresh: Boolean = isPull.get(0)
        }
        loadNetData(
            model.getResourceListByPageIdforNoLogin(map),object :INetCallBack<ResourceListResponse> {
                override fun onSuccess(response: ResourceListResponse?) {
                    view?.hideLoading()
                    if (isPull.size > 0) {
                        view?.respResourceListSucc(response, isPull.get(0), false)
                    }else{
                        view?.respResourceListSucc(response, false, false)
                    }
                }

                override fun onFailed(errorMsg: String?, response: ResourceListResponse?) {
                    view?.hideLoading()
                }
            })
    }

    fun getContentPutInfo(
        contentPutInfoEntity: ContentPutInfoEntity
    ) {
        loadNetData(
            model.getContentPutInfo(contentPutInfoEntity),object :
            INetCallBack<ContentPutInfoResponse> {
                override fun onSuccess(response: ContentPutInfoResponse?) {
                }

                override fun onFailed(errorMsg: String?, response: ContentPutInfoResponse?) {
                }
            })
    }

    fun getPreviewPutContent(contentPreviewInfoEntity: ContentPreviewInfoEntity) {
        loadNetData(model.getPreviewPutContent(contentPreviewInfoEntity), object :
            INetCallBack<ContentPutInfoByResourceIdResponse>{
            override fun onSuccess(response: ContentPutInfoByResourceIdResponse?) {

            }

            override fun onFailed(errorMsg: String?, response: ContentPutInfoByResourceIdResponse?) {
            }

        })
    }

    fun getPreviewPutContentList(contentPreviewInfoEntity: ContentPreviewInfoEntity) {
        loadNetData(model.getPreviewPutContentList(contentPreviewInfoEntity), object :
            INetCallBack<ContentPutInfoResponse> {
            override fun onSuccess(response: ContentPutInfoResponse?) {

            }

            override fun onFailed(errorMsg: String?, response: ContentPutInfoResponse?) {

            }

        })
    }
    fun getAgentEntrance(){
        loadNetData(model.getAgentEntrance(),object : INetCallBack<AgentEntranceResponse>{
            override fun onSuccess(response: AgentEntranceResponse?) {
                // Unlike the list calls, the result reaches the view before the loading indicator
                // is hidden.
                view?.getAgentEntrance(response)
                view?.hideLoading()
            }

            // Only the indicator is hidden here; the error message is not passed on.
            override fun onFailed(errorMsg: String?, response: AgentEntranceResponse?) {
                view?.hideLoading()
            }
        })
    }
}
