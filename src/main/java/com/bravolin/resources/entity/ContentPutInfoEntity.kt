/*
 * Mutable request body for getContentPutInfo, with every field nullable and null by default.
 */
package com.bravolin.resources.entity

/**
 * 内容投放的请求实体
 */
class ContentPutInfoEntity {
    var pageCode: String? = null
    var platform: String? = null
    var business: String? = null
    var resourceIdList: List<Int>? = null
}
