package com.bravolin.mine.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * The user's own detail (user/detail): the comma-separated tag ids chosen on the edit screens
 * (careers, channel, hobby, purchaseCountry) and whether the user buys hot items for others.
 */
class UserInfoResponse : BaseRespEntity() {

    var data: UserInfo? = null

    class UserInfo {
        var careers: String? = null
        var channel: String? = null
        var hobby: String? = null
        var purchaseCountry: String? = null
        var isPurchase: Int? = null
    }
}
