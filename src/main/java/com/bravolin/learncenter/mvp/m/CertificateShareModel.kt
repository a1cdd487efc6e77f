/*
 * Fetches certificate share data for an exam by forwarding the exam id to an API service that is
 * created when the model is constructed.
 */
package com.bravolin.learncenter.mvp.m

import com.bravolin.learncenter.api.ApiService
import com.bravolin.learncenter.model.CertificateShareBean
import com.dalverix.library.network.ApiClient
import com.dalverix.library.network.base.BaseModel

import io.reactivex.Observable

class CertificateShareModel : BaseModel() {

    private val apiService = ApiClient.getInstance().create(ApiService::class.java)

    /**
     * examId is passed through unchanged, and the Observable comes straight from the service.
     */
    fun getByExamId(examId: String): Observable<CertificateShareBean> {
        return apiService.getByExamId(examId)
    }
}
