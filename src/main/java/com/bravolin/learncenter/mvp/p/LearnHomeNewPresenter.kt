/*
 * Presenter for the learning home page. It loads the icon hot area and the search hot words
 * through loadNetData and forwards each result to LearnHomeNewView.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.HotAreaInfoBean
import com.bravolin.learncenter.mvp.m.LearnHomeModel
import com.bravolin.learncenter.mvp.v.LearnHomeNewView
import com.bravolin.material.model.search.SearchHotWordRes
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class LearnHomeNewPresenter(view: LearnHomeNewView) : BasePresenter<LearnHomeNewView>(view) {
    private val model: LearnHomeModel = LearnHomeModel()

    fun getIcon() {
        // The hot area key is fixed to 'learning_center_icon'. Failures are ignored, so the view
        // keeps whatever it already showed.
        loadNetData(
            model.getHotAreaInfo("learning_center_icon"),
            object : INetCallBack<HotAreaInfoBean> {
                override fun onSuccess(response: HotAreaInfoBean?) {
                    view.getIcon(response)
                }

                override fun onFailed(errorMsg: String?, response: HotAreaInfoBean?) {

                }
            }
        )
    }

    fun getStudyHotWord(map: Map<String, String>) {
        loadNetData(model.getStudyHotWord(map), object : INetCallBack<SearchHotWordRes> {
            override fun onSuccess(response: SearchHotWordRes?) {
                response?.data?.let { view?.getStudyHotWord(it) }
            }

            // Failure calls getStudyHotWord with null, while success calls it only with non-null
            // data, so a null from the view's side means the request failed.
            override fun onFailed(errorMsg: String?, response: SearchHotWordRes?) {
                view?.getStudyHotWord(null)
            }
        })
    }
}
