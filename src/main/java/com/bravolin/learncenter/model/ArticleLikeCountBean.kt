/*
 * Response entity for a like count. The count is a Long starting at 0, and isLike starts false.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class ArticleLikeCountBean : BaseRespEntity() {
    var data: DataBean? = null

    class DataBean {
        var contentLikeCount: Long = 0
        var contentUserLikeData: Any? = null
        var isLike: Boolean = false
    }
}
