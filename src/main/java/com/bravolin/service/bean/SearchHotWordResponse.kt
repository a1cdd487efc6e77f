package com.bravolin.service.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 搜索热词: the words offered before the user types.
 */
class SearchHotWordResponse : BaseRespEntity() {

    var data: List<String>? = null
}
