package com.bravolin.service.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 搜索结果: the help articles whose title matches the keyword, each opening its page.
 */
class SolutionSearchResponse : BaseRespEntity() {

    var data: List<DataBean?>? = null

    class DataBean {
        var title: String? = null
        var jumpLink: String? = null
    }
}
