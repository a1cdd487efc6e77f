/*
 * Presenter that loads the courses inside one course package. getSection creates a trace id, sends
 * it with the request through loadNetData, and routes the result to its StudyProgressView.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.mvp.m.StudyProgressModel
import com.bravolin.learncenter.mvp.v.StudyProgressView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class CoursePackageDetailActivityPresenter(view: StudyProgressView) :
    BasePresenter<StudyProgressView>(view) {
    private val model: StudyProgressModel = StudyProgressModel()

    /**
     * 获取课程包内部的课程
     */
    fun getSection(packageId: String) {
        // The same id goes with the request and to the view's onNetErrorType, so a reported
        // network error can be matched with this request.
        val errId: String = CommParamManager.getInstance().getUniqueId()
        loadNetData(model.getSection(packageId, errId), object : INetCallBack<SectionBean> {
            override fun onSuccess(response: SectionBean?) {
                response?.let { view.getSection(it) }
            }

            // Ordinary failures are not shown; only onNetErrorType reaches the view.
            override fun onFailed(errorMsg: String?, response: SectionBean?) {

            }

            override fun onNetErrorType(errorType: String?) {
                view?.onNetErrorType(errorType, errId)
            }
        })
    }
}
