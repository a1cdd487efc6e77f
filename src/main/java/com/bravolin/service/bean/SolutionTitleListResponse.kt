/*
 * Response wrapper with a nullable list of nullable entries, each holding an id, isHot, jumpLink
 * and title.
 */
package com.bravolin.service.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

class SolutionTitleListResponse : BaseRespEntity() {
    var data: List<DataBean?>? = null

    class DataBean {
         var id = 0
         var isHot = 0
        var jumpLink: String? = null
        var title: String? = null
    }
}
