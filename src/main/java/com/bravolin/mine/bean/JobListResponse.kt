package com.bravolin.mine.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * The tags of one kind of user extra info (abmapp/user/listUserExtraInfo/{id}): careers, channels,
 * hobbies or hot-item countries. isSel is the screen's own selection state.
 */
class JobListResponse : BaseRespEntity() {

    var data: MutableList<JobInfoBean>? = null

    class JobInfoBean {
        var id: Int = 0
        var title: String? = null
        var isSel: Boolean = false
    }
}
