/*
 * View callback that takes certificate share data, which may be null.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.CertificateShareBean
import com.dalverix.library.framework.base.IView

interface CertificateShareView : IView {

    fun getByExamId(response: CertificateShareBean?)
}
