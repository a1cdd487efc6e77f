package com.bravolin.service.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 反馈问题类型: two levels, a belong type with its question types.
 */
class FeedbackTypeListResponse : BaseRespEntity() {

    var data: List<DataBean>? = null

    class DataBean {
        var id = 0
        var name: String? = null
        var children: List<DataBean>? = null
    }
}
