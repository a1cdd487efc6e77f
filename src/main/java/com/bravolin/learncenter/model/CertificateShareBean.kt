/*
 * Response entity for certificate sharing details. The text fields start as null and certificateId
 * starts as 0, so unset fields keep those defaults.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class CertificateShareBean : BaseRespEntity() {
    var data: DataBean? = null

    class DataBean {
        var certificateId = 0
        var certificateName: String? = null
        var examName: String? = null
        var userName: String? = null
        var obtainTime: String? = null
        var coverUrl: String? = null
    }
}
