package com.bravolin.home.model.response

import com.dalverix.library.network.base.entity.BaseRespEntity

/***
 *  用户识别接口
 */
class AccessUserQueryResponse : BaseRespEntity() {
    // data 内部成员实体类
    class AccessUserQuery(
        var idCode: Long?,
        var nickName: String?,
        var headImage: String?
    )
    // 最外层data 实体
    var data : AccessUserQuery? = null

}
