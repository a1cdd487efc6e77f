package com.bravolin.base.bean.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * boolean类型基础返回体
 *
 */
class BaseBooleanResp : BaseRespEntity() {
    /**
     * Payload of a boolean response; it starts as false.
     */
    var data = false
}
