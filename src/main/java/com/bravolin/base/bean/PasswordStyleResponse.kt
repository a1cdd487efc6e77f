/*
 * Response model for the share passphrase style, with a nullable Data holding title, middle text
 * and identity code.
 */
package com.bravolin.base.bean

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 商品分享口令样式
 */
class PasswordStyleResponse : BaseRespEntity() {

    var exDefinition:Any?=null
    var data: Data? = null
    var shortCode: Int? = null

    /**
     * Only desc can change after construction.
     */
    class Data(
            // 中间描述
            var desc: String?,
            // 身份标记
            val idCode: Int?,
            // 头部描述
            val title: String?
    )
}
