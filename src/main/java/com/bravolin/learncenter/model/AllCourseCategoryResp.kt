/*
 * Response entity for course categories. Each Data entry can hold child Data in classification,
 * nesting to any depth.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

data class AllCourseCategoryResp(
    var data: List<Data>?
) : BaseRespEntity() {
    data class Data(
        var classificationId: Int?,
        var classificationName: String?,
        var classification: List<Data>?
    )
}
