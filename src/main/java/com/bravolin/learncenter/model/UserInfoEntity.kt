/*
 * Holds a user info response: a nullable payload with roles, nickname, level, avatar,
 * certification state, and exam and live channel links with their titles.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class UserInfoEntity : BaseRespEntity() {

    var data: DataBean? = null

    class DataBean {

        var roles: List<String>? = null

        var nickName: String? = null

        var level: Int = 0

        var headImage: String? = null  //头像

        var certificationNum: Int = 0  // 认证状态：2已认证

        var examChannel: String? = null  // 考试URL

        var examChannelTitle: String? = null  //考试标题

        var liveChannel: String? = null //直播URL

        var liveTitle: String? = null //直播标题
    }
}
