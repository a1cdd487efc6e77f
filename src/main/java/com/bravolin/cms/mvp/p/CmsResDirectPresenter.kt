/*
 * Requests the resource position for a type string and delivers the first niche's first pit
 * position, with that niche's id as a string. If a preview callback is given, the result goes only
 * to it; otherwise it goes to the view. Empty results reach neither, and failures are only logged.
 */
package com.bravolin.cms.mvp.p

import com.bravolin.cms.bean.req.ResourceDirectReq
import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.bravolin.cms.interfaces.CmsResDirectPreviewCallback
import com.bravolin.cms.mvp.m.CmsResDirectModel
import com.bravolin.cms.mvp.v.CmsResDirectView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.framework.utils.LogUtils

class CmsResDirectPresenter(view: CmsResDirectView?) : BasePresenter<CmsResDirectView>(view) {
    private val model: CmsResDirectModel = CmsResDirectModel()

    /**
     * Overload with no preview callback, so any result goes to the view.
     */
    fun getResourceDirectApi(type: String) {
        getResourceDirectApi(type, null)
    }

    fun getResourceDirectApi(
        type: String,
        previewCallback: CmsResDirectPreviewCallback?
    ) {
        val req = ResourceDirectReq()
        req.type = type
        loadNetData(model.getResourceDirectInfo(req),
            object : INetCallBack<ResourceDirectResp> {
                override fun onSuccess(response: ResourceDirectResp?) {
                    // Only the first niche is read; any later niches are ignored.
                    if (EmptyUtil.isNotEmpty(response?.data?.nicheList)) {
                        val nicheBean = response?.data?.nicheList?.get(0)
                        val pitPositionBean =
                            nicheBean?.pitPositionList?.getOrNull(0) ?: return
                        // The elvis falls back to the view only when previewCallback is null,
                        // because the callback returns Unit, which is never null. For example,
                        // nicheId 5 arrives as "5".
                        previewCallback?.getResDirectInfoOnlyPreview(
                            nicheBean?.nicheId?.toString(),
                            pitPositionBean
                        ) ?: view?.getResDirectInfo(
                            nicheBean?.nicheId?.toString(),
                            pitPositionBean
                        )
                    }
                }

                override fun onFailed(errorMsg: String, response: ResourceDirectResp?) {
                    // Logged under the lib-cms tag; the view is not told of the failure.
                    LogUtils.d("lib-cms", "errorMsg = $errorMsg")
                }
            })
    }
}
