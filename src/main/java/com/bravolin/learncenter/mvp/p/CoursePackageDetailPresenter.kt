/*
 * Presenter for the course package detail screen, built on two models. PackageDetailModel supplies
 * the detail, the section list, the like count and the collect and like actions; each runs through
 * loadNetData with a callback that forwards data to the view and shows errors as toasts.
 * StudyProgressModel receives progress and duration reports as fire-and-forget calls whose outcome
 * never reaches the view.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.PackageDetailBean
import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.model.ToCollectBean
import com.bravolin.learncenter.mvp.m.PackageDetailModel
import com.bravolin.learncenter.mvp.m.StudyProgressModel
import com.bravolin.learncenter.mvp.v.PackageDetailView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.framework.utils.EmptyUtil

import io.reactivex.schedulers.Schedulers

class CoursePackageDetailPresenter(view: PackageDetailView) :
    BasePresenter<PackageDetailView>(view) {
    private val model: PackageDetailModel = PackageDetailModel()
    /**
     * Used only for the two reporting calls below.
     */
    private val model1: StudyProgressModel = StudyProgressModel()
    fun setStudyProgress(map: Map<String, String>) {
        // The upload is subscribed on the io scheduler, and empty handlers ignore both the result
        // and any error. The error handler must be present so RxJava does not treat an error as
        // unhandled.
        model1.setStudyProgress(map).subscribeOn(Schedulers.io()).subscribe({ }, { })
    }

    fun setStudyDuration(map: Map<String, String>) {
        model1.setStudyDuration(map).subscribeOn(Schedulers.io()).subscribe({ }, { })
    }

    fun getPackageDetail(sectionId: String) {
        loadNetData(
            model.getPackageDetail(sectionId),
            object : INetCallBack<PackageDetailBean> {
                override fun onSuccess(response: PackageDetailBean?) {
                    // The response is passed on even when null, so the view must accept null.
                    view.getPackageDetail(response)
                }

                override fun onFailed(errorMsg: String, response: PackageDetailBean?) {
                    view.showToast(errorMsg)
                }
            })
    }

    /**
     * 课程包内部的课程
     */
    fun getSection(packageId: String) {
        // Trace id sent with the section request. This callback has no onNetErrorType, so, unlike
        // in the activity presenter, the id is not passed to the view.
        val errId: String = CommParamManager.getInstance().getUniqueId()
        loadNetData(
            model.getSection(packageId, errId),
            object : INetCallBack<SectionBean> {
                override fun onSuccess(response: SectionBean?) {
                    // Null responses are dropped, so the view's getSection is only called with a
                    // non-null bean.
                    response?.let { view.getSection(it) }
                }

                override fun onFailed(errorMsg: String?, response: SectionBean?) {
                    view.showToast(errorMsg)
                }
            })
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

                override fun onFailed(errorMsg: String?, response: ArticleLikeCountBean?) {
                    view.showToast(errorMsg)
                }
            })
    }

    fun getToCollect(map: Map<String, String>) {
        loadNetData(model.getToCollect(map), object : INetCallBack<ToCollectBean> {
            override fun onSuccess(response: ToCollectBean?) {
                // Data is forwarded only when EmptyUtil reports the response as non-empty;
                // otherwise the '收藏失败' toast is shown. The ?.let still guards the data read
                // against null.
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
                // Same check as getToCollect, but for the like action: data goes to getOperation,
                // and otherwise the '点赞失败' toast is shown.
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
}
