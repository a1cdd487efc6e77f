/*
 * Response entity carrying an integer payload that defaults to zero.
 */
package com.dalverix.library.network.base.entity


/**
 * int类型 基础返回
 *
 */
class BaseIntResp : BaseRespEntity() {
    var data = 0
}
