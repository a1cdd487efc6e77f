/*
 * Drives a package detail screen by sending requests through two models and handing each result to
 * the view. Progress reporting subscribes with RxJava itself, doing the work on io and observing
 * on the main thread, and ignores every outcome. All other requests go through the base class's
 * loadNetData with an INetCallBack, and every failure path shows the error message as a toast.
 * Collect and operation show a fixed failure toast when the response is empty. The section request
 * is the only one that carries a unique id, and it keeps the default network-error handling
 * instead of reporting that id to the view.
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

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PackageDetailPresenter(view: PackageDetailView) : BasePresenter<PackageDetailView>(view) {
    private val model = PackageDetailModel()
    /**
     * Used only to report progress; every other request goes through model.
     */
    private val model1 = StudyProgressModel()

    /**
     * No Disposable is kept and all callbacks are empty, so any result or error from the progress
     * call is dropped.
     */
    fun setStudyProgress(map: Map<String, String>) {
        model1.setStudyProgress(map)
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

    fun getPackageDetail(sectionId: String) {
        loadNetData(model.getPackageDetail(sectionId), object : INetCallBack<PackageDetailBean> {
            override fun onSuccess(response: PackageDetailBean?) {
                // The response may be null and reaches the view unchanged, unlike getSection,
                // which skips null.
                view.getPackageDetail(response)
            }

            override fun onFailed(errorMsg: String, response: PackageDetailBean?) {
                view.showToast(errorMsg)
            }
        })
    }

    fun getSection(packageId: String) {
        // A unique id passed to the model with the package id; this presenter does not override
        // onNetErrorType, so the id is not sent on to the view.
        val errorid = CommParamManager.getInstance().getUniqueId()
        loadNetData(model.getSection(packageId, errorid), object : INetCallBack<SectionBean> {
            override fun onSuccess(response: SectionBean?) {
                // A null response is skipped without any message, so getSection only ever receives
                // a non-null bean.
                response?.let {
                    view.getSection(it)
                }
            }

            override fun onFailed(errorMsg: String?, response: SectionBean?) {
                view.showToast(errorMsg)
            }
        })
    }

    fun getArticleLikeCount(contentId: String, type: String) {
        loadNetData(model.getArticleLikeCount(contentId, type), object : INetCallBack<ArticleLikeCountBean> {
            override fun onSuccess(response: ArticleLikeCountBean?) {
                view.getArticleLikeCount(response)
            }

            // Unlike the course detail presenter, a failed like-count request tells the user by
            // showing the message as a toast.
            override fun onFailed(errorMsg: String?, response: ArticleLikeCountBean?) {
                view.showToast(errorMsg)
            }
        })
    }

    fun getToCollect(map: Map<String, String>) {
        loadNetData(model.getToCollect(map), object : INetCallBack<ToCollectBean> {
            override fun onSuccess(response: ToCollectBean?) {
                // A null or empty response shows the fixed collect-failure toast and the view is
                // not called; otherwise only the response's data is forwarded.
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
                // The same empty check as collect, but a non-empty response's data goes to
                // getOperation, and an empty one gets its own failure toast.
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
}
