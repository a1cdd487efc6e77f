/*
 * Requests the home atmosphere settings through CmsResPageSettingModel and hands the result to the
 * view. BasePresenter's loadNetData runs the Observable and routes its outcome to the
 * INetCallBack. On success the first niche, first pit position and first content string are dug
 * out and parsed from JSON into PageSettingResp.
 */
package com.bravolin.cms.mvp.p

import com.bravolin.cms.bean.req.ResourceDirectReq
import com.bravolin.cms.bean.resp.PageSettingResp
import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.bravolin.cms.mvp.m.CmsResPageSettingModel
import com.bravolin.cms.mvp.v.CmsResPageSettingView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.framework.utils.GsonUtil

/**
 * 获取首页页面设置（氛围：刷新背景、顶部背景、图标颜色）。设置放在 abm_workbench_atmosphere
 * 资源直投的第一个坑位内容里；没有设置或请求失败时页面恢复默认样式（回调 null）。
 */
class CmsResPageSettingPresenter(view: CmsResPageSettingView?) : BasePresenter<CmsResPageSettingView>(view) {
    /**
     * Created with the presenter and used only by getPageSettingApi.
     */
    private val model: CmsResPageSettingModel = CmsResPageSettingModel()

    fun getPageSettingApi() {
        val req = ResourceDirectReq()
        // The request type selects the atmosphere slot, and its reply carries the settings JSON.
        req.type = ResourceDirectReq.ResourceDirectType.ABM_ATMOSPHERE
        loadNetData(model.getPageSettingInfo(req), object : INetCallBack<ResourceDirectResp> {
            override fun onSuccess(response: ResourceDirectResp?) {
                // Each firstOrNull and safe call turns an empty or missing level into null. For
                // example, a niche with an empty pitPositionList yields null content instead of
                // throwing.
                val content = response?.data?.nicheList?.firstOrNull()
                    ?.pitPositionList?.firstOrNull()
                    ?.pitPositionContents?.firstOrNull()?.content
                val setting: PageSettingResp? =
                    if (content.isNullOrEmpty()) null else GsonUtil.gsonToBean(content, PageSettingResp::class.java)
                // The view is nullable, and the safe call drops the result when there is none.
                view?.getPageSettingInfo(setting)
            }

            override fun onFailed(errorMsg: String?, response: ResourceDirectResp?) {
                // Both errorMsg and any partial response are ignored.
                view?.getPageSettingInfo(null)
            }
        })
    }
}
