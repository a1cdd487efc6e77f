/*
 * Presenter that fetches certificate share data for one exam id through loadNetData and hands the
 * result to its view.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.CertificateShareBean
import com.bravolin.learncenter.mvp.m.CertificateShareModel
import com.bravolin.learncenter.mvp.v.CertificateShareView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class CertificateSharePresenter(view: CertificateShareView) :
    BasePresenter<CertificateShareView>(view) {
    private val model = CertificateShareModel()

    fun getByExamId(examId: String) {
        loadNetData(
            model.getByExamId(examId),
            object : INetCallBack<CertificateShareBean> {
                override fun onSuccess(response: CertificateShareBean?) {
                    view.getByExamId(response)
                }

                // On failure the message is shown and getByExamId is still called with null, so
                // the view hears back on failure as well as on success, where the response may
                // also be null.
                override fun onFailed(errorMsg: String, response: CertificateShareBean?) {
                    view.showToast(errorMsg)
                    view.getByExamId(null)
                }
            })
    }
}
