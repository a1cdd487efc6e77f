/*
 * Loads course columns and their labels through CourseColumnModel and passes each outcome to
 * CourseColumnView. The column request carries an id read from CommParamManager, and the view gets
 * that id back with any network error. The label request carries no id and has no network-error
 * handler here. Both failure paths call fail methods without the error message.
 */
package com.bravolin.learncenter.mvp.p.refactor

import com.bravolin.learncenter.model.CourseColumnBean
import com.bravolin.learncenter.model.refactor.CourseLabelResp
import com.bravolin.learncenter.mvp.m.refactor.CourseColumnModel
import com.bravolin.learncenter.mvp.v.refactor.CourseColumnView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class CourseColumnPresenter(view: CourseColumnView) : BasePresenter<CourseColumnView>(view) {
    private val model = CourseColumnModel()

    fun getListByParentIdAppCode(appCode: String, sceneId: Int) {
        // The same id is sent with the request and passed to onNetErrorType, so the view can match
        // the error to this call.
        val errId: String = CommParamManager.getInstance().uniqueId

        loadNetData(model.getListByParentIdAppCode(appCode, sceneId,errId), object : INetCallBack<CourseColumnBean?> {
            override fun onSuccess(response: CourseColumnBean?) {
                // The response may be null, and the view receives it as it is.
                view?.getCourseColumnSuccess(response)
            }

            override fun onFailed(errorMsg: String, response: CourseColumnBean?) {
                view?.getCourseColumnFail()
            }
            override fun onNetErrorType(errorType: String) {
                view?.onNetErrorType(errorType,errId)

            }
        })
    }

    fun getLabelByParentIdAppCode(appCode: String, parentId: Int) {
        loadNetData(model.getLabelByParentIdAppCode(appCode, parentId), object : INetCallBack<CourseLabelResp?> {
            override fun onSuccess(response: CourseLabelResp?) {
                // A null label response on success is dropped, and neither the success nor the
                // fail callback runs.
                if (response != null) {
                    view?.getCourseLabelSuccess(response)
                }
            }

            override fun onFailed(errorMsg: String, response: CourseLabelResp?) {
                view?.getCourseLabelFail()
            }
        })
    }
}
