/*
 * Drives a course detail screen by sending requests through two models and handing the results to
 * the view. Progress reporting subscribes with RxJava itself, doing the work on the io scheduler
 * and observing on the main thread, but every callback is empty. Collect, operation, detail and
 * like-count requests go through the base class's loadNetData with an INetCallBack. Collect and
 * operation show a fixed failure toast for an empty response and otherwise pass only its data on.
 * The detail request carries a unique id, which is reported to the view with any network error
 * type.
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

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CourseDetailPresenter(view: CourseDetailView) : BasePresenter<CourseDetailView>(view) {
    /**
     * Serves collect, operation, detail and like-count requests; model2 is used only for progress.
     */
    private val model = CourseDetailModel()
    private val model2 = StudyProgressModel()

    /**
     * The result value, completion and errors are all dropped, so the view never learns whether
     * the progress was saved.
     */
    fun setStudyProgress(map: Map<String, String>) {
        model2.setStudyProgress(map)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    fun getToCollect(map: Map<String, String>) {
        loadNetData(model.getToCollect(map), object : INetCallBack<ToCollectBean> {
            override fun onSuccess(response: ToCollectBean?) {
                // A null or empty response goes to the failure toast, so gettoCollect only ever
                // receives data from a non-empty response.
                if (EmptyUtil.isNotEmpty(response)) {
                    response?.let {
                        view.gettoCollect(it.data)
                    }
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
                if (EmptyUtil.isNotEmpty(response)) {
                    response?.let {
                        view.getOperation(it.data)
                    }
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
        // A new id for each call. It goes to the model with the course id and comes back to the
        // view with any network error type, tying that error to this request.
        val errId = CommParamManager.getInstance().getUniqueId()
        loadNetData(model.getCourseDetail(courseId, errId), object : INetCallBack<CourseDetailBean> {
            override fun onSuccess(response: CourseDetailBean?) {
                view.getCourseDetail(response)
            }

            override fun onNetErrorType(errorType: String?) {
                view?.onNetErrorType(errorType,errId)
            }

            // Other failures show nothing here, unlike collect and operation, which toast the
            // message.
            override fun onFailed(errorMsg: String, response: CourseDetailBean?) {
            }
        })
    }

    fun getArticleLikeCount(contentId: String, type: String) {
        loadNetData(model.getArticleLikeCount(contentId, type), object : INetCallBack<ArticleLikeCountBean> {
            override fun onSuccess(response: ArticleLikeCountBean?) {
                // The response may be null and is passed on unchanged, so the view has to handle
                // null; failures are ignored.
                view.getArticleLikeCount(response)
            }

            override fun onFailed(errorMsg: String?, response: ArticleLikeCountBean?) {
            }
        })
    }
}
