package com.bravolin.service.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 帮助分类: one tab of help questions per type.
 */
class HelpTypeListResponse : BaseRespEntity() {

    var data: List<DataBean>? = null

    class DataBean {
        var id = 0
        var name: String? = null
    }
}
