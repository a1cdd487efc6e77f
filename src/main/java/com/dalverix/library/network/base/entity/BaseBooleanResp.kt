/*
 * Response entity carrying a boolean payload that defaults to false.
 */
package com.dalverix.library.network.base.entity


/**
 * boolean类型基础返回体
 *
 */
class BaseBooleanResp : BaseRespEntity() {
    var data = false
}
