/*
 * Fetches course lists through CourseListModel for CourseListView. A loadMore flag is passed back
 * unchanged, so the view can tell a first page from a later one. getAllCourseList reports a
 * failure with a toast and a null list. getCourseData shows loading only for a first page and
 * unwraps response.data. It also tags network errors with an id from CommParamManager.
 */
package com.bravolin.learncenter.mvp.p.refactor

import com.bravolin.learncenter.model.CourseListRequest
import com.bravolin.learncenter.model.CourseListResp
import com.bravolin.learncenter.model.refactor.CourseDataRequest
import com.bravolin.learncenter.model.refactor.CourseDataResp
import com.bravolin.learncenter.mvp.m.refactor.CourseListModel
import com.bravolin.learncenter.mvp.v.refactor.CourseListView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class CourseListPresenter(view: CourseListView) : BasePresenter<CourseListView>(view) {
    private val model = CourseListModel()

    fun getAllCourseList(allCourseListRequest: CourseListRequest, loadMore: Boolean) {
        loadNetData(model.getAllCourseList(allCourseListRequest), object : INetCallBack<CourseListResp?> {
            override fun onSuccess(response: CourseListResp?) {
                // A null success response ends with no view call, while onFailed sends null.
                if (response != null) {
                    view.getCourseList(response, loadMore)
                }
            }

            override fun onFailed(errorMsg: String, response: CourseListResp?) {
                view.showToast(errorMsg)
                view.getCourseList(null, loadMore)
            }
        })
    }

    fun getCourseData(request: CourseDataRequest, loadMore: Boolean) {
        // A load-more request shows no loading indicator, and only the first page does.
        if (!loadMore) {
            view?.showLoading()
        }

        // The same id is sent to the model and returned with onNetErrorType.
        val errId = CommParamManager.getInstance().uniqueId

        loadNetData(model.getCourseData(request,errId), object : INetCallBack<CourseDataResp?> {
            override fun onSuccess(response: CourseDataResp?) {
                // A null response or null data returns with no callback, so the view gets nothing.
                // Only onFailed sends null to getCourseInfo.
                if (response == null || response.data == null) {
                    return
                }
                view?.getCourseInfo(response.data, loadMore)
            }

            override fun onFailed(errorMsg: String, response: CourseDataResp?) {
                // The error message is discarded, and the view sees only null.
                view?.getCourseInfo(null, loadMore)
            }

            override fun onNetErrorType(errorType: String) {
                view?.onNetErrorType(errorType,errId)
            }
        })
    }
}
