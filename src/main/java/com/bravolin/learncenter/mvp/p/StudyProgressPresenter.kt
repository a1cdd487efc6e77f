/*
 * Reports study progress and loads a package's sections for a progress screen, using a single
 * StudyProgressModel. Progress is sent by subscribing with RxJava itself on the io scheduler, and
 * every outcome is ignored. Sections come through the base class's loadNetData; each request gets
 * a unique id, which is returned to the view with any network error type, and other failures show
 * nothing.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.SectionBean
import com.bravolin.learncenter.mvp.m.StudyProgressModel
import com.bravolin.learncenter.mvp.v.StudyProgressView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StudyProgressPresenter(view: StudyProgressView) : BasePresenter<StudyProgressView>(view) {
    private val model = StudyProgressModel()

    fun setStudyProgress(map: Map<String, String>) {
        // Work runs on io and is observed on the main thread, but every callback is empty, so the
        // response value and any error are dropped.
        model.setStudyProgress(map)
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

    fun getSection(packageId: String) {
        // A new id for each request, passed to the model and returned to the view if a network
        // error type is reported.
        var errId = CommParamManager.getInstance().getUniqueId()
        loadNetData(model.getSection(packageId,errId), object : INetCallBack<SectionBean> {
            override fun onSuccess(response: SectionBean?) {
                // A null response is skipped, so getSection on the view only receives a non-null
                // bean.
                response?.let {
                    view.getSection(it)
                }
            }
            override fun onNetErrorType(errorType: String?) {
                view?.onNetErrorType(errorType,errId)
            }
            // Failures other than network error types are not shown to the user.
            override fun onFailed(errorMsg: String?, response: SectionBean?) {
            }
        })
    }
}
