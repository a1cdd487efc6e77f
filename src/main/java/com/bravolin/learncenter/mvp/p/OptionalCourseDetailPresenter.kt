/*
 * Presenter for the optional course detail screen. CourseDetailModel provides the course detail,
 * the like count and the collect and like actions, each run through loadNetData.
 * StudyProgressModel receives progress and duration reports, sent fire-and-forget on the io
 * scheduler. The detail request carries a trace id that the view also gets when a network error
 * occurs.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.CourseDetailBean
import com.bravolin.learncenter.model.ToCollectBean
import com.bravolin.learncenter.mvp.m.CourseDetailModel
import com.bravolin.learncenter.mvp.m.StudyProgressModel
import com.bravolin.learncenter.mvp.v.CourseDetailView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.framework.utils.EmptyUtil

import io.reactivex.schedulers.Schedulers

class OptionalCourseDetailPresenter(view: CourseDetailView) : BasePresenter<CourseDetailView>(view) {

    private val model: CourseDetailModel = CourseDetailModel()
    private val model2: StudyProgressModel = StudyProgressModel()

    public fun setStudyProgress(map: Map<String, String>) {
        // Empty handlers ignore both the result and any error. The error handler must still be
        // present so an RxJava error does not go unhandled.
        model2.setStudyProgress(map).subscribeOn(Schedulers.io()).subscribe({ }, { })
    }

    public fun setStudyDuration(map: Map<String, String>) {
        model2.setStudyDuration(map).subscribeOn(Schedulers.io()).subscribe({ }, { })
    }

    fun getToCollect(map: Map<String, String>) {
        loadNetData(model.getToCollect(map), object : INetCallBack<ToCollectBean> {
            override fun onSuccess(response: ToCollectBean?) {
                // Data is forwarded only when EmptyUtil reports the response as non-empty;
                // otherwise the '收藏失败' toast is shown.
                if (EmptyUtil.isNotEmpty(response)) {
                    response?.let { view.gettoCollect(it.data) }
                } else {
                    view.showToast("收藏失败")
                }
            }

            override fun onFailed(errorMsg: String?, response: ToCollectBean?) {
                view.showToast(errorMsg)
            }
        })
    }

    fun getOperation(map: Map<String, String>) {
        loadNetData(model.getOperation(map), object : INetCallBack<ToCollectBean> {
            override fun onSuccess(response: ToCollectBean?) {
                // Like-action counterpart of getToCollect, with '点赞失败' as the fallback toast.
                if (EmptyUtil.isNotEmpty(response)) {
                    response?.let { view.getOperation(it.data) }
                } else {
                    view.showToast("点赞失败")
                }
            }

            override fun onFailed(errorMsg: String?, response: ToCollectBean?) {
                view.showToast(errorMsg)
            }
        })
    }


    fun getCourseDetail(courseId: String) {
        // This id goes both with the detail request and to onNetErrorType, which ties a network
        // error report to this request. Ordinary failures are silent.
        val errId: String = CommParamManager.getInstance().getUniqueId()
        loadNetData(model.getCourseDetail(courseId, errId),
            object : INetCallBack<CourseDetailBean> {
                override fun onSuccess(response: CourseDetailBean?) {
                    view.getCourseDetail(response)
                }

                override fun onFailed(errorMsg: String, response: CourseDetailBean?) {
                }

                override fun onNetErrorType(errorType: String?) {
                    view?.onNetErrorType(errorType, errId)
                }
            }
        )
    }

    fun getArticleLikeCount(
        contentId: String,
        type: String,
    ) {
        loadNetData(
            model.getArticleLikeCount(contentId, type),
            object : INetCallBack<ArticleLikeCountBean> {
                override fun onSuccess(response: ArticleLikeCountBean?) {
                    view.getArticleLikeCount(response)
                }

                // Like-count failures are silent here, whereas the package detail presenter shows
                // a toast for the same call.
                override fun onFailed(errorMsg: String?, response: ArticleLikeCountBean?) {

                }
            })
    }
}
