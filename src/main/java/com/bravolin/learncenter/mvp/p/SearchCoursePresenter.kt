/*
 * Presenter for course search. Each getSearchCourse call makes a new trace id and sends it with
 * the search entity through loadNetData. Success, failure and network error types are each
 * reported to SearchCourseView.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.LearnSearchEntity
import com.bravolin.learncenter.model.SearchCourseBean
import com.bravolin.learncenter.mvp.m.SearchCourseModel
import com.bravolin.learncenter.mvp.v.SearchCourseView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class SearchCoursePresenter(view: SearchCourseView) : BasePresenter<SearchCourseView>(view) {
    private val model: SearchCourseModel = SearchCourseModel()

    fun getSearchCourse(
        learnSearchEntity: LearnSearchEntity,
        loadMore: Boolean
    ) {
        val errId: String = CommParamManager.getInstance().getUniqueId()
        // loadMore is never sent to the server. It is handed back unchanged with the response, so
        // the view can tell which kind of call the result answers.
        loadNetData(model.getSearchCourse(learnSearchEntity,errId),
            object : INetCallBack<SearchCourseBean> {
                override fun onSuccess(response: SearchCourseBean?) {
                    view?.getSearchCourse(response,loadMore)
                }

                // Failure discards the message and the response and only signals
                // getSearchCourseFail.
                override fun onFailed(errorMsg: String, response: SearchCourseBean?) {
                    view?.getSearchCourseFail()
                }

                override fun onNetErrorType(errorType: String?) {
                    view?.onNetErrorType(errorType, errId)
                }
            })
    }
}
