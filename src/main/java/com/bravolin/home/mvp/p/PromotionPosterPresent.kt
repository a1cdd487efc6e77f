/*
 * Fetches promotion poster info for a PromotionPosterView. It shows loading and runs HomeModel's
 * request through loadNetData. On success it passes the response data to the view; on failure it
 * shows a toast and tells the view.
 */
package com.bravolin.home.mvp.p

import com.bravolin.home.model.response.PromotionPosterResp
import com.bravolin.home.mvp.m.HomeModel
import com.bravolin.home.mvp.v.PromotionPosterView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.toast.ToastUtils

/**
 * 宣教海报
 */
class PromotionPosterPresent(mView: PromotionPosterView?) : BasePresenter<PromotionPosterView>(mView) {
    private val mModel: HomeModel = HomeModel()

    fun getPromotionPosterInfo(isSubPage: String?) {
        // The view is nullable here, so each call on it is a safe call and is skipped when no view
        // is attached.
        view?.showLoading()
        loadNetData(mModel.getPromotionPosterInfo(isSubPage), object : INetCallBack<PromotionPosterResp?> {
            override fun onSuccess(bean: PromotionPosterResp?) {
                view?.getPosterInfoSucc(bean?.data)
            }

            override fun onFailed(error: String, response: PromotionPosterResp?) {
                // Shows a fixed fallback message when the error text is empty.
                ToastUtils.show(if (EmptyUtil.isNotEmpty(error)) error else "海报信息获取失败")
                view?.getPosterInfoFail()
            }
        })
    }
}
